/*
 * Connects CategoryFragment's bound fields and click methods to the views of its layout, and
 * undoes that on unbind. The constructor looks up each view by id, cast to the field's type, and
 * wires the search and service views to the matching fragment methods. unbind nulls those fields
 * and removes both listeners, and it may run only once per binding.
 */
package com.callelio.mall.ui.mvp.category;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CategoryFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the binding as cleared.
     */
    private CategoryFragment target;

    private View view7f0903c0;
    private View view7f0903da;

    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.view, "field 'parentView'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.tabLayoutSub = Utils.findRequiredViewAsType(source, R.id.tabSub, "field 'tabLayoutSub'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search, "method 'search'");
        view7f0903c0 = view;
        // DebouncingOnClickListener drops a click that follows another before it re-enables, so a
        // quick double tap calls search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.service, "method 'service'");
        view7f0903da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.service();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.parentView = null;
        target.tabLayout = null;
        target.tabLayoutSub = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Removing the listeners and releasing the views leaves the binding holding no views after
        // unbind.
        view7f0903c0.setOnClickListener(null);
        view7f0903c0 = null;
        view7f0903da.setOnClickListener(null);
        view7f0903da = null;
    }
}
