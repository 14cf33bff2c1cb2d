/*
 * Binds LoginActivity's annotated fields to views in its layout and routes clicks to its handler
 * methods, using ButterKnife's internal Utils rather than the app's own Utils class. The
 * constructor looks up every view, casting where the field type needs it, and wraps each click in
 * a DebouncingOnClickListener that calls the matching method on the target. The view7f fields keep
 * the clicked views so unbind can detach their listeners. unbind may run only once, and afterwards
 * the activity's view fields are null.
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
import com.google.android.material.tabs.TabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view7f0900ad;

  /**
   * Holds the agree view for unbind.
   */
  private View view7f09006f;

  /**
   * Holds the sendCode view for unbind.
   */
  private View view7f0903d5;

  /**
   * Holds the onKey view for unbind.
   */
  private View view7f0902f7;

  /**
   * Holds the login view for unbind.
   */
  private View view7f09027f;

  /**
   * Holds the register view for unbind.
   */
  private View view7f09038f;

  /**
   * Holds the forgetPwd view for unbind.
   */
  private View view7f0901ce;

  /**
   * Holds the wechat view for unbind.
   */
  private View view7f090534;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binding an activity without a source view searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when a required view is missing from
    // the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'finished'");
    target.back = view;
    view7f0900ad = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap on back calls finished once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finished();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mobile'", AppCompatEditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AppCompatEditText.class);
    target.codeLayout = Utils.findRequiredView(source, R.id.codeLayout, "field 'codeLayout'");
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'getCode'");
    // sendCode is both a field and a click source, so the view is found once and then cast to
    // AppCompatTextView.
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", AppCompatTextView.class);
    view7f0903d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", CheckableTextView.class);
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", AppCompatTextView.class);
    // forgetPwd, register, login, wechat and onKey have no field on the activity, so only the
    // listener and its holder field are set.
    view = Utils.findRequiredView(source, R.id.forgetPwd, "method 'forgetPwd'");
    view7f0901ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    view7f09038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'login'");
    view7f09027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'weChat'");
    view7f090534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.onKey, "method 'onKey'");
    view7f0902f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKey();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.toolbar = null;
    target.back = null;
    target.tabLayout = null;
    target.mobile = null;
    target.pwd = null;
    target.codeLayout = null;
    target.code = null;
    target.sendCode = null;
    target.agree = null;
    target.protocol = null;

    // Listeners are removed so the views no longer hold closures that reference the activity.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0903d5.setOnClickListener(null);
    view7f0903d5 = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
    view7f09038f.setOnClickListener(null);
    view7f09038f = null;
    view7f09027f.setOnClickListener(null);
    view7f09027f = null;
    view7f090534.setOnClickListener(null);
    view7f090534 = null;
    view7f0902f7.setOnClickListener(null);
    view7f0902f7 = null;
  }
}
