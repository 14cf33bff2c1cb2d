/*
 * Binds OverSoldActivity's five view fields from the given root and sends debounced clicks on the
 * sure view to close. animView is looked up as a plain View without a type check, while the others
 * are cast to their declared types. The sure view has no activity field, so it is kept here for
 * unbind. unbind nulls every bound field, removes that listener and throws IllegalStateException
 * if bindings were already cleared.
 */
package com.callelio.mall.ui.mvp.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class OverSoldActivity_ViewBinding implements Unbinder {
  private OverSoldActivity target;

  private View view7f09046d;

  @UiThread
  public OverSoldActivity_ViewBinding(OverSoldActivity target) {
    // Searches from the decor view, so the activity's layout must be set before this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverSoldActivity_ViewBinding(final OverSoldActivity target, View source) {
    this.target = target;

    View view;
    target.overSold = Utils.findRequiredViewAsType(source, R.id.overSold, "field 'overSold'", AppCompatTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.animView = Utils.findRequiredView(source, R.id.animView, "field 'animView'");
    target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'close'");
    view7f09046d = view;
    // Debouncing drops rapid repeat taps, and close itself cancels any drop still running for taps
    // that get through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OverSoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overSold = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.animView = null;
    target.anim = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
  }
}
