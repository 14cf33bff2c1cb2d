/*
 * Connects PwdActivity to its layout. The constructor resolves the four input fields and the get
 * view from the root view, then attaches debounced click listeners so that get calls getCode() and
 * sure calls sure(). unbind clears the activity's fields, detaches both listeners and may run only
 * once.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class PwdActivity_ViewBinding implements Unbinder {
  private PwdActivity target;

  private View view7f0a02d6;

  private View view7f0a01f6;

  public PwdActivity_ViewBinding(PwdActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  public PwdActivity_ViewBinding(final PwdActivity target, View source) {
    this.target = target;

    View view;
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AppCompatEditText.class);
    target.pwdSure = Utils.findRequiredViewAsType(source, R.id.pwdSure, "field 'pwdSure'", AppCompatEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", AppCompatEditText.class);
    // The get view is both a bound field and a click target, so it is looked up once here and cast
    // for the field on the next line.
    view = Utils.findRequiredView(source, R.id.get, "field 'getCode' and method 'getCode'");
    // castView throws an exception naming the field if the view is not an AppCompatTextView.
    target.getCode = Utils.castView(view, R.id.get, "field 'getCode'", AppCompatTextView.class);
    // Listener views are kept in fields so unbind can detach them.
    view7f0a02d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // The sure view has only a click method, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
    view7f0a01f6 = view;
    // Debouncing stops a rapid double tap from sending the password change request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override
  public void unbind() {
    PwdActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd = null;
    target.pwdSure = null;
    target.phone = null;
    target.verifyCode = null;
    target.getCode = null;

    // Clearing the listeners drops the references from these views to the activity.
    view7f0a02d6.setOnClickListener(null);
    view7f0a02d6 = null;
    view7f0a01f6.setOnClickListener(null);
    view7f0a01f6 = null;
  }
}
