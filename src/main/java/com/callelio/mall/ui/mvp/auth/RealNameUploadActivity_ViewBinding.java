/*
 * Wires a RealNameUploadActivity to its views. The constructor finds six display views and a
 * submit view in the given root and stores them in the activity's fields. It then attaches
 * debounced click listeners that call the activity's submit, businessLicense and idCard methods.
 * The three clicked views are also kept here so unbind can detach their listeners. The constructor
 * must run before the activity reads those fields, and unbind works once: a second call throws
 * IllegalStateException.
 */
package com.callelio.mall.ui.mvp.auth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class RealNameUploadActivity_ViewBinding implements Unbinder {
  private RealNameUploadActivity target;

  private View view7f09042f;

  private View view7f0900f5;

  private View view7f090215;

  @UiThread
  public RealNameUploadActivity_ViewBinding(RealNameUploadActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameUploadActivity_ViewBinding(final RealNameUploadActivity target, View source) {
    this.target = target;

    View view;
    target.licenseTitle = Utils.findRequiredViewAsType(source, R.id.licenseTitle, "field 'licenseTitle'", CheckableTextView.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", AppCompatImageView.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.cardTitle, "field 'cardTitle'", CheckableTextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", AppCompatImageView.class);
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.codeTitle, "field 'codeTitle'", CheckableTextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatEditText.class);
    // The submit view is looked up once, cast to CheckableTextView for the field and reused for
    // the listener, so the description names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", CheckableTextView.class);
    // Kept so unbind can clear this listener after the activity field has been nulled.
    view7f09042f = view;
    // The debouncing listener swallows further taps until the current one is posted, so a double
    // tap does not run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // businessLicense and idCard have no activity field, so only this binding holds these views,
    // for their listeners.
    view = Utils.findRequiredView(source, R.id.businessLicense, "method 'businessLicense'");
    view7f0900f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.idCard, "method 'idCard'");
    view7f090215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameUploadActivity target = this.target;
    // target doubles as the bound flag, and null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseTitle = null;
    target.license = null;
    target.cardTitle = null;
    target.card = null;
    target.codeTitle = null;
    target.code = null;
    target.submit = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the activity.
    view7f09042f.setOnClickListener(null);
    view7f09042f = null;
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f090215.setOnClickListener(null);
    view7f090215 = null;
  }
}
