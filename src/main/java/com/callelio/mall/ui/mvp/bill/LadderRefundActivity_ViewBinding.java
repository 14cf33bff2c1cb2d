/*
 * Binds LadderRefundActivity's recyclerView and amount fields from the given root view and routes
 * debounced clicks on the wallet view to toWallet. The wallet view has no activity field and is
 * held here only so unbind can remove its listener. unbind nulls the activity fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.callelio.mall.ui.mvp.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class LadderRefundActivity_ViewBinding implements Unbinder {
  private LadderRefundActivity target;

  private View view7f090527;

  @UiThread
  public LadderRefundActivity_ViewBinding(LadderRefundActivity target) {
    // Searches from the decor view, so the activity's layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LadderRefundActivity_ViewBinding(final LadderRefundActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.wallet, "method 'toWallet'");
    view7f090527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWallet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LadderRefundActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.amount = null;

    view7f090527.setOnClickListener(null);
    view7f090527 = null;
  }
}
