/*
 * Binds WalletPwdResetActivity's three password fields and its sure button to views under a root
 * view, and releases them again. The one-argument constructor uses the window's decor view as the
 * root, so it must run after the content view is set. unbind may run only once, because a second
 * call throws IllegalStateException.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class WalletPwdResetActivity_ViewBinding implements Unbinder {
    private WalletPwdResetActivity target;

    private View sureView;

    public WalletPwdResetActivity_ViewBinding(WalletPwdResetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WalletPwdResetActivity_ViewBinding(final WalletPwdResetActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into the message.
        target.oldPwd = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'oldPwd'", AppCompatEditText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AppCompatEditText.class);
        target.pwdSure = Utils.findRequiredViewAsType(source, R.id.pwdSure, "field 'pwdSure'", AppCompatEditText.class);

        this.sureView = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
        // The debouncing listener suppresses rapid repeat clicks, so a double tap sends one reset
        // request instead of two.
        this.sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        WalletPwdResetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPwd = null;
        target.pwd = null;
        target.pwdSure = null;

        // Removing the listener drops the anonymous class's reference back to the activity.
        this.sureView.setOnClickListener(null);
        this.sureView = null;
    }
}
