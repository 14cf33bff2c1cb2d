/*
 * Shows a three-level product catalogue: first-level categories as tabs, the selected tab's
 * second-level groups and third-level entries in a sectioned side list, and a paged SKU list that
 * can carry a banner header. Loading runs as a chain. autoRefresh asks the presenter for
 * categories, setData builds the tabs and selects one, onTabSelected fills the side list and
 * clicks an entry, and that click requests SKU page 1, which setSkuList renders. parentId, subId,
 * mPosition and current carry the selection and paging state between these steps. Pulling the list
 * down or up moves to the previous or next side-list entry, load-more fetches further pages, and a
 * category requested through App is applied when the fragment becomes visible.
 */
package com.callelio.mall.ui.mvp.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.base.BaseMvpFragment;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.ui.adapter.CarouselAdapter;
import com.callelio.mall.ui.adapter.CategoryAdapter;
import com.callelio.mall.ui.adapter.CategoryLevelAdapter;
import com.callelio.mall.ui.callback.OnAddCartCallback;
import com.callelio.mall.ui.callback.OnConsultCallback;
import com.callelio.mall.ui.entity.SectionCategory;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.pcategory.PCategoryActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.search.SearchActivity;
import com.callelio.mall.ui.view.Banner;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.ui.view.DialogConsult;
import com.callelio.mall.ui.view.RefreshCustomFooter;
import com.callelio.mall.ui.view.RefreshCustomHeader;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.transforms.IndicatorView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for three adapters (side list, SKU list and banner), which
 * onItemClick tells apart by adapter type. It is also the add-to-cart callback of the SKU list and
 * the load-more listener of the refresh layout.
 */
public class CategoryFragment extends BaseMvpFragment<CategoryPresenter> implements CategoryContract.View, BaseQuickAdapter.OnItemClickListener,
        OnAddCartCallback, OnLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view)
    RelativeLayout parentView;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.tabSub)
    RecyclerView tabLayoutSub;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private View headerView;
    private CategoryAdapter adapter;
    private Banner banner;
    private CategoryLevelAdapter leftAdapter;
    private ArrayList<CategoryResult> data;

    /**
     * Next SKU page to request. A side-list click resets it to 1, and setSkuList moves it past
     * each page it shows.
     */
    private int current = 1;
    /**
     * Total page count from the last SKU response, compared with the shown page to decide whether
     * load-more stays open.
     */
    private int page = 1;
    /**
     * Both ids start from whatever App holds when the fragment is constructed, so a category
     * chosen beforehand is selected by the first load. subId holds the id last sent as the
     * sub-category of an SKU query.
     */
    private String parentId = App.getInstance().getCategoryId();
    private String subId = App.getInstance().getSubCategoryId();
    /**
     * Index in leftAdapter's data of the entry whose SKUs are shown; the pull-up callback steps
     * forward from it.
     */
    private int mPosition;

    /**
     * Returns a new fragment with an empty argument bundle; its starting selection comes from App
     * instead.
     */
    public static Fragment getInstance() {
        Bundle bundle = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        FragmentActivity activity = requireActivity();
        StatusBarUtil.darkMode(activity, Color.WHITE, 1.0F);
        StatusBarUtil.setPaddingSmart(activity, toolbar);

        tabLayout.addOnTabSelectedListener(tab);
        // Both adapters report clicks to this fragment, and onItemClick branches on their type.
        adapter = new CategoryAdapter(new ArrayList<>()).setOnAddCartCallback(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        leftAdapter = new CategoryLevelAdapter(new ArrayList<>());
        leftAdapter.setOnItemClickListener(this);
        tabLayoutSub.setAdapter(leftAdapter);

        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down moves to the entry before the current one. It finds the third-level entry
        // marked selected (1) and clicks the index before it, skipping its own group's header. In
        // [H0, a, b, H1, c] with c selected, index 3 is a header, so index 2 (b) is clicked.
        refreshLayout.setRefreshHeader(new RefreshCustomHeader(requireContext(), () -> {
            // With no categories loaded yet, the gesture reloads them instead of navigating.
            if (data == null) {
                autoRefresh();
                return;
            }
            boolean found = false;
            for (int i = leftAdapter.getData().size() - 1; i >= 0; i--) {
                if (!leftAdapter.getData().get(i).isHeader) {
                    if (leftAdapter.getData().get(i).t.getSelected() == 1) {
                        onItemClick(leftAdapter, tabLayoutSub,
                                leftAdapter.getData().get(i - 1).isHeader ? i - 2 : i - 1);
                        found = true;
                        break;
                    }
                }
            }
            // No third-level entry is marked when the current entry is a header without children,
            // so the step back starts from mPosition.
            if (!found) {
                onItemClick(leftAdapter, tabLayoutSub, mPosition - 1);
            }
        }));
        // Pull-up clicks the entry after mPosition. Landing on a header that has children selects
        // its first child, so in [H0, a, H1, c] moving on from a ends on c.
        refreshLayout.setRefreshFooter(new RefreshCustomFooter(requireContext(), () -> {
            if (data == null) {
                autoRefresh();
                return;
            }
            onItemClick(leftAdapter, tabLayoutSub,
                    mPosition + 1);
        }));

        // Created here so banner is non-null before setSkuList checks its adapter.
        headerView = initHeaderView();
        // A city change reloads the categories from the start, through mReceiver.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.city_change");

        autoRefresh();
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    private void autoRefresh() {
        // Serves the first load, city changes, the reload after checkOperateResult, and gestures
        // made before any categories exist.
        getPresenter().getData(parentId, subId);
    }

    @OnClick(R.id.search)
    public void search() {
        startActivity(new Intent(requireActivity(), SearchActivity.class));
        // A fade transition replaces the default activity animation for the search screen.
        requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        ZhugeUtil.event("分类-搜索商品");
    }

    @OnClick(R.id.service)
    public void service() {
        DialogConsult dialogConsult = new DialogConsult();
        dialogConsult.setOnConsultCallback(new OnConsultCallback() {
            @Override
            public void onClose() {
                ZhugeUtil.event("分类-关闭/取消拨打客服电话");
            }

            @Override
            public void onDial() {
                ZhugeUtil.event("分类-确认电话咨询");
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the fragment state was
        // saved, where a plain commit would throw.
        getChildFragmentManager().beginTransaction().add(dialogConsult, "dial").commitAllowingStateLoss();
    }

    /**
     * Tab selection drives the side list. It highlights the tab, stores the tab's id as parentId,
     * and rebuilds the grouped entries before clicking one of them.
     */
    TabLayout.OnTabSelectedListener tab = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null) {
                CircleImageView iv = view.findViewById(R.id.iv);
                iv.setBorderColor(getResources().getColor(R.color.primaryBlueDark));
                view.findViewById(R.id.positionIndicatorBg).setVisibility(View.VISIBLE);
            }
            // Without category data only the highlight is applied.
            if (data == null) return;
            CategoryResult result = data.get(tab.getPosition());
            parentId = result.getId();
            ZhugeUtil.event("分类-查看一级分类", "分类名称", result.getCategoryName());
            // Flattens the tab's children into one list. Each second-level child becomes a header
            // followed by its third-level children, and every entry carries that child's id and
            // picture. Children X{x1, x2} and Y{} give [X, x1, x2, Y].
            List<SectionCategory> sectionList = new ArrayList<>();
            for (CategoryResult child : data.get(tab.getPosition()).getSubCategory()) {
                // 二级分类
                SectionCategory header = new SectionCategory(true, child.getCategoryName(), child.getId()).setPic(child.getPicUrl());
                sectionList.add(header);
                // 三级分类
                for (CategoryResult secondary : child.getSubCategory()) {
                    SectionCategory s = new SectionCategory(child.getId(), secondary).setPic(child.getPicUrl());
                    sectionList.add(s);
                }
            }
            // Starts on the third-level entry whose id equals subId. With no match, for example
            // when subId names a second-level group, it stays at index 0, the first header.
            int position = 0;
            for (int i = 0; i < sectionList.size(); i++) {
                if (!sectionList.get(i).isHeader && TextUtils.equals(sectionList.get(i).t.getId(), subId)) {
                    position = i;
                    break;
                }
            }
            leftAdapter.setNewData(sectionList);
            // The programmatic click selects the entry and loads its first SKU page.
            onItemClick(leftAdapter, tabLayoutSub, position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Undoes the border and indicator that onTabSelected applied.
            View view = tab.getCustomView();
            if (view != null) {
                CircleImageView iv = view.findViewById(R.id.iv);
                iv.setBorderColor(Color.TRANSPARENT);
                view.findViewById(R.id.positionIndicatorBg).setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * A category requested through App is applied only if it matches a loaded tab; before the
     * first load it becomes the one that load selects. It is then cleared, so it takes effect once.
     */
    @Override
    protected void onVisible() {
        getPresenter().checkOperate();
        App app = App.getInstance();
        if (!TextUtils.isEmpty(app.getCategoryId()) && data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getId(), app.getCategoryId())) {
                    // Set before the tab is selected so that onTabSelected's search starts on the
                    // requested entry.
                    subId = app.getSubCategoryId();
                    // selectTab on the already selected tab only fires onTabReselected, which does
                    // nothing, so the listener is called directly to rebuild the list for the new
                    // subId.
                    if (i == tabLayout.getSelectedTabPosition()) {
                        tab.onTabSelected(tabLayout.getTabAt(i));
                    } else {
                        tabLayout.selectTab(tabLayout.getTabAt(i));
                    }
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(app.getCategoryId())) {
            // Before categories have loaded, the ids are kept so the next load selects them.
            parentId = app.getCategoryId();
            subId = app.getSubCategoryId();
        }
        app.setGlobalVariable(null, null);
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    public void checkOperateResult(boolean result) {
        // Only a logged-in user with a true result triggers a reload; ApiHelper.cancel(this) runs
        // before it starts.
        if (PreferenceUtil.getInstance().isLogin() && result) {
            ApiHelper.cancel(this);
            autoRefresh();
        }
    }

    @Override
    public void setData(ArrayList<CategoryResult> result) {
        // data is assigned before any tab is added because addTab with selection calls
        // onTabSelected at once, and that method reads data.
        data = result;
        tabLayout.removeAllTabs();
        if (result == null || result.isEmpty()) {
            setEmptyView();
            return;
        }
        for (CategoryResult bean : result) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.tab_item_category_with_img);
            View view = tab.getCustomView();
            if (view != null) {
                AppCompatTextView tv = view.findViewById(R.id.tv);
                tv.setText(bean.getCategoryName());
                AppCompatImageView iv = view.findViewById(R.id.iv);
                GlideApp.with(this).load(bean.getIconUrl())
                        .error(R.mipmap.error)
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .into(iv);
            }
            // With no parentId, addTab selects the first tab added to the emptied layout.
            // Otherwise only the tab whose id equals parentId is added as selected; with ids A, B,
            // C and parentId B, only B passes true. If no id matches, no tab is selected and no
            // SKUs are requested.
            if (TextUtils.isEmpty(parentId)) {
                tabLayout.addTab(tab);
            } else {
                tabLayout.addTab(tab, TextUtils.equals(bean.getId(), parentId));
            }
        }
    }

    @Override
    public void setSkuList(SkuList result) {
        // Ends any pull-down animation, since page loads are also started by the refresh gestures.
        refreshLayout.finishRefresh();
        if (result == null || result.getRecords() == null || result.getRecords().isEmpty()) {
            setEmptyView();
            return;
        }
        // banner
        if (result.getBannerList() != null && !result.getBannerList().isEmpty()) {
            // The header view and banner adapter are created once and reused, with new banner
            // items swapped in. The header is attached only while the SKU adapter has none.
            if (headerView == null) {
                headerView = initHeaderView();
            }
            if (banner.getAdapter() == null) {
                CarouselAdapter carouselAdapter = new CarouselAdapter(result.getBannerList());
                carouselAdapter.setOnItemClickListener(this);
                banner.setAdapter(carouselAdapter);
            } else {
                ((CarouselAdapter) banner.getAdapter()).setNewData(result.getBannerList());
            }
            if (adapter.getHeaderLayoutCount() == 0)
                adapter.addHeaderView(headerView);
        } else {
            // Without banner items the header is detached.
            adapter.removeAllHeaderView();
        }
        current = result.getCurrent();
        page = result.getPages();
        // Page 1 replaces the list and scrolls to the top; later pages are appended.
        if (current == 1) {
            adapter.setNewData(result.getRecords());
            recyclerView.scrollToPosition(0);
        } else {
            adapter.addData(result.getRecords());
        }
        // 判断是否还有更多数据
        if (result.getRecords().size() < 10 || current == page) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
            refreshLayout.finishLoadMore(true);
        }
        // current now names the next page, so after page 1 onLoadMore asks for page 2.
        current = current + 1;
    }

    @Override
    public void error(String msg) {
        Utils.showToast(msg);
        refreshLayout.finishRefresh();
    }

    @Override
    public void loadMoreFail() {
        // Stops both indicators; finishLoadMore(false) reports the load as failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(false);
    }

    private void setEmptyView() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        // Inflated against the list's parent for its layout params but not attached, since the
        // adapter places it.
        View view = getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false);
        // Data is cleared so that the adapter shows the empty view.
        adapter.setNewData(null);
        adapter.setEmptyView(view);
    }

    /**
     * One handler for all three adapters. Any exception inside it only stops the refresh
     * animation.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            if (adapter instanceof CategoryLevelAdapter) {
                mPosition = position;
                // The indicator belongs to the selected tab's custom view and shows the group
                // picture.
                View view1 = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView();
                View iv = view1.findViewById(R.id.positionIndicatorBg);
                // With no entries, the empty page is shown, and the get below throws
                // IndexOutOfBoundsException, which the catch turns into finishing the refresh.
                if (leftAdapter.getData().isEmpty()) {
                    iv.setVisibility(View.GONE);
                    setEmptyView();
                }
                SectionCategory item = leftAdapter.getData().get(position);
                // Marks every entry of the clicked item's group (same getParentId()) as selected
                // and clears the flag of all third-level entries. At most the one set further down
                // ends as 1.
                for (SectionCategory c : leftAdapter.getData()) {
                    c.setSelected(TextUtils.equals(c.getParentId(), item.getParentId()));
                    if (!c.isHeader) {
                        c.t.setSelected(0);
                    }
                }
                // The group picture appears in the tab indicator only when it is a web URL.
                if (Utils.isWebUrl(item.getPic())) {
                    iv.setVisibility(View.VISIBLE);
                    AppCompatImageView image = tabLayout.getTabAt(tabLayout.getSelectedTabPosition())
                            .getCustomView().findViewById(R.id.positionIndicator);
                    GlideApp.with(this).load(item.getPic())
                            .error(R.mipmap.error)
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                            .into(image);
                } else {
                    iv.setVisibility(View.GONE);
                }
                CategoryResult t;
                if (item.isHeader) {
                    // A header followed by another header, or by the list end, has no third-level
                    // children, so its own group id becomes subId.
                    if (position + 1 >= leftAdapter.getData().size() || leftAdapter.getData().get(position + 1).isHeader) {
                        // 没有三级分类
                        item.setSelected(true);
                        leftAdapter.notifyDataSetChanged();
                        // current is reset to 1, and 1 also goes in the fifth argument, the
                        // position where onLoadMore passes current.
                        getPresenter().getSkuList(parentId, subId = item.getParentId(), current = 1, "DESC", 1, 10);
                        return;
                    }
                    // A header with children selects its first child instead, and mPosition moves
                    // onto that child so pull-up continues from there.
                    mPosition = position + 1;
                    t = leftAdapter.getData().get(position + 1).t;
                    t.setSelected(1);
                    ZhugeUtil.event("分类-查看二级分类", "分类名称", item.header);
                } else {
                    t = item.t;
                    t.setSelected(1);
                    ZhugeUtil.event("分类-查看三级分类", "分类名称", item.t.getCategoryName());
                }
                leftAdapter.notifyDataSetChanged();
                getPresenter().getSkuList(parentId, subId = t.getId(), current = 1, "DESC", 1, 10);
            } else if (adapter instanceof CarouselAdapter) {
                CarouselAdapter carouselAdapter = (CarouselAdapter) adapter;
                // The banner's current page, not the clicked position, picks the module whose id
                // goes to getModule.
                getPresenter().getModule(carouselAdapter.getData().get(banner.getCurrentPager()).getId());
            } else if (adapter instanceof CategoryAdapter) {
                // Uses this.adapter because the parameter named adapter shadows the field.
                Sku bean = this.adapter.getData().get(position);
                startActivity(new Intent(requireActivity(), ProductActivity.class)
                        .putExtra("data", bean).putExtra("pre_class", "分类-商品列表"));
                ZhugeUtil.event("分类-查看商品详情", "商品名称【型/工】", bean.getTitle());
            }
        } catch (Exception ignore) {
            // Any failure in the click handling, such as an index outside the list, ends the
            // pull-down animation.
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Routes a banner module by its dataRule. Rule 1 or 41 with a web URL opens the page, 20 opens
     * the product, 51 opens live, and 61 stores category ids in App. Anything else, including 1 or
     * 41 without a web URL, opens PCategoryActivity.
     */
    @Override
    public void preModule(ModuleUnit bean) {
        if ((bean.getDataRule() == 1 ||
                bean.getDataRule() == 41) &&
                Utils.isWebUrl(bean.getPageUrl())) {
            startActivity(new Intent(requireActivity(), WebViewActivity.class)
                    .putExtra("text", bean.getModuleName())
                    .putExtra("url", Utils.assemblyOtherParameters(bean.getPageUrl())));
        } else if (bean.getDataRule() == 20) {
            startActivity(new Intent(requireActivity(), ProductActivity.class)
                    .putExtra("data", new Sku(bean.getSkuId(),
                            bean.getWareroomId())));
        } else if (bean.getDataRule() == 51) {
            startActivity(new Intent(requireActivity(), LiveActivity.class));
        } else if (bean.getDataRule() == 61) {
            // 跳转分类
            App.getInstance().setGlobalVariable(
                    bean.getCategoryId(),
                    bean.getSubCategoryId());
        } else {
            startActivity(new Intent(requireActivity(), PCategoryActivity.class)
                    .putExtra("text", bean.getModuleName())
                    .putExtra("pre_class", 3)
                    .putExtra("id", bean.getId()));
        }
    }

    private View initHeaderView() {
        // Inflates the banner header and keeps its Banner in a field for setSkuList to fill.
        View view = getLayoutInflater().inflate(R.layout.header_banner, (ViewGroup) recyclerView.getParent(), false);
        banner = view.findViewById(R.id.banner);
        banner.setIndicator(new IndicatorView(requireContext()).setIndicatorStyle(2));
        return view;
    }

    /**
     * Add-to-cart from an SKU row. position counts header rows, so the header count is subtracted;
     * with a banner, position 1 is data item 0.
     */
    @Override
    public void onClick(int position, int[] location) {
        // The cast requires the host to be MainActivity, which supplies the cart icon's location
        // and runs the request.
        MainActivity mainContext = (MainActivity) requireActivity();
        int[] cellLocation = mainContext.getCartLocation();
        Sku data = adapter.getData().get(position - adapter.getHeaderLayoutCount());
        ArrayList<UniversalRequestBody.Sku> add = new ArrayList<>();
        // A one-item list, serialized with Gson, forms the addCart body.
        add.add(new UniversalRequestBody.Sku(data.getId(), data.getWarehouseId(), 1, data.getSupplierId(), data.getRouteCityId()));
        mainContext.requestApi(Api.addCart(new Gson().toJson(add)), new UIApiCallBack<HttpResponse<String>>(mainContext) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                // The animation runs only after the request succeeds, moving from the tapped
                // location to the cart location.
                Utils.startAddCartAnim(mainContext, parentView,
                        getResources().getDimensionPixelSize(R.dimen.dp_24),
                        null, location, cellLocation);
            }

            @Override
            public void onFailure(Throwable t, String ret) {
                super.onFailure(t, ret);
                Utils.showToast(ret);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests page current for the current ids; setSkuList advanced current after the
        // previous page.
        getPresenter().getSkuList(parentId, subId, 1, "DESC", current, 10);
    }

    /**
     * Handles the city-change action registered in initView and ignores missing or other actions.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "android.intent.action.city_change":
                    autoRefresh();
                    break;
            }
        }
    };
}
