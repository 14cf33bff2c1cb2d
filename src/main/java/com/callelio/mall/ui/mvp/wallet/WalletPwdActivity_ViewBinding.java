/*
 * Connects WalletPwdActivity's four input views and its get button, and routes clicks on get and
 * sure to getCode and sure through debounced listeners. unbind clears the same fields and
 * listeners, and it throws if run twice.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class WalletPwdActivity_ViewBinding implements Unbinder {
  private WalletPwdActivity target;

  private View view7f0901d6;

  private View view7f09046d;

  public WalletPwdActivity_ViewBinding(WalletPwdActivity target) {
    // Binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WalletPwdActivity_ViewBinding(final WalletPwdActivity target, View source) {
    this.target = target;

    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AppCompatEditText.class);
    target.pwdSure = Utils.findRequiredViewAsType(source, R.id.pwdSure, "field 'pwdSure'", AppCompatEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatTextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", AppCompatEditText.class);
    // The get view is both the getCode field and a click target, so it is looked up once and then
    // cast. The cast fails if the view is not an AppCompatTextView.
    view7f0901d6 = Utils.findRequiredView(source, R.id.get, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view7f0901d6, R.id.get, "field 'getCode'", AppCompatTextView.class);
    view7f0901d6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view7f09046d = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
    view7f09046d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind() {
    WalletPwdActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd = null;
    target.pwdSure = null;
    target.phone = null;
    target.verifyCode = null;
    target.getCode = null;

    // Listeners are removed before the views are dropped, so they no longer call back into the
    // activity.
    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
  }
}
