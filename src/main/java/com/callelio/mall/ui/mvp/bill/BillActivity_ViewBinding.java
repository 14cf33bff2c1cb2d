/*
 * Wires BillActivity's three text views and its order and home buttons from a source view, and
 * undoes it on unbind. The one-argument constructor uses the window's decor view as the source.
 * Each button's view is kept in a field so unbind can remove its click listener. Clicks go through
 * DebouncingOnClickListener, which drops a second click that arrives before the first has been
 * handled.
 */
package com.callelio.mall.ui.mvp.bill;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  private View view7f0a079b;

  private View view7f0a079c;

  public BillActivity_ViewBinding(BillActivity target) {
    // Views are searched under the decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    // The view is found without a type check because only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.order, "method 'order'");
    view7f0a079b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'home'");
    view7f0a079c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.orderNo = null;
    target.time = null;

    // Each listener is removed before its view reference is dropped, so a view that outlives the
    // binding no longer calls into the activity.
    view7f0a079b.setOnClickListener(null);
    view7f0a079b = null;
    view7f0a079c.setOnClickListener(null);
    view7f0a079c = null;
  }
}
