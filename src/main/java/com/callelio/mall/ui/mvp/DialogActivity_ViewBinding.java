/*
 * Connects DialogActivity's fields to the views in its layout by id and attaches close() to the
 * close view; unbind reverses both steps. The single-argument constructor searches the window's
 * decor view, so it must run after the layout is set or the required lookups fail. unbind may run
 * only once.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class DialogActivity_ViewBinding implements Unbinder {
    private DialogActivity target;

    /**
     * Holds the close view so unbind can detach its listener after the target fields are cleared.
     */
    private View view7f090130;

    public DialogActivity_ViewBinding(DialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialogActivity_ViewBinding(final DialogActivity target, View source) {
        this.target = target;

        View view;
        target.list = Utils.findRequiredView(source, R.id.list, "field 'list'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager2.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", RelativeLayout.class);
        target.coupon = Utils.findRequiredView(source, R.id.coupon, "field 'coupon'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.getNow = Utils.findRequiredView(source, R.id.getNow, "field 'getNow'");
        // DialogActivity.showPop later replaces this listener on the same view, so close() is
        // reached only until a banner group is bound.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view7f090130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        DialogActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.banner = null;
        target.indicatorView = null;
        target.coupon = null;
        target.scrollView = null;
        target.recyclerView = null;
        target.getNow = null;

        view7f090130.setOnClickListener(null);
        view7f090130 = null;
    }
}
