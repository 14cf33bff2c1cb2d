/*
 * Wires BindBankActivity's four input fields, its get-code text view and its sure button to views
 * under a root view, and undoes this in unbind. The get-code view is both a field and a click
 * target, so it is looked up once and then cast. The sure view is only a click target. unbind
 * clears every field and listener and throws if it is called twice.
 */
package com.callelio.mall.ui.mvp.withdraw;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class BindBankActivity_ViewBinding implements Unbinder {
    private BindBankActivity target;

    private View getCodeView;
    private View sureView;

    public BindBankActivity_ViewBinding(BindBankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindBankActivity_ViewBinding(final BindBankActivity target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
        target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", AppCompatEditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", AppCompatEditText.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", AppCompatEditText.class);

        // One lookup feeds both the field and the listener. R.id.get must therefore be an
        // AppCompatTextView, or castView throws.
        this.getCodeView = Utils.findRequiredView(source, R.id.get, "field 'getCode' and method 'getCode'");
        target.getCode = Utils.castView(this.getCodeView, R.id.get, "field 'getCode'", AppCompatTextView.class);
        // Debouncing stops one quick double tap from sending two SMS requests and creating two
        // timers.
        this.getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });

        this.sureView = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
        // The sure button is debounced the same way, so a double tap posts the card once.
        this.sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        BindBankActivity target = this.target;
        // target also serves as the bound flag: it is nulled first, so any later unbind sees null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.no = null;
        target.address = null;
        target.verifyCode = null;
        target.getCode = null;

        // Listeners are removed before the view references are dropped, which breaks the chain
        // back to the activity.
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;

        this.sureView.setOnClickListener(null);
        this.sureView = null;
    }
}
