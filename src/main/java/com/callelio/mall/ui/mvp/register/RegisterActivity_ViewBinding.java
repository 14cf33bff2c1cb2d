/*
 * Connects RegisterActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type, stores it in the
 * target, and gives the clickable views listeners that call the matching target method. Views that
 * both fill a field and take a click are found once and then cast, so both uses share one
 * instance. unbind reverses this work and may be called only once.
 */
package com.callelio.mall.ui.mvp.register;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners even after the
   * target's fields are cleared.
   */
  private View getCodeClickView;

  private View agreeClickView;

  private View registerClickView;

  private View alreadyHaveClickView;

  private View protocolClickView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so every id must be found in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AppCompatEditText.class);
    target.pwdSure = Utils.findRequiredViewAsType(source, R.id.pwdSure, "field 'pwdSure'", AppCompatEditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.get, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view, R.id.get, "field 'getCode'", AppCompatTextView.class);
    getCodeClickView = view;
    // A DebouncingOnClickListener is used on every clickable view, so rapid repeat taps are
    // filtered before they reach the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.symbol = Utils.findRequiredView(source, R.id.symbol, "field 'symbol'");
    target.recommendCode = Utils.findRequiredViewAsType(source, R.id.recommendCode, "field 'recommendCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", CheckableTextView.class);
    agreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'register'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", CheckableTextView.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // alreadyHave and protocol have no field in the target; only their click handler is wired.
    view = Utils.findRequiredView(source, R.id.alreadyHave, "method 'alreadyHave'");
    alreadyHaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alreadyHave();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'protocol'");
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind, or one made after target was cleared, fails fast here rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.pwd = null;
    target.pwdSure = null;
    target.verifyCode = null;
    target.getCode = null;
    target.symbol = null;
    target.recommendCode = null;
    target.agree = null;
    target.register = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the
    // activity is no longer referenced from its views.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    agreeClickView.setOnClickListener(null);
    agreeClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
    alreadyHaveClickView.setOnClickListener(null);
    alreadyHaveClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
  }
}
