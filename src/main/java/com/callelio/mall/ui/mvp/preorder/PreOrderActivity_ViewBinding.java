/*
 * Binds PreOrderActivity's annotated view fields and click handlers to views found under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. The other constructor finds each required view, casts it where a typed
 * field needs it, and attaches a DebouncingOnClickListener that calls the matching activity
 * method. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener; calling unbind a second time throws.
 */
package com.callelio.mall.ui.mvp.preorder;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class PreOrderActivity_ViewBinding implements Unbinder {
    private PreOrderActivity target;

    /**
     * Kept only so unbind can remove their listeners; the submit view has no activity field, so
     * this is the only reference held to it.
     */
    private View view7f090540;
    private View view7f0902e4;
    private View view7f09036a;
    private View view7f0901d5;
    private View view7f09042f;

    public PreOrderActivity_ViewBinding(PreOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreOrderActivity_ViewBinding(final PreOrderActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the view is missing or has the
        // wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.addressNone = Utils.findRequiredViewAsType(source, R.id.addressNone, "field 'addressNone'", ViewStub.class);
        target.addressExist = Utils.findRequiredViewAsType(source, R.id.addressExist, "field 'addressExist'", ViewStub.class);
        target.invoiceView = Utils.findRequiredView(source, R.id.invoiceView, "field 'invoiceView'");
        view = Utils.findRequiredView(source, R.id.yes, "field 'yes' and method 'yes'");
        target.yes = Utils.castView(view, R.id.yes, "field 'yes'", CheckableTextView.class);
        view7f090540 = view;
        // The debouncing listener drops clicks that follow another click too closely, before the
        // activity method runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yes();
            }
        });
        view = Utils.findRequiredView(source, R.id.no, "field 'no' and method 'no'");
        target.no = Utils.castView(view, R.id.no, "field 'no'", CheckableTextView.class);
        view7f0902e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.no();
            }
        });
        target.coupon = Utils.findRequiredView(source, R.id.couponLayout, "field 'coupon'");
        target.couponName = Utils.findRequiredViewAsType(source, R.id.couponName, "field 'couponName'", AppCompatTextView.class);
        target.leaveMsg = Utils.findRequiredViewAsType(source, R.id.leaveMsg, "field 'leaveMsg'", AppCompatEditText.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.purchaseNotes, "field 'purchaseNotes' and method 'notes'");
        target.purchaseNotes = Utils.castView(view, R.id.purchaseNotes, "field 'purchaseNotes'", CheckableTextView.class);
        view7f09036a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.notes();
            }
        });
        view = Utils.findRequiredView(source, R.id.gatherLayout, "field 'gatherLayout' and method 'settlementDetail'");
        // gatherLayout is a plain View field, so no cast is needed.
        target.gatherLayout = view;
        view7f0901d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settlementDetail();
            }
        });
        target.gather = Utils.findRequiredViewAsType(source, R.id.gather, "field 'gather'", AppCompatTextView.class);
        target.gatherDiscount = Utils.findRequiredViewAsType(source, R.id.gatherDiscount, "field 'gatherDiscount'", CheckableTextView.class);
        // submit is bound only as a click method, so no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        view7f09042f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        PreOrderActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbind.
        target.recyclerView = null;
        target.addressNone = null;
        target.addressExist = null;
        target.invoiceView = null;
        target.yes = null;
        target.no = null;
        target.coupon = null;
        target.couponName = null;
        target.leaveMsg = null;
        target.summary = null;
        target.purchaseNotes = null;
        target.gatherLayout = null;
        target.gather = null;
        target.gatherDiscount = null;

        // Removing the listeners keeps the views from calling back into the activity once the
        // bindings are cleared.
        view7f090540.setOnClickListener(null);
        view7f090540 = null;
        view7f0902e4.setOnClickListener(null);
        view7f0902e4 = null;
        view7f09036a.setOnClickListener(null);
        view7f09036a = null;
        view7f0901d5.setOnClickListener(null);
        view7f0901d5 = null;
        view7f09042f.setOnClickListener(null);
        view7f09042f = null;
    }
}
