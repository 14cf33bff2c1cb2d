/*
 * Connects a LoginNewActivity's views to its fields and sends clicks on six views to its methods,
 * then undoes both in unbind. The constructor finds each view by id under the source view and
 * stores it on the activity. For each clickable view it also keeps its own reference, so that
 * unbind can remove the listener later. The login, wechat and account views are held only here,
 * not on the activity. unbind may be called once, after construction.
 */
package com.callelio.mall.ui.mvp.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class LoginNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null the binding counts as released, and a second unbind fails.
   */
  private LoginNewActivity target;

  private View backView;

  private View agreeView;

  private View sendCodeView;

  private View loginView;

  private View wechatView;

  private View accountView;

  public LoginNewActivity_ViewBinding(LoginNewActivity target) {
    // Searches from the window's decor view, so every id must be somewhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public LoginNewActivity_ViewBinding(final LoginNewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // findRequiredView throws IllegalStateException if the id is absent; the description string
    // only feeds that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'finished'");
    target.back = view;
    backView = view;
    // Butter Knife's debouncing listener shares one enabled flag across all such listeners, so a
    // rapid second tap on this or any bound view is ignored until the main thread resets it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finished();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    // castView throws if the view with this id is not a CheckableTextView.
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
    // The login view has no activity field; loginView keeps it only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'weChat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "method 'account'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
  }

  @Override
  public void unbind() {
    LoginNewActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.back = null;
    target.agree = null;
    target.protocol = null;
    target.phone = null;
    target.code = null;
    target.sendCode = null;

    // Removing each listener drops the anonymous classes that reference the activity, so the views
    // no longer keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    accountView.setOnClickListener(null);
    accountView = null;
  }
}
