/*
 * Wires PriceActivity's views. The constructor looks up title, price and back in the given root
 * view and gives back a click listener that calls back(). unbind later clears these references.
 * The one-argument constructor searches from the activity window's decor view.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class PriceActivity_ViewBinding implements Unbinder {
  private PriceActivity target;

  private View view7f0a00a8;

  public PriceActivity_ViewBinding(PriceActivity target) {
    // The decor view is the root of the whole window, so every view set by the activity's layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public PriceActivity_ViewBinding(final PriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    // Kept so unbind can detach the listener later.
    view7f0a00a8 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PriceActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f0a00a8.setOnClickListener(null);
    view7f0a00a8 = null;
  }
}
