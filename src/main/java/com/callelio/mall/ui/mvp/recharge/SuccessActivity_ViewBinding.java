/*
 * Binds SuccessActivity's amount, given and describe text views by id and routes clicks on the
 * sure view to its done method. The sure view is kept in view_sure so that unbind can remove the
 * listener after nulling the text fields. unbind works only once and throws on a repeat.
 */
package com.callelio.mall.ui.mvp.recharge;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  private SuccessActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View view_sure;

  public SuccessActivity_ViewBinding(SuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
    target.given = Utils.findRequiredViewAsType(source, R.id.given, "field 'given'", AppCompatTextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'done'");
    view_sure = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a fast double tap calls done once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    SuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.given = null;
    target.describe = null;

    view_sure.setOnClickListener(null);
    view_sure = null;
  }
}
