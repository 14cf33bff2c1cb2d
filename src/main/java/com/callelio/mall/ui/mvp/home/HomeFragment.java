/*
 * Drives the mall home screen: a collapsing header with a banner carousel, search box and live
 * button, a grid of template modules, and a tabbed pager of list pages. Loading starts from
 * autoRefresh, which fires the refresh listener. With no stored city id, the listener goes through
 * location permission and positioning to getCityKey; the cityKey callback then stores the city and
 * calls autoRefresh again. With a stored city id, it asks the presenter to start, and the
 * HomeContract.View callbacks (setTemplate, setBanner, setFloatTab, setFloatButton, setNotice)
 * fill the screen. Module taps go to the presenter's getModule, and the answer arrives in
 * preModule, which chooses the page to open. The stored city id in PreferenceCityUtil is the
 * shared state that picks between the two loading paths.
 */
package com.callelio.mall.ui.mvp.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.base.BaseMvpFragment;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.BannerResult;
import com.callelio.mall.http.entity.BannerSkuResult;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.ModuleItem;
import com.callelio.mall.http.entity.ModuleResult;
import com.callelio.mall.http.entity.ModuleRow;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.TabResult;
import com.callelio.mall.ui.adapter.CarouselAdapter;
import com.callelio.mall.ui.adapter.HomeAdapter;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.callback.OnConsultCallback;
import com.callelio.mall.ui.callback.OnOrientationCallback;
import com.callelio.mall.ui.callback.OnSlideAddCartCallback;
import com.callelio.mall.ui.entity.HomeMultipleEntity;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.DialogActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.PriceActivity;
import com.callelio.mall.ui.mvp.SloganActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.city.CityActivity;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.pcategory.PCategoryActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.search.SearchActivity;
import com.callelio.mall.ui.view.AttachView;
import com.callelio.mall.ui.view.Banner;
import com.callelio.mall.ui.view.DialogConsult;
import com.callelio.mall.ui.view.DialogRealNameAuth;
import com.callelio.mall.ui.view.FixAppBarLayoutBehavior;
import com.callelio.mall.ui.view.MGridLayoutManager;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.LocationUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceLocationUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.transforms.IndicatorView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view half of an MVP pair whose presenter comes from createPresenter. It also serves as the
 * item-click listener for both the module grid and the banner carousel, and as the click and
 * slide-to-add-cart callback for the module adapter.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.View,
        BaseQuickAdapter.OnItemClickListener, OnClickCallback, OnSlideAddCartCallback {

    @BindView(R.id.appBar) AppBarLayout appBarLayout;

    @BindView(R.id.bg) View bannerBg;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.location) AppCompatTextView location;
    /**
     * Corner radii in pixels, read from the 10dp and 20dp dimensions in initBar. They feed the
     * corner and corner2 arrays used by the banner-driven gradients.
     */
    int cornerSize, cornerSize2;
    @BindView(R.id.search) View search;
    @BindView(R.id.searchButton) AppCompatTextView searchButton;
    @BindView(R.id.searchHint) AppCompatTextView searchHint;
    @BindView(R.id.live) View live;

    @BindView(R.id.floatAttachView) AttachView floatAttachView;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.banner) Banner banner;
    @BindView(R.id.tab) TabLayout tabLayout;
    @BindView(R.id.homeViewPager) ViewPager viewPager;

    /**
     * Comes from the last setBanner response and is handed to Utils.liveEntry when the live button
     * is tapped. Null hides the live button.
     */
    private LiveInfo liveInfo;
    /**
     * The search key from the last setBanner response, passed to SearchActivity as its "text"
     * extra.
     */
    private String searchSuggest;
    /**
     * The narrowest width the search box may shrink to while the app bar collapses. It is
     * recomputed in setBanner because it depends on whether the live button is visible.
     */
    private int minWidth;
    /**
     * Radii arrays for GradientDrawable.setCornerRadii, as x/y pairs for top-left, top-right,
     * bottom-right and bottom-left. With its first four entries at zero, corner rounds only the
     * two bottom corners; corner2 rounds all four.
     */
    private float[] corner, corner2;
    /**
     * The gradient built for the current banner page. The offset listener puts it back on the
     * search button while the header is still mostly expanded; it stays null until the first
     * page-change callback.
     */
    private Drawable expandSearchBg;
    private HomeAdapter adapter;
    private DialogRealNameAuth realNameAuth;
    /**
     * Set when the user is sent to the system app-settings screen from the permission dialog, so
     * that onVisible re-checks permission on return. Cleared when the user chooses to ignore
     * instead.
     */
    private boolean toLocationPermissionSetting = false;
    /**
     * The primary dark blue with its alpha byte masked to zero, so the offset listener can OR a
     * computed alpha into the top byte.
     */
    private int color;

    /**
     * The arguments bundle is empty; the fragment gets all its data from the presenter after the
     * first refresh.
     */
    public static Fragment getInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Besides making the status bar immersive, this resumes city resolution when the user comes
     * back from the settings screen and there is still no city id.
     */
    @Override
    protected void onVisible() {
        StatusBarUtil.immersive(requireActivity());
        if (PreferenceCityUtil.getInstance().getCityId() == 0 && toLocationPermissionSetting) {
            // If location is still denied, the default city name is resolved so the page can load
            // anyway; otherwise positioning starts now that a grant exists.
            if (isCloseLocationPermission()) {
                getPresenter().getCityKey(getString(R.string.city_default));
            } else {
                startLocation();
            }
        }
    }

    @Override
    protected void onInVisible() {

    }

    /**
     * The running refresh is ended first, and a fresh one starts 500 ms later. autoRefresh on
     * SmartRefreshLayout fires mOnRefreshListener, so this is the single entry point that reloads
     * the page.
     */
    private void autoRefresh() {
        refreshLayout.finishRefresh(true);
        refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(), 500);
    }

    /**
     * Setup order matters: initBar must run before any offset change, because the listener reads
     * fields it sets, and autoRefresh is called last so the first load finds the adapter, the
     * pager and the receiver in place.
     */
    @Override
    protected void initView() {
        initBar();
        // A previously chosen city is shown right away; otherwise the label waits for positioning
        // or cityKey.
        if (!TextUtils.isEmpty(PreferenceCityUtil.getInstance().getCity())) {
            location.setText(String.format(getString(R.string.city_receiver), PreferenceCityUtil.getInstance().getCity()));
        }

        // The page only pulls to refresh; each list page handles its own paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);

        // The adapter starts with an empty list that setTemplate clears and refills in place.
        adapter = new HomeAdapter(new ArrayList<>()).setOnTypeClickCallback(this).setOnSlideAddCartCallback(this);
        // Each entity carries its own span out of the 60 columns of the layout manager below. For
        // example, a row of four navigation items takes 15 spans each.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> adapter.getData().get(position).getSpanSize());
        // Sixty columns divide evenly by 1, 2, 3, 4 and 5, so rows of four or five navigation
        // items and full-width cards all fit one grid.
        recyclerView.setLayoutManager(new MGridLayoutManager(requireContext(), 60));
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = ((DefaultItemAnimator) recyclerView.getItemAnimator());
        // 解决加载更新时，item闪动的问题
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        adapter.setOnItemClickListener(this);
        initDynamicTab();
        // One receiver listens for two local actions: login or logout, which triggers a reload,
        // and city change, handled in mReceiver.
        LocalBroadcastUtil.registerReceiver(this, mReceiver,
                "android.intent.action.user_login_or_quit", "android.intent.action.city_change");
        autoRefresh();
    }

    /**
     * The pager and the tab strip are bound in both directions by hand: a page swipe selects the
     * tab, and a tab tap moves the pager without animation. The listeners also restyle the custom
     * tab view to show the selection.
     */
    private void initDynamicTab() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setScrollPosition with updateSelectedText true keeps the tab strip scrolled so
                // the selected tab stays in view.
                tabLayout.selectTab(tabLayout.getTabAt(position));
                tabLayout.setScrollPosition(position, 0, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // smoothScroll is false, so a tab tap jumps straight to the page and the
                // page-change listener only fires onPageSelected once.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // Tabs are built from tab_item_home in setFloatTab. The selected tab gets a bold
                // title and a visible indicator, while unselected ones go back to normal weight
                // with the indicator INVISIBLE, so the tab keeps its height.
                View customView = tab.getCustomView();
                if (customView != null) {
                    AppCompatTextView title = customView.findViewById(R.id.tv);
                    title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    customView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    AppCompatTextView title = customView.findViewById(R.id.tv);
                    title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    customView.findViewById(R.id.indicator).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds every tab and page from scratch. The passed list is changed in place: a product tab
     * is put at index 0 and, for a logged-in user, a checklist tab at index 1. A server list of
     * three tabs therefore becomes five tabs for a logged-in user and four otherwise.
     */
    @Override
    public void setFloatTab(ArrayList<TabResult> data) {
        tabLayout.removeAllTabs();
        // The shared fragments list is cleared before refilling. Fragments from the old list then
        // fall out of the adapter, and getItemPosition reports them as POSITION_NONE so they get
        // removed.
        fragments.clear();
        // 默认加上商品tab
        data.add(0, new TabResult("supply", getResources().getString(R.string.home_product), null, null));
        if (PreferenceUtil.getInstance().isLogin()) {
            // 默认加上清单tab
            data.add(1, new TabResult("checklist", getResources().getString(R.string.home_checklist), null, null));
        }
        for (int i = 0; i < data.size(); i++) {
            // Tab index i always matches fragments index i, so the two-way sync between tab and
            // page positions holds.
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_item_home);
            View customView = tab.getCustomView();
            if (customView != null) {
                AppCompatTextView title = customView.findViewById(R.id.tv);
                title.setText(data.get(i).getCategoryName());
            }
            tabLayout.addTab(tab);
            fragments.add(HomeListFragment.getInstance(data.get(i)));
        }
        pagerAdapter.setFragments(fragments);
        // 默认第一个tab
        viewPager.setCurrentItem(0, false);
        // The offscreen limit equals the page count, so every tab page stays alive once created
        // instead of being destroyed when it is scrolled away from.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Selecting the next tab also moves the pager through the tab listener. On the last tab, a
     * toast is shown instead.
     */
    public void switchNextTab() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        int tabCount = selectedTabPosition + 1;
        if (tabCount < tabLayout.getTabCount()) {
            tabLayout.selectTab(tabLayout.getTabAt(tabCount));
        } else {
            Utils.showToast(R.string.srl_footer_nothing_to_go);
        }
    }

    /**
     * Owned by this fragment and copied into the adapter by setFragments, so clearing it here does
     * not change the adapter until setFragments runs.
     */
    List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    /**
     * A pager adapter whose page list can be replaced as a whole. getItemPosition, instantiateItem
     * and destroyItem work together so fragments from an earlier list are dropped and fragments
     * from the new list are attached, even where the base class still holds old fragments for
     * those positions.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();
        private FragmentManager mFragmentManager;

        /**
         * A null list is ignored, and the previous pages stay. Otherwise the contents are copied,
         * and notifyDataSetChanged makes the ViewPager query getItemPosition for each live page.
         */
        public void setFragments(List<Fragment> fragments) {
            if (fragments == null) {
                return;
            }
            mFragments.clear();
            mFragments.addAll(fragments);
            notifyDataSetChanged();
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * A fragment not yet added, or one no longer in the current list, is POSITION_NONE, so the
         * pager destroys it. One still in the list reports its new index, so pages that were
         * reordered are moved rather than recreated.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            Fragment fragment = (Fragment) object;
            if (!fragment.isAdded()) {
                return POSITION_NONE;
            }
            if (mFragments.contains(object)) {
                return mFragments.indexOf(object);
            }
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class may hand back a fragment it already keeps for this position, from
            // before the list was replaced. When that differs from the list's fragment, the list's
            // fragment is added to the container at once and used instead.
            Fragment apply = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = mFragments.get(position);
            if (apply == fragment) {
                return apply;
            }
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }

        /**
         * Fragments still in the list go through the base class so their state is kept. Those no
         * longer in the list are removed at once. Any exception here is swallowed, so a failed
         * removal leaves the pager running.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                Fragment fragment = (Fragment) object;
                if (mFragments.contains(fragment)) {
                    super.destroyItem(container, position, (fragment));
                } else {
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    transaction.remove(fragment).commitNowAllowingStateLoss();
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Returning null means the pager writes nothing into saved instance state, so pages come
         * only from the next setFloatTab call.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one city() uses for CityActivity. The label is read back from the
        // stored city, which that screen is expected to have updated.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 返回城市
            location.setText(String.format(getString(R.string.city_receiver), PreferenceCityUtil.getInstance().getCity()));
        }
    }

    /**
     * Screen width minus 46dp, minus another 24dp when the live button is visible. On a 1080px
     * screen at 3x density that is 1080 - 138 - 72 = 870px with the live button, or 942px without
     * it.
     */
    private int getSearchMinWidth() {
        return Utils.screenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_46) - (live.getVisibility() == View.VISIBLE ? getResources().getDimensionPixelSize(R.dimen.dp_24) : 0);
    }

    /**
     * Sets up the collapsing header: the banner indicator, the gradient radii, a custom app bar
     * behaviour that shows or hides the floating button on scroll, and an offset listener that
     * blends the toolbar in and shrinks the search box and live button as the header collapses.
     */
    private void initBar() {
        StatusBarUtil.setPaddingSmart(requireActivity(), toolbar);
        banner.setIndicator(new IndicatorView(requireContext()).setIndicatorStyle(2));
        // Masking with 0x00ffffff clears the alpha byte so the listener can set it from the scroll
        // offset alone.
        color = ContextCompat.getColor(App.getContext(), R.color.primaryBlueDark) & 0x00ffffff;
        cornerSize = getResources().getDimensionPixelSize(R.dimen.dp_10);
        cornerSize2 = getResources().getDimensionPixelSize(R.dimen.dp_20);
        corner = new float[]{0, 0, 0, 0, cornerSize, cornerSize, cornerSize, cornerSize};
        corner2 = new float[]{cornerSize2, cornerSize2, cornerSize2, cornerSize2, cornerSize2, cornerSize2, cornerSize2, cornerSize2};
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The behaviour reports scroll direction: scrolling up pushes the floating button partly
        // aside and makes it translucent, and scrolling down brings it back, but only while the
        // button is visible.
        FixAppBarLayoutBehavior behavior = new FixAppBarLayoutBehavior(requireContext());
        behavior.setOrientationCallback(new OnOrientationCallback() {
            @Override
            public void onUp() {
                if (floatAttachView.getVisibility() == View.VISIBLE)
                    floatAttachView.reversePartiallyHiddenAndTranslucent(true);
            }

            @Override
            public void onDown() {
                if (floatAttachView.getVisibility() == View.VISIBLE)
                    floatAttachView.reversePartiallyHiddenAndTranslucent(false);
            }
        });
        // 设置behavior
        params.setBehavior(behavior);
        // The behaviour only takes effect once the new params are set on the app bar, which
        // replaces whatever params the layout gave it.
        appBarLayout.setLayoutParams(params);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(requireActivity());
        // Once the header has collapsed past the status bar plus 48dp, the search button switches
        // from the banner gradient to the fixed blue circle.
        int viewMoveY = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.dp_48);
        // The collapse distance over which the toolbar fades from transparent to opaque; past it,
        // a fixed gradient drawable is used.
        int textMoveY = getResources().getDimensionPixelSize(R.dimen.dp_172);
        // 直播按钮初始宽度
        int liveInitWidth = getResources().getDimensionPixelSize(R.dimen.dp_69);
        //固定live width
        int liveFixedWidth = getResources().getDimensionPixelSize(R.dimen.dp_24);
        int width = Utils.screenWidth();
        // A first value computed before any banner arrives; setBanner recomputes it once the live
        // button's visibility is known.
        minWidth = getSearchMinWidth();
        ViewGroup.LayoutParams layoutParams = bannerBg.getLayoutParams();
        // The banner background covers the status bar plus 160dp, so the gradient shows behind the
        // transparent toolbar.
        layoutParams.height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.dp_160);
        bannerBg.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) search.getLayoutParams();
        RelativeLayout.LayoutParams liveParams = (RelativeLayout.LayoutParams) live.getLayoutParams();
        // The offset is negative while collapsing, so it is taken as an absolute value. The layout
        // changes are posted so they do not request a layout while the app bar is in the middle of
        // one. Exceptions are swallowed, so a failed frame is skipped rather than crashing the
        // page.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            final int offset = Math.abs(verticalOffset);
            appBarLayout1.post(() -> {
                try {
                    // 随折叠距离调整toolbar背景、搜索框位置宽度和直播按钮宽度
                    if (offset <= textMoveY) {
                        // The alpha grows in step with the offset. With textMoveY at 516px, an
                        // offset of 258px gives 258 * 255 / 516 = 127, so the toolbar shows the
                        // blue at about half opacity.
                        toolbar.setBackgroundColor((offset * 255 / textMoveY) << 24 | color);
                    } else {
                        int drawableResourceId = R.drawable.shape_gradient_primary_blue;
                        toolbar.setBackgroundResource(drawableResourceId);
                    }
                    // expandSearchBg is null until the first banner page callback, so before then
                    // the fixed circle background is used even when the header is expanded.
                    if (offset <= viewMoveY && expandSearchBg != null) {
                        searchButton.setBackground(expandSearchBg);
                    } else {
                        searchButton.setBackgroundResource(R.drawable.shape_gradient_primary_blue_circle);
                    }
                    int searchMoveY = getResources().getDimensionPixelSize(R.dimen.dp_48);
                    // The search box rises 1.5px per pixel scrolled, from a 48dp top margin, and
                    // stops at 0. At 3x density, an offset of 60px gives 144 - 90 = 54px.
                    searchParams.topMargin = Math.max(searchMoveY - (int) (offset * 1.5F), 0);
                    // The search box narrows 2.7px per pixel scrolled and never goes below
                    // minWidth. On a 1080px screen, an offset of 100px gives 810px; with minWidth
                    // at 870px, 870px is used.
                    searchParams.width = Math.max(width - (int) (offset * 2.7F), minWidth);

                    search.setLayoutParams(searchParams);
                    // The live button shrinks from 69dp toward 24dp at 1.5px per pixel scrolled;
                    // at 24dp it is held fixed.
                    liveParams.width = Math.max(liveInitWidth - (int) (offset * 1.5F), liveFixedWidth);
                    live.setLayoutParams(liveParams);
                } catch (Exception ignored) {

                }
            });
        });
    }

    /**
     * Handles the two actions registered in initView. An intent without an action is ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            switch (action) {
                case "android.intent.action.user_login_or_quit":
                    autoRefresh();
                    break;
                case "android.intent.action.city_change":
                    // In the frozen program, a city change falls back to the default city name
                    // through getCityKey. Otherwise the new stored city is shown and the presenter
                    // is told to reload for it.
                    if (Utils.isFrozenProgram()) {
                        getPresenter().getCityKey(getString(R.string.city_default));
                    } else {
                        location.setText(String.format(getString(R.string.city_receiver),
                                PreferenceCityUtil.getInstance().getCity()));
                        getPresenter().cityChange();
                    }
                    break;
            }
        }
    };

    /**
     * This listener runs on every pull and on every autoRefresh call. Without a city id, it starts
     * the location path, which ends in cityKey and a second refresh; with one, it goes straight to
     * the presenter.
     */
    OnRefreshListener mOnRefreshListener = refreshLayout -> {
        // For the frozen program with no login, the refresh ends at once without loading.
        if (Utils.isFrozenProgram() && !PreferenceUtil.getInstance().isLogin()) {
            refreshLayout.finishRefresh();
            return;
        }
        if (PreferenceCityUtil.getInstance().getCityId() == 0) {
            applyLocation();
        } else {
            getPresenter().start();
        }
    };

    /**
     * liveInfo may be null when the button was never shown; the tap is still handed to
     * Utils.liveEntry as is.
     */
    @OnClick(R.id.live)
    public void live() {
        Utils.liveEntry(requireActivity(), liveInfo);
        ZhugeUtil.event("首页-冻直播");
    }

    /**
     * Both search entries open the same screen with the current suggestion and differ only in the
     * "boolean" extra, false here and true for the search button.
     */
    @OnClick(R.id.search)
    public void search() {
        startActivity(new Intent(requireActivity(), SearchActivity.class)
                .putExtra("boolean", false)
                .putExtra("text", searchSuggest)
        );
        requireActivity().overridePendingTransition(R.anim.activity_fade_in,
                R.anim.activity_fade_out);
        ZhugeUtil.event("首页-搜索商品", "搜索推荐", searchSuggest);
    }

    @OnClick(R.id.searchButton)
    public void search2() {
        startActivity(new Intent(requireActivity(), SearchActivity.class)
                .putExtra("boolean", true)
                .putExtra("text", searchSuggest)
        );
        requireActivity().overridePendingTransition(R.anim.activity_fade_in,
                R.anim.activity_fade_out);
        ZhugeUtil.event("首页-搜索商品", "搜索推荐", searchSuggest);
    }

    /**
     * The city label and the city icon share one handler. The frozen program opens the mall page
     * behind a login check, while the normal program opens the city picker for request code 1,
     * which onActivityResult handles.
     */
    @OnClick({R.id.city, R.id.location})
    public void city() {
        if (Utils.isFrozenProgram()) {
            Utils.startActivityWithLogin(requireActivity(), new Intent(requireActivity(),
                    MallActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), "");
            ZhugeUtil.event("首页-切换city partner");
        } else {
            startActivityForResult(new Intent(requireActivity(), CityActivity.class), 1);
            ZhugeUtil.event("首页-切换城市");
        }
    }

    /**
     * The consult dialog is added through the child fragment manager with tag "dial"; its
     * callbacks only record events.
     */
    @OnClick(R.id.service)
    public void service() {
        getChildFragmentManager().beginTransaction().add(new DialogConsult().setOnConsultCallback(new OnConsultCallback() {
            @Override
            public void onClose() {
                ZhugeUtil.event("首页-关闭/取消拨打客服电话");
            }

            @Override
            public void onDial() {
                ZhugeUtil.event("首页-确认电话咨询");
            }
        }), "dial").commitAllowingStateLoss();
    }

    /**
     * Asks for both fine and coarse location, with request code 1, only when neither is granted;
     * with either one granted, positioning starts at once.
     */
    private void applyLocation() {
        if (isCloseLocationPermission()) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            startLocation();
        }
    }

    /**
     * True only when both fine and coarse location are denied, so a coarse-only grant counts as
     * open.
     */
    private boolean isCloseLocationPermission() {
        int permissionLocation = ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionLocation != PackageManager.PERMISSION_GRANTED &&
                permissionCoarseLocation != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array is ignored. Either fine or coarse location being granted is
        // enough for location to start.
        if (grantResults.length == 0) return;
        // Permission is re-checked instead of reading grantResults, so a grant of either kind
        // starts positioning.
        if (!isCloseLocationPermission()) {
            //就是授权了
            startLocation();
        } else {
            //首先判断有没有勾选禁止后不再询问
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // The message depends on whether the system would still show a rationale, that is,
            // whether the user has not blocked further prompts. The dialog cannot be dismissed
            // without a choice.
            new AlertDialog.Builder(requireActivity())
                    .setMessage(shouldShowRequestPermissionRationale ? R.string.permission_location_use_hint :
                            R.string.permission_location_hint)
                    .setNegativeButton(R.string.ignore, (dialogInterface, i) -> {
                        // Choosing to ignore still lets the page load: with no city id, the
                        // default city name is resolved instead.
                        if (PreferenceCityUtil.getInstance().getCityId() == 0) {
                            getPresenter().getCityKey(getString(R.string.city_default));
                        }
                        toLocationPermissionSetting = false;
                    })
                    .setPositiveButton(R.string.permission_setting, (dialogInterface, i) -> {
                        // The flag makes onVisible re-check permission when the user comes back
                        // from the settings screen.
                        toLocationPermissionSetting = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + App.getContext().getPackageName());
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Runs one positioning request and feeds the result into city resolution. A failed fix, or one
     * with no usable result, falls back to the default city name when no city id is stored yet.
     */
    private void startLocation() {
        LocationUtil.getInstance(requireActivity()).location(aMapLocation -> {
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                String city = aMapLocation.getCity();
                // A successful fix with an empty city name is treated as the default city.
                if (TextUtils.isEmpty(city)) {
                    city = getString(R.string.city_default);
                }
                // The label shows the located city only when no city has been chosen, so a user's
                // own choice is not overwritten.
                if (TextUtils.isEmpty(PreferenceCityUtil.getInstance().getCity())) {
                    location.setText(String.format(getString(R.string.city_receiver), city));
                }
                // getCityKey is called only when no city id exists; a stored choice otherwise
                // stays in force until the user confirms the switch dialog.
                if (PreferenceCityUtil.getInstance().getCityId() == 0) {
                    getPresenter().getCityKey(city);
                }
                PreferenceLocationUtil locationUtil = PreferenceLocationUtil.getInstance();
                String preferenceCity = locationUtil.getLocationCity();
                // A dialog offering to switch appears when the newly located city differs from the
                // last stored located city, unless that stored value is the default city name. For
                // example, stored "A" and located "B" shows the dialog and then stores "B".
                if (!TextUtils.equals(preferenceCity, getString(R.string.city_default)) &&
                        !TextUtils.equals(preferenceCity, city)) {
                    showCityDialog(city);
                }
                // The located city is written only when it changed, so the dialog fires once per
                // move, not on every positioning.
                if (!TextUtils.equals(preferenceCity, city)) {
                    locationUtil.setLocationCity(city);
                }
            } else {
                if (PreferenceCityUtil.getInstance().getCityId() == 0) {
                    getPresenter().getCityKey(getString(R.string.city_default));
                }
            }
        });
    }

    /**
     * The message is a formatted HTML string; confirming resolves the located city through
     * getCityKey, and ignoring leaves the current city.
     */
    private void showCityDialog(String city) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(Html.fromHtml(String.format(getString(R.string.location_city_msg), city)))
                .setNegativeButton(R.string.ignore, null)
                .setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                    getPresenter().getCityKey(city);
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * finishRefresh(false) ends the pull as failed; the message is shown as a toast.
     */
    @Override
    public void error(String error) {
        refreshLayout.finishRefresh(false);
        Utils.showToast(error);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Banner taps use the carousel's current page, not the position given by the adapter.
        if (adapter instanceof CarouselAdapter) {
            BannerResult value = (BannerResult) adapter.getData().get(banner.getCurrentPager());
            // Source 1 entries start an activity class directly, as the two local fallback banners
            // in setBanner do. Other entries open in the web view only when their URL passes
            // Utils.isWebUrl; otherwise the tap does nothing.
            if (value.getSource() == 1) {
                startActivity(new Intent(requireActivity(), value.getTarget()));
            } else {
                String bannerUrl = value.getUrl();
                if (Utils.isWebUrl(bannerUrl)) {
                    startActivity(new Intent(requireActivity(), WebViewActivity.class)
                            .putExtra("text", value.getTitle())
                            .putExtra("url", Utils.assemblyOtherParameters(bannerUrl)));
                    ZhugeUtil.event("首页-查看Banner详情", "名称", value.getTitle(), "链接", bannerUrl);
                }
            }
        } else if (adapter instanceof HomeAdapter) {
            // A position beyond the current data is ignored, which covers a tap that arrives while
            // the list is being rebuilt.
            if (position >= adapter.getData().size())
                return;
            HomeMultipleEntity item = (HomeMultipleEntity) adapter.getData().get(position);
            // Navigation entries are looked up by their navigation's modules id, and type 3 image
            // entries by their detail item id. The result comes back through preModule. Other
            // types are handled through the onClick callbacks instead.
            switch (item.getItemType()) {
                case 1:
                case 2: {
                    String moduleId = item.getNavigation().getModulesId();
                    getPresenter().getModule(moduleId, item.getItemType());
                    break;
                }
                case 3: {
                    String moduleId = item.getItem().getId();
                    getPresenter().getModule(moduleId, item.getItemType());
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the module grid from the template list. The adapter's own list is cleared and
     * refilled in place and then handed back with setNewData, so templates that yield nothing
     * leave no entry. Category numbers are mapped to entity types, each with a span out of 60.
     */
    @Override
    public void setTemplate(ArrayList<ModuleResult> templates) {
        // refreshLayout is checked for null before the refresh is ended here.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
        List<HomeMultipleEntity> data = adapter.getData();
        data.clear();
        for (ModuleResult template : templates) {
            switch (template.getCategory()) {
                case 1: {
                    int size = template.getModuleList() != null ? template.getModuleList().size() : 0;
                    // Category 1 rows are capped at four items, each with a span of 60 / size:
                    // four items get 15 spans, three get 20.
                    if (size > 4)
                        size = 4;
                    for (int i = 0; i < size; i++) {
                        // Category 1 and category 2 items both become type 1 entities; only the
                        // cap and the span differ.
                        HomeMultipleEntity entity = new HomeMultipleEntity(1, 60 / size);
                        entity.setNavigation(template.getModuleList().get(i));
                        data.add(entity);
                    }
                    break;
                }
                case 2: {
                    int size = template.getModuleList() != null ? template.getModuleList().size() : 0;
                    // Category 2 rows are capped at five items. With five, each takes 60 / 5 = 12
                    // spans; with three, each takes 20.
                    if (size > 5)
                        size = 5;
                    for (int i = 0; i < size; i++) {
                        HomeMultipleEntity entity = new HomeMultipleEntity(1, 60 / size);
                        entity.setNavigation(template.getModuleList().get(i));
                        data.add(entity);
                    }
                    break;
                }
                // A category 3 image uses only the first detail of the first module, at full
                // width. An empty module or detail list adds nothing.
                case 3: {
                    if (template.getModuleList() == null || template.getModuleList().size() <= 0)
                        break;
                    if (template.getModuleList().get(0).getDetailList() != null &&
                            template.getModuleList().get(0).getDetailList().size() > 0) {
                        data.add(new HomeMultipleEntity(3, 60, template.getModuleList()
                                .get(0).getDetailList().get(0)));
                    }
                    break;
                }
                case 4: {
                    // Category 4 needs at least two modules and uses the first detail of each of
                    // the first two. A module with no details is skipped, so the row may carry one
                    // item or none, yet it is still added.
                    if (template.getModuleList() == null || template.getModuleList().size() < 2)
                        break;
                    int size = Math.min(template.getModuleList().size(), 2);
                    List<ModuleItem> items = new ArrayList<>();
                    HomeMultipleEntity entity = new HomeMultipleEntity(4,
                            60);
                    for (int i = 0; i < size; i++) {
                        if (template.getModuleList().get(i).getDetailList() == null || template.getModuleList().get(i)
                                .getDetailList().size() <= 0)
                            continue;
                        items.add(template.getModuleList().get(i).getDetailList().get(0));
                    }
                    entity.setRowData(items);
                    data.add(entity);
                    break;
                }
                // Category 5 and 6 sliders keep their category as the entity type and carry the
                // sku records plus the module id and name, which the "more" tap in onClick uses.
                // An empty record list adds nothing.
                case 5:
                case 6: {
                    if (template.getSkuPage() == null || template.getSkuPage().getRecords() == null ||
                            template.getSkuPage().getRecords().isEmpty())
                        break;
                    HomeMultipleEntity entity = new HomeMultipleEntity(template.getCategory(), 60,
                            template.getSkuPage().getRecords());
                    entity.setId(template.getSkuPage().getModuleId());
                    entity.setName(template.getSkuPage().getModuleName());
                    data.add(entity);
                    break;
                }
                // A category 7 hot zone uses only the first module: its detail list, its image URL
                // and its aspect ratio.
                case 7: {
                    if (template.getModuleList() == null || template.getModuleList().size() <= 0)
                        break;
                    HomeMultipleEntity entity = new HomeMultipleEntity(7,
                            60);
                    ModuleRow row = template.getModuleList().get(0);
                    entity.setRowData(row.getDetailList());
                    entity.setUrl(row.getImageUrl());
                    entity.setRatio(row.getAspectRatio());
                    data.add(entity);
                    break;
                }
            }
        }
        adapter.setNewData(data);
    }

    /**
     * Receives a module fetched by getModule and opens the matching screen. Only categories 1 to
     * 4, 7 and 8 navigate, but the event at the end is recorded for every category.
     */
    @Override
    public void preModule(ModuleUnit unit) {
        switch (unit.getCategory()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8: {
                // Rules 1 and 41 open the web view only with a valid web URL. Without one, control
                // falls through to the checks below, and since neither 1 nor 41 matches them, the
                // category page opens.
                if (unit.getDataRule() == 1 || unit.getDataRule() == 41) {
                    if (Utils.isWebUrl(unit.getPageUrl())) {
                        startActivity(new Intent(requireActivity(), WebViewActivity.class)
                                .putExtra("text", unit.getModuleName())
                                .putExtra("url", Utils.assemblyOtherParameters(unit.getPageUrl())));
                        break;
                    }
                }
                if (unit.getDataRule() == 2) {
                    startActivity(new Intent(requireActivity(), ProductActivity.class)
                            .putExtra("data", new Sku(unit.getSkuId(), unit.getWareroomId())));
                } else if (unit.getDataRule() == 3) {
                    startActivity(new Intent(requireActivity(), PCategoryActivity.class)
                            .putExtra("text", unit.getModuleName())
                            .putExtra("pre_class", 0)
                            .putExtra("id", unit.getId())
                            .putExtra("type", unit.getCategory())
                    );
                } else if (unit.getDataRule() == 51) {
                    startActivity(new Intent(requireActivity(), LiveActivity.class));
                } else if (unit.getDataRule() == 61) {
                    // Rule 61 stores the category pair globally and broadcasts a home_page action
                    // with data 1, letting another part of the app switch page instead of starting
                    // an activity here.
                    App.getInstance().setGlobalVariable(unit.getCategoryId(), unit.getSubCategoryId());
                    LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page")
                            .putExtra("data", 1));
                } else {
                    // Any other rule, including 1 or 41 with no valid URL, opens the category
                    // page, with the same extras as rule 3.
                    startActivity(new Intent(requireActivity(), PCategoryActivity.class)
                            .putExtra("text", unit.getModuleName())
                            .putExtra("pre_class", 0)
                            .putExtra("id", unit.getId())
                            .putExtra("type", unit.getCategory())
                    );
                }
                break;
            }
        }
        ZhugeUtil.event("首页-进入模块", "模块名称", unit.getModuleName(),
                "模块类型（1:导航4个,2:导航5个,3:广告图1个,4:广告图2个,5:大滑屏,6:小滑屏,7:热区,8:悬浮按钮）", unit.getCategory(),
                "模块规则（广告，热区时为1:页面，2:商品，3:商品组 导航时：规则1开头：11价格变动 12近期畅销，商品组2开头：21品牌 22标签，自定义3开头 31，页面4开头 41 直播5开头 51 页面6开头 61）", unit.getDataRule());
    }

    /**
     * Called when a city name has been resolved to an id. Utils.cityChange gets the stored city,
     * the new id and the name, along with a callback that updates the label, syncs device info if
     * flagged, and reloads. With the city id now set, the reload takes the presenter path.
     */
    @Override
    public void cityKey(CityKeyResult data) {
        Utils.cityChange(PreferenceCityUtil.getInstance(), data.getId(), data.getAreaName(), () -> {
            location.setText(String.format(getString(R.string.city_receiver), data.getAreaName()));
            // The device sync runs at most once per set flag, because a successful upload clears
            // the flag.
            if (PreferenceUtil.getInstance().getNeedSyncDeviceInfo())
                syncDeviceInfo();
            autoRefresh();
        });
    }

    /**
     * Collects device and system details plus the last located city and posts them as JSON. The
     * flag is cleared only on success, so a failed upload is retried on the next city resolution.
     */
    private void syncDeviceInfo() {
        TelephonyManager phone = (TelephonyManager)
                requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei, imsi;
        // From API 23, phone state needs a runtime grant. Without it, or when the identifiers
        // cannot be read, empty strings are sent instead of the identifiers.
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the identifiers are read only with READ_PHONE_STATE granted,
            // and a SecurityException still yields empty strings. Below 23 they are read directly,
            // since that permission is granted at install time there.
            if (requireContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                imei = "";
                imsi = "";
            } else {
                try {
                    imei = phone.getDeviceId();
                    imsi = phone.getSubscriberId();
                } catch (SecurityException e) {
                    imei = "";
                    imsi = "";
                }
            }
        } else {
            imei = phone.getDeviceId();
            imsi = phone.getSubscriberId();
        }
        Gson gson = new Gson();
        UniversalRequestBody.Device device = new UniversalRequestBody.Device(Build.VERSION.RELEASE,
                53, "4.6.3", Build.BRAND,
                Build.DEVICE, imei, imsi, "", Build.MODEL, "", "",
                PreferenceLocationUtil.getInstance().getLocationCity(), "frozen");
        // requestApi comes from the base fragment; only onSuccess is overridden, so failures get
        // the base callback's handling and leave the flag set.
        requestApi(Api.deviceInfo(gson.toJson(device)), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> data) {
                super.onSuccess(data);
                PreferenceUtil.getInstance().setNeedSyncDeviceInfo(false);
            }
        });
    }

    /**
     * An empty modules id means the floating button uses the bundled image and opens customer
     * service behind a login check. Otherwise it shows the server image and fetches the module as
     * category 8, whose answer preModule handles like the other navigating categories.
     */
    @Override
    public void setFloatButton(ModuleRow data) {
        boolean isVisitService = TextUtils.isEmpty(data.getModulesId());
        // setBackground takes either a resource id or an image URL as Object, which is why the two
        // branches are cast to Object.
        floatAttachView.setBackground(isVisitService ? (Object) Integer.valueOf(R.mipmap.float_button) : (Object) data.getImageUrl())
                .setOnClickCallback(() -> {
                    if (isVisitService) {
                        Utils.startActivityWithLogin(requireContext(),
                                new Intent(requireContext(), CustomerServiceActivity.class),
                                "悬浮");
                    } else {
                        // 请求模块
                        getPresenter().getModule(data.getModulesId(), 8);
                    }
                    ZhugeUtil.event("首页-悬浮按钮");
                })
                .setVisibility(View.VISIBLE);
    }

    /**
     * Hides the floating button. The orientation callbacks in initBar act only while it is
     * visible, so once hidden they leave it alone.
     */
    @Override
    public void floatingInvalid() {
        floatAttachView.setVisibility(View.GONE);
    }

    /**
     * Fills the header from one response: the search suggestion and hint, the stored city partner
     * list, the banner pages and the live button.
     */
    @Override
    public void setBanner(BannerSkuResult data) {
        searchSuggest = data.getKey();
        searchHint.setText(data.getValue());

        // The city partner list is saved as JSON only when it is non-empty, so an empty response
        // keeps the last saved list.
        if (data.getCityPartnerList() != null && !data.getCityPartnerList().isEmpty()) {
            PreferenceUtil.getInstance().setCP(new Gson().toJson(data.getCityPartnerList()));
        }

        ArrayList<BannerResult> bannerList = data.getBannerList();
        // With no banners from the server, two local pages are shown, each with source 1 so a tap
        // starts SloganActivity or PriceActivity directly.
        if (bannerList == null || bannerList.isEmpty()) {
            bannerList = new ArrayList<>();
            bannerList.add(new BannerResult(1, SloganActivity.class, 1, "", R.mipmap.banner,
                    "", 1, "", "", ""));
            bannerList.add(new BannerResult(1, PriceActivity.class, 1, "", R.mipmap.banner2,
                    "", 1, "", "", ""));
        }
        // The carousel adapter and its page listener are created on the first call only; later
        // calls just swap the data, so the listener is never registered twice.
        if (banner.getAdapter() == null) {
            CarouselAdapter carouselAdapter = new CarouselAdapter(bannerList);
            carouselAdapter.setOnItemClickListener(this);
            banner.setAdapter(carouselAdapter);
            // Each page change recolours the header background and the search button with the
            // banner's start and end colours. Utils.colorValue gets a fallback hex code for when a
            // banner has no colour, and any parse failure is swallowed, which keeps the previous
            // colours.
            banner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    try {
                        BannerResult bannerResult = carouselAdapter.getData().get(banner.getCurrentPager());
                        GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{Color.parseColor(Utils.colorValue(bannerResult.getStartColor(), "#0C8ED1")),
                                        Color.parseColor(Utils.colorValue(bannerResult.getEndColor(), "#00AFEC"))});
                        // The header background rounds only its bottom corners, while the search
                        // button gradient uses corner2 and rounds all four.
                        bottomGradientDrawable.setCornerRadii(corner);
                        bottomGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        bannerBg.setBackground(bottomGradientDrawable);
                        // 展开的搜索框
                        GradientDrawable expandSearchGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{Color.parseColor(Utils.colorValue(bannerResult.getStartColor(), "#0C8ED1")),
                                        Color.parseColor(Utils.colorValue(bannerResult.getEndColor(), "#00AFEC"))});
                            expandSearchGradientDrawable.setCornerRadii(corner2);
                            expandSearchGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            // Kept so the offset listener can restore this gradient when the
                            // header expands again after the button switched to the fixed circle.
                            expandSearchBg = expandSearchGradientDrawable;
                        searchButton.setBackground(expandSearchGradientDrawable);
                    } catch (Exception ignored) {

                    }
                }
            });
        } else {
            ((CarouselAdapter) banner.getAdapter()).setNewData(bannerList);
        }

        this.liveInfo = data.getLive();
        // The live button is visible only when the response carries live data.
        live.setVisibility(liveInfo == null ? View.GONE : View.VISIBLE);
        // minWidth must be recomputed after the live button's visibility changes, because the
        // search box's floor depends on it.
        minWidth = getSearchMinWidth();
    }

    /**
     * An auth result whose isAuth is anything but 1 first shows the real-name dialog; the other
     * popups wait for its callback. With no auth result, or isAuth equal to 1, the popups are
     * shown directly.
     */
    @Override
    public void setNotice(PopupResult result) {
        if (result.getAuthResult() != null && result.getAuthResult().getIsAuth() != 1) {
            // While the real-name dialog is already showing, a repeated notice is dropped, so two
            // dialogs never stack.
            if (realNameAuth != null && realNameAuth.getDialog() != null &&
                    realNameAuth.getDialog().isShowing()) {
                return;
            }
            // 未认证
            realNameAuth = DialogRealNameAuth.newInstance(result.getAuthResult().getAuthTip())
                    .setCallback(() -> showPopDialog(result));
            getChildFragmentManager().beginTransaction().add(realNameAuth, "confirm")
                    .commitAllowingStateLoss();
        } else {
            showPopDialog(result);
        }
    }

    /**
     * Opens the popup screen only when at least one of the five popup lists is non-empty; with all
     * of them null or empty, nothing opens.
     */
    private void showPopDialog(PopupResult result) {
        // 大额转账
        if ((result.getTransferVouchers() == null || result.getTransferVouchers().isEmpty()) &&
                // 梯度购
                (result.getLadderGroupList() == null || result.getLadderGroupList().isEmpty()) &&
                // 待付款订单
                (result.getWaitPayOrBackMoneyOrderList() == null || result.getWaitPayOrBackMoneyOrderList().isEmpty()) &&
                // 优惠劵
                (result.getCouponListPopUps() == null || result.getCouponListPopUps().isEmpty()) &&
                (result.getPopupsList() == null || result.getPopupsList().isEmpty())
        ) {
            return;
        }
        // The whole result goes to the popup screen, which reads it from the "data" extra; the
        // flags let an existing instance be reused instead of stacked.
        startActivity(new Intent(requireContext(), DialogActivity.class)
                .putExtra("data", result)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        requireActivity().overridePendingTransition(R.anim.activity_fade_in,
                R.anim.activity_fade_out);
    }

    /**
     * Click callback from the module adapter. For badges 4 and 7, data is a module id to fetch.
     * For badges 5 and 6, a position of -1 means the "more" link, with data as the module id; any
     * other position is an item index in the slider at sectionPosition. Other badges are ignored.
     */
    @Override
    public void onClick(String data, int badge, int sectionPosition, int position, String title) {
        switch (badge) {
            case 4:
            case 7:
                // 请求模块
                getPresenter().getModule(data, badge);
                break;
            case 5:
            case 6:
                if (position == -1) {
                    // 点击进入更多
                    startActivity(new Intent(requireActivity(), PCategoryActivity.class)
                            .putExtra("text", title)
                            .putExtra("pre_class", 0)
                            .putExtra("id", data)
                            .putExtra("type", badge)
                    );
                    ZhugeUtil.event("首页-进入模块", "模块名称", title);
                } else {
                    // sectionPosition indexes the adapter's entity list and position indexes that
                    // entity's sku list, so both must still match the data shown when the tap
                    // happened.
                    Sku sku = adapter.getData().get(sectionPosition).getSkuData().get(position);
                    // 详情
                    startActivity(new Intent(requireActivity(), ProductActivity.class)
                            .putExtra("data", sku)
                            .putExtra("pre_class", "首页-供应大厅"));
                    ZhugeUtil.event("首页-进入商品详情页", "商品名称", sku.getTitle());
                }
                break;
        }
    }

    /**
     * Slide-to-add-cart callback: adds one unit of the tapped sku to the cart and, on success,
     * animates from the tapped item's screen position to the cart icon. The cast requires the host
     * activity to be MainActivity.
     */
    @Override
    public void onClick(int sectionPosition, int position, int[] startLocation) {
        MainActivity activity = (MainActivity) requireActivity();
        // The cart icon's position is read before the request, so the animation targets where the
        // icon was at tap time.
        int[] location = activity.getCartLocation();
        Sku data = adapter.getData().get(sectionPosition).getSkuData().get(position);
        List<UniversalRequestBody.Sku> body = new ArrayList<>();
        // The quantity is always 1, sent together with the sku's warehouse, supplier and route
        // city ids.
        body.add(new UniversalRequestBody.Sku(data.getId(), data.getWarehouseId(), 1,
                data.getSupplierId(), data.getRouteCityId()));
        // The request goes through the activity's requestApi with a UI callback bound to the
        // activity, so any progress and error handling it provides belongs to the activity, not
        // this fragment.
        activity.requestApi(Api.addCart(new Gson().toJson(body)),
                new UIApiCallBack<HttpResponse<String>>(activity) {

                    @Override
                    public void onSuccess(HttpResponse<String> data) {
                        super.onSuccess(data);
                        // refreshLayout serves as the parent view for the animation, and the 24dp
                        // size sets how big the flying item is drawn.
                        Utils.startAddCartAnim(activity, refreshLayout, getResources()
                                        .getDimensionPixelSize(R.dimen.dp_24),
                                null, startLocation, location);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        super.onFailure(e, errorMsg);
                        Utils.showToast(errorMsg);
                    }
                });
    }

}
