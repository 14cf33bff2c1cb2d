/*
 * Binds the activity's annotated views and click handlers from a root view, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the root. Every lookup
 * is required, so a missing id or a view of the wrong type fails at bind time. Clicks on the
 * search and confirm buttons go through debouncing listeners to search() and sure().
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LiveCategoryActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set to null by unbind, which marks the binding as cleared.
     */
    private LiveCategoryActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View searchButton;
    private View sureButton;

    public LiveCategoryActivity_ViewBinding(LiveCategoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LiveCategoryActivity_ViewBinding(final LiveCategoryActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.searchContent, "field 'content'", AppCompatEditText.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
        target.tabLayoutSub = Utils.findRequiredViewAsType(source, R.id.tabSub, "field 'tabLayoutSub'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", AppCompatTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.searchButton, "method 'search'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        LiveCategoryActivity target = this.target;
        // unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views after unbinding.
        target.toolbar = null;
        target.content = null;
        target.tabLayout = null;
        target.tabLayoutSub = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.summary = null;

        // Removing the listeners stops later clicks from reaching the activity through this
        // binding.
        searchButton.setOnClickListener(null);
        searchButton = null;
        sureButton.setOnClickListener(null);
        sureButton = null;
    }
}
