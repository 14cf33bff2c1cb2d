/*
 * Connects a HomeFragment to the views inside a given root view. The constructor finds each
 * required view by id, stores it in the fragment's fields and attaches click listeners that call
 * the fragment's search, live, search2, city and service methods. Both the location text and the
 * triangle view call city(). Views that carry a listener are also kept in this object's own
 * fields, so unbind() can later detach those listeners and clear the fragment's references.
 * unbind() may run only once.
 */
package com.callelio.mall.ui.mvp.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.AttachView;
import com.callelio.mall.ui.view.Banner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {

    /**
     * Held from construction until unbind(). A null here is how a repeated unbind() is detected.
     */
    private HomeFragment target;
    /**
     * Each of these six fields holds a view that this object gave a click listener, named after
     * the method the listener calls. search2 is the searchButton view and city is the location
     * view. unbind() uses them to remove the listeners.
     */
    private View search;
    private View live;
    private View search2;
    private View city;
    private View triangle;
    private View service;

    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids makes the
     * constructor throw rather than leave a null field. source is the root that is searched.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The search view is both stored in the fragment and wired to search().
        // DebouncingOnClickListener filters taps that arrive before the previous one has been
        // handled, so a quick double tap does not call the method twice in a row.
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
        target.search = view;
        search = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.live, "field 'live' and method 'live'");
        target.live = view;
        live = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.live();
            }
        });
        target.searchHint = Utils.findRequiredViewAsType(source, R.id.searchHint, "field 'searchHint'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'search2'");
        // castView checks that the found view is an AppCompatTextView before it is assigned to the
        // field. The untyped view is the one that gets the listener and is kept for unbind().
        target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", AppCompatTextView.class);
        search2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.search2();
            }
        });
        view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'city'");
        target.location = Utils.castView(view, R.id.location, "field 'location'", AppCompatTextView.class);
        city = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.city();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.bannerBg = Utils.findRequiredView(source, R.id.bg, "field 'bannerBg'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.floatAttachView = Utils.findRequiredViewAsType(source, R.id.floatAttachView, "field 'floatAttachView'", AttachView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.homeViewPager, "field 'viewPager'", ViewPager.class);
        // triangle has no fragment field, only a listener. Like the location text it calls city(),
        // so either view triggers the same action.
        view = Utils.findRequiredView(source, R.id.triangle, "method 'city'");
        triangle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.city();
            }
        });
        // service is also listener-only, with no field in the fragment.
        view = Utils.findRequiredView(source, R.id.service, "method 'service'");
        service = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.service();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind() finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields means it holds no references to the old layout after
        // unbinding.
        target.refreshLayout = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.search = null;
        target.live = null;
        target.searchHint = null;
        target.searchButton = null;
        target.location = null;
        target.banner = null;
        target.bannerBg = null;
        target.recyclerView = null;
        target.floatAttachView = null;
        target.tabLayout = null;
        target.viewPager = null;

        // The listeners can still be removed here because this object's own view fields have not
        // been cleared yet. They are its only handle on those views.
        search.setOnClickListener(null);
        search = null;
        live.setOnClickListener(null);
        live = null;
        search2.setOnClickListener(null);
        search2 = null;
        city.setOnClickListener(null);
        city = null;
        triangle.setOnClickListener(null);
        triangle = null;
        service.setOnClickListener(null);
        service = null;
    }
}
