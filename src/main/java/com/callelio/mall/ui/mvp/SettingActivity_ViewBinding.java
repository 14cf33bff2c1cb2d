/*
 * Binds the settings screen: the version and logout views go into the activity's fields, and taps
 * on version, logout, changePwd and protocol call the matching activity methods. The four clicked
 * views are held in fields so that unbind can detach their listeners after nulling the activity's
 * fields.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view7f0a07a1;

  private View view7f0a07a2;

  private View view7f0a07a3;

  private View view7f0a07a4;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Version is both a field and a click target, so it is found once, cast for the field and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'checkUpdate'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", AppCompatTextView.class);
    view7f0a07a1 = view;
    // A debounced listener, so taps that arrive before it re-enables are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    // Logout is stored as a plain View, so no cast is needed.
    target.logout = view;
    view7f0a07a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // changePwd and protocol get listeners only; no activity field holds these views.
    view = Utils.findRequiredView(source, R.id.changePwd, "method 'changePwd'");
    view7f0a07a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'protocol'");
    view7f0a07a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second call to unbind throw.
    this.target = null;

    target.version = null;
    target.logout = null;

    view7f0a07a1.setOnClickListener(null);
    view7f0a07a1 = null;
    view7f0a07a2.setOnClickListener(null);
    view7f0a07a2 = null;
    view7f0a07a3.setOnClickListener(null);
    view7f0a07a3 = null;
    view7f0a07a4.setOnClickListener(null);
    view7f0a07a4 = null;
  }
}
