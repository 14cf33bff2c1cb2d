/*
 * Binds the WeChat phone-binding screen's views to LoginWxActivity fields and wires clicks on
 * agree, sendCode and login to the matching methods; unbind reverses both. Every view is looked up
 * under the source root and is required, so a missing id or a wrong type throws during
 * construction. The three clickable views are also kept here so that unbind can detach their
 * listeners. avatar and nickname are bound without listeners.
 */
package com.callelio.mall.ui.mvp.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.CircleImageView;

public class LoginWxActivity_ViewBinding implements Unbinder {
  private LoginWxActivity target;

  private View agreeView;

  private View sendCodeView;

  private View loginView;

  public LoginWxActivity_ViewBinding(LoginWxActivity target) {
    // Searches from the decor view, so an id anywhere in the activity window is found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginWxActivity_ViewBinding(final LoginWxActivity target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", CheckableTextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", AppCompatTextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", AppCompatTextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // One lookup serves both purposes: the login view is stored in target.login and also gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'login'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", AppCompatTextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginWxActivity target = this.target;
    // target doubles as the bound flag; it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.agree = null;
    target.protocol = null;
    target.phone = null;
    target.code = null;
    target.sendCode = null;
    target.login = null;

    // Detaching the listeners releases the anonymous classes that reference the activity, and
    // nulling the fields lets the views go.
    agreeView.setOnClickListener(null);
    agreeView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
