/*
 * Connects PayActivity's annotated view fields and click handlers to the inflated layout, and
 * removes them again. The constructor looks up each required view by id and assigns it to the
 * activity field. For the six clickable choices and the submit button it also installs a debounced
 * listener that calls the matching activity method. unbind() reverses this once: it clears the
 * activity fields and listeners, and a second call throws.
 */
package com.callelio.mall.ui.mvp.recharge;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableRelativeLayout;
import com.callelio.mall.ui.view.CheckableTextView;

/**
 * Holds the target and each clicked view so unbind can detach exactly the listeners it installed.
 */
public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    private View invoiceNoClickView;
    private View invoiceYesClickView;
    private View payAliClickView;
    private View payWxClickView;
    private View payUnionClickView;
    private View payPublicClickView;
    private View sureClickView;

    /**
     * Binds against the window's decor view, so the activity's content must already be set.
     */
    public PayActivity_ViewBinding(PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or has
        // another type, so layout and field types must stay in step.
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
        // One lookup serves both the field and the click binding; the description names both for
        // the error message.
        View view = Utils.findRequiredView(source, R.id.invoiceNo, "field 'invoiceNo' and method 'invoiceNo'");
        target.invoiceNo = Utils.castView(view, R.id.invoiceNo, "field 'invoiceNo'", CheckableTextView.class);
        invoiceNoClickView = view;
        // DebouncingOnClickListener ignores further clicks that arrive before the current one has
        // been handled, so a rapid double tap does not run invoiceNo twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.invoiceNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.invoiceYes, "field 'invoiceYes' and method 'invoiceYes'");
        target.invoiceYes = Utils.castView(view, R.id.invoiceYes, "field 'invoiceYes'", CheckableTextView.class);
        invoiceYesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.invoiceYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.payAli, "field 'payAli' and method 'payAli'");
        target.payAli = Utils.castView(view, R.id.payAli, "field 'payAli'", CheckableRelativeLayout.class);
        payAliClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.payAli();
            }
        });
        view = Utils.findRequiredView(source, R.id.payWx, "field 'payWx' and method 'payWx'");
        target.payWx = Utils.castView(view, R.id.payWx, "field 'payWx'", CheckableRelativeLayout.class);
        payWxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.payWx();
            }
        });
        view = Utils.findRequiredView(source, R.id.payUnion, "field 'payUnion' and method 'payUnion'");
        target.payUnion = Utils.castView(view, R.id.payUnion, "field 'payUnion'", CheckableRelativeLayout.class);
        payUnionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.payUnion();
            }
        });
        view = Utils.findRequiredView(source, R.id.payPublic, "field 'payPublic' and method 'payPublic'");
        target.payPublic = Utils.castView(view, R.id.payPublic, "field 'payPublic'", CheckableRelativeLayout.class);
        payPublicClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.payPublic();
            }
        });
        // The sure button is bound to submit, which starts the payment request; debouncing matters
        // most here because each click sends a request.
        view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'submit'");
        target.sure = Utils.castView(view, R.id.sure, "field 'sure'", AppCompatTextView.class);
        sureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    /**
     * Clearing target first makes a repeated call throw instead of touching released views.
     */
    @Override
    public void unbind() {
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views.
        target.amount = null;
        target.invoiceNo = null;
        target.invoiceYes = null;
        target.payAli = null;
        target.payWx = null;
        target.payUnion = null;
        target.payPublic = null;
        target.sure = null;

        // Detaching the listeners drops the anonymous classes' captured reference to the activity.
        invoiceNoClickView.setOnClickListener(null);
        invoiceNoClickView = null;
        invoiceYesClickView.setOnClickListener(null);
        invoiceYesClickView = null;
        payAliClickView.setOnClickListener(null);
        payAliClickView = null;
        payWxClickView.setOnClickListener(null);
        payWxClickView = null;
        payUnionClickView.setOnClickListener(null);
        payUnionClickView = null;
        payPublicClickView.setOnClickListener(null);
        payPublicClickView = null;
        sureClickView.setOnClickListener(null);
        sureClickView = null;
    }
}
