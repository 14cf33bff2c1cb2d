/*
 * Live search screen. The action bar holds a text field, a clear button and a search button, and
 * the body shows saved search history, an empty view, or result pages. A keyword from the search
 * button, the keyboard action or a history tag goes to startSearch. A non-empty result saves the
 * keyword to history, rebuilds one LiveSearchFragment per returned group with a matching tab, and
 * broadcasts the keyword. The page and tab listeners keep the ViewPager and TabLayout in step, and
 * the tab listener also styles the selected tab.
 */
package com.callelio.mall.ui.mvp.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveGroup;
import com.callelio.mall.ui.adapter.LLFragmentPagerAdapter;
import com.callelio.mall.ui.view.FlowLayout;
import com.callelio.mall.ui.view.TagAdapter;
import com.callelio.mall.ui.view.TagFlowLayout;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceSearchUtil;
import com.callelio.mall.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class LiveSearchActivity extends BaseActivity implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        TextWatcher, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * close and content live in the custom action bar, outside the bound layout, so initView finds
     * them by hand.
     */
    private AppCompatImageView close;
    private AppCompatEditText content;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.rlHis)
    RelativeLayout hisView;
    @BindView(R.id.tags)
    TagFlowLayout tag;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_search;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_search;
    }

    @Override
    protected void initView() {
        View view = getCustomActionBar();
        view.findViewById(R.id.search).setOnClickListener(this);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        content = view.findViewById(R.id.content);
        content.setOnEditorActionListener(this);
        content.addTextChangedListener(this);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to four pages on each side alive, so switching among a few result tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(this);

        // The page opens showing history or the empty view until a search runs.
        initSearchPage();
    }

    private void initSearchPage() {
        // History is read fresh on each call, so clearing the field after a new search shows the
        // updated set.
        final Set<String> liveSearchHis = PreferenceSearchUtil.getInstance().getLiveSearchHis();
        if (liveSearchHis.isEmpty()) {
            setEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            hisView.setVisibility(View.VISIBLE);
            // Copied into a list so that a tag position maps to a keyword; the order follows the
            // set's iteration order.
            final ArrayList<String> strings = new ArrayList<>(liveSearchHis);
            tag.setAdapter(new TagAdapter<String>(strings) {
                @Override
                public View getView(FlowLayout parent, int position, String text) {
                    AppCompatTextView tv = (AppCompatTextView) LayoutInflater.from(LiveSearchActivity.this).inflate(R.layout.item_tag, parent, false);
                    tv.setText(text);
                    return tv;
                }
            });

            tag.setOnTagClickListener((view, position, parent) -> {
                String keyword = strings.get(position);
                content.setText(keyword);
                // Places the cursor after the keyword; for example, "shoes" puts it at 5.
                if (!TextUtils.isEmpty(keyword)) {
                    content.setSelection(keyword.length());
                }
                startSearch(keyword);
                return true;
            });
        }
    }

    private void setEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        hisView.setVisibility(View.GONE);
    }

    /**
     * Clears all stored history and then shows the empty view; bound to the delete button.
     */
    @OnClick({R.id.delete})
    public void onClick() {
        PreferenceSearchUtil.getInstance().clearLiveSearchHis();
        setEmptyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Clearing the text returns the page to the history or empty view.
                content.setText(null);
                close.setVisibility(View.GONE);
                initSearchPage();
                break;
            case R.id.search:
                // If Utils.isEmpty, which is passed the can-not-empty message, returns true, the
                // search stops here.
                String keyword = Objects.requireNonNull(content.getText()).toString();
                if (Utils.isEmpty(keyword, getString(R.string.can_not_empty))) {
                    return;
                }
                hideKeyboard();
                startSearch(keyword);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the send, done and search actions as well as a raw Enter key. The event is null
        // for IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            hideKeyboard();
            String keyword = v.getText().toString();
            // Empty text shows a toast and returns false, so the event is not consumed.
            if (TextUtils.isEmpty(keyword)) {
                Utils.showToast(getString(R.string.can_not_empty));
                return false;
            } else {
                startSearch(keyword);
                return true;
            }
        }
        return false;
    }

    private void startSearch(final String keyword) {
        // The callback captures the keyword so it can save it and broadcast it. super.onSuccess
        // runs first so the base callback can do its own handling.
        requestApi(Api.liveSearch(keyword), new UIApiCallBack<HttpResponse<ArrayList<LiveGroup>>>(this) {

            @Override
            public void onSuccess(HttpResponse<ArrayList<LiveGroup>> response) {
                super.onSuccess(response);
                initSurface(keyword, response.getData());
            }
        });
    }

    private void initSurface(final String keyword, ArrayList<LiveGroup> data) {
        // An empty result shows the empty view and leaves the previous pages and history
        // unchanged.
        if (data.isEmpty()) {
            setEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            hisView.setVisibility(View.GONE);
            PreferenceSearchUtil.getInstance().setLiveSearchHis(keyword);

            List<Fragment> fragments = new ArrayList<>();

            // Old tabs are removed before new ones are added, so the tabs match the fragment list
            // built here.
            tabLayout.removeAllTabs();

            // A single group gets no tab strip, only one page. Two or more groups get one tab
            // each, showing the group's name and count, in the order the server returned them.
            if (data.size() == 1) {
                tabLayout.setVisibility(View.GONE);
                fragments.add(LiveSearchFragment.getInstance(data.get(0).getType()));
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                for (LiveGroup group : data) {
                    fragments.add(LiveSearchFragment.getInstance(group.getType()));
                    TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_item_common);
                    final View view = tab.getCustomView();
                    if (view != null) {
                        AppCompatTextView title = view.findViewById(R.id.tv);
                        title.setText(group.getTypeName());
                        view.findViewById(R.id.num).setVisibility(View.VISIBLE);
                        AppCompatTextView num = view.findViewById(R.id.num);
                        num.setText(group.getSearchCount());
                    }
                    tabLayout.addTab(tab);
                }
                // Selects the first tab explicitly so onTabSelected gives it bold text and the
                // indicator.
                tabLayout.selectTab(tabLayout.getTabAt(0));
            }
            // The pager gets the new fragment list, then a local broadcast carries the keyword in
            // its "data" extra.
            pagerAdapter.setFragments(fragments);
            LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.live_search").putExtra("data", keyword));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the clear button only while there is text.
        close.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes pages.
        tabLayout.selectTab(tabLayout.getTabAt(position));
        tabLayout.setScrollPosition(position, 0, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switches pages without animation. When hasLoaded reports false for that position, the
        // adapter is notified so the page gets built.
        viewPager.setCurrentItem(tab.getPosition(), false);

        if (!pagerAdapter.hasLoaded(tab.getPosition())) {
            pagerAdapter.notifyDataSetChanged();
        }

        // The selected tab gets bold text and a visible indicator; onTabUnselected undoes both.
        View customView = tab.getCustomView();
        if (customView != null) {
            AppCompatTextView tv = customView.findViewById(R.id.tv);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            customView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            AppCompatTextView tv = customView.findViewById(R.id.tv);
            tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            customView.findViewById(R.id.indicator).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Supplies the ViewPager from a fragment list that each search replaces. The
     * LLFragmentPagerAdapter base decides when lazyGetItem is called.
     */
    private class TabPagerAdapter extends LLFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm, ViewPager vp) {
            super(fm, vp);
        }

        /**
         * Replaces the list as a whole and notifies the pager, so getCount and the pages follow
         * the new search.
         */
        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment lazyGetItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
