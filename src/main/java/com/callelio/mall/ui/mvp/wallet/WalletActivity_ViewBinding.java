/*
 * Connects WalletActivity's views and click handlers for ButterKnife. The constructor looks up
 * each view by id under the given root, assigns the activity's fields and attaches debounced click
 * listeners that call account, pwd, withdraw, bank and protocol. unbind reverses this by clearing
 * the fields and listeners, and it can run only once per binding.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it and uses that to detect a second call.
   */
  private WalletActivity target;

  private View view7f09003d;

  private View view7f09036b;

  private View view7f090537;

  private View view7f0900ae;

  private View view7f090367;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception naming the field or method when the id is missing
   * from the layout or has the wrong type. A layout change therefore fails here at bind time
   * rather than later as a null.
   */
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
    target.amountHint = Utils.findRequiredViewAsType(source, R.id.amountHint, "field 'amountHint'", AppCompatTextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", AppCompatTextView.class);
    target.trade = Utils.findRequiredViewAsType(source, R.id.trade, "field 'trade'", AppCompatTextView.class);
    target.rechargeLayout = Utils.findRequiredView(source, R.id.rechargeLayout, "field 'rechargeLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view7f09003d = Utils.findRequiredView(source, R.id.account, "method 'account'");
    // DebouncingOnClickListener drops clicks that arrive right after another one, which keeps a
    // double tap from opening two screens.
    view7f09003d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.account();
      }
    });
    view7f09036b = Utils.findRequiredView(source, R.id.pwd, "method 'pwd'");
    view7f09036b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pwd();
      }
    });
    view7f090537 = Utils.findRequiredView(source, R.id.withdraw, "method 'withdraw'");
    view7f090537.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
    view7f0900ae = Utils.findRequiredView(source, R.id.bank, "method 'bank'");
    view7f0900ae.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bank();
      }
    });
    view7f090367 = Utils.findRequiredView(source, R.id.protocol, "method 'protocol'");
    view7f090367.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.amount = null;
    target.amountHint = null;
    target.date = null;
    target.trade = null;
    target.rechargeLayout = null;
    target.recyclerView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view7f09003d.setOnClickListener(null);
    view7f09003d = null;
    view7f09036b.setOnClickListener(null);
    view7f09036b = null;
    view7f090537.setOnClickListener(null);
    view7f090537 = null;
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f090367.setOnClickListener(null);
    view7f090367 = null;
  }
}
