/*
 * Attaches the two click handlers of AnchorHomeActivity. The views with ids reserve and anytime
 * call reserve() and anytime() through debounced listeners. The views are kept only so unbind can
 * detach them, and no activity fields are bound.
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class AnchorHomeActivity_ViewBinding implements Unbinder {
  private AnchorHomeActivity target;

  private View view7f090397;

  private View view7f090089;

  public AnchorHomeActivity_ViewBinding(AnchorHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnchorHomeActivity_ViewBinding(final AnchorHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.reserve, "method 'reserve'");
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reserve();
      }
    });
    view = Utils.findRequiredView(source, R.id.anytime, "method 'anytime'");
    view7f090089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anytime();
      }
    });
  }

  /**
   * Throws if called twice. It removes both listeners so the views stop referring to the activity.
   */
  @Override
  public void unbind() {
    AnchorHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f090089.setOnClickListener(null);
    view7f090089 = null;
  }
}
