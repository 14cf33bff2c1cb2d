/*
 * Binds the checkout screen's views into CheckoutActivity's fields and routes clicks on seven of
 * them to the activity's handlers. The constructor looks up each view by id, casts it where a
 * typed field needs that, and attaches a debouncing listener to the confirm button, the two wallet
 * options and the four payment rows. unbind() reverses this: it nulls every bound field on the
 * activity, detaches the seven listeners, and may be called only once per binding.
 */
package com.callelio.mall.ui.mvp.checkout;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableRelativeLayout;
import com.callelio.mall.ui.view.CheckableTextView;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it to null, and a second unbind()
   * checks for that null.
   */
  private CheckoutActivity target;

  /**
   * Each *Click field keeps its clicked view so unbind() can still detach the listener after the
   * matching activity field has been nulled.
   */
  private View sureClick;
  private View useWalletClick;
  private View noneWalletClick;
  private View payAliClick;
  private View payWxClick;
  private View payUnionClick;
  private View payPublicClick;

  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted description goes into that error message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.totalAmountNum = Utils.findRequiredViewAsType(source, R.id.totalAmountNum, "field 'totalAmountNum'", AppCompatTextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", AppCompatTextView.class);
    // The confirm view is found once and used twice: it is stored in the activity field and it
    // receives the click listener, so the message names both the field and callPay.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'callPay'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", AppCompatTextView.class);
    sureClick = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap does not call callPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPay();
      }
    });
    target.noneFixedHint = Utils.findRequiredViewAsType(source, R.id.noneFixedHint, "field 'noneFixedHint'", CheckableTextView.class);
    // agio, coupon and walletRg are bound as plain View with no cast, so the layout may use any
    // view type for them.
    target.agio = Utils.findRequiredView(source, R.id.agio, "field 'agio'");
    target.totalAmount2 = Utils.findRequiredViewAsType(source, R.id.totalAmount2, "field 'totalAmount2'", AppCompatTextView.class);
    target.hasPaid = Utils.findRequiredViewAsType(source, R.id.hasPaid, "field 'hasPaid'", AppCompatTextView.class);
    target.agioAmount = Utils.findRequiredViewAsType(source, R.id.agioAmount, "field 'agioAmount'", AppCompatTextView.class);
    target.coupon = Utils.findRequiredView(source, R.id.coupon, "field 'coupon'");
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.couponTitle, "field 'couponTitle'", AppCompatTextView.class);
    target.couponAmount = Utils.findRequiredViewAsType(source, R.id.couponAmount, "field 'couponAmount'", AppCompatTextView.class);
    // The field is named couponRv but is bound to the id couponList.
    target.couponRv = Utils.findRequiredViewAsType(source, R.id.couponList, "field 'couponRv'", RecyclerView.class);
    target.walletTitle = Utils.findRequiredViewAsType(source, R.id.walletTitle, "field 'walletTitle'", AppCompatTextView.class);
    target.walletAmount = Utils.findRequiredViewAsType(source, R.id.walletAmount, "field 'walletAmount'", AppCompatTextView.class);
    target.walletRg = Utils.findRequiredView(source, R.id.walletRg, "field 'walletRg'");
    // walletRb1 calls useWallet and walletRb2 calls useWalletNone. The binding does not keep the
    // two exclusive; that is left to those methods.
    view = Utils.findRequiredView(source, R.id.walletRb1, "field 'useWallet' and method 'useWallet'");
    target.useWallet = Utils.castView(view, R.id.walletRb1, "field 'useWallet'", CheckableTextView.class);
    useWalletClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.walletRb2, "field 'noneWallet' and method 'useWalletNone'");
    target.noneWallet = Utils.castView(view, R.id.walletRb2, "field 'noneWallet'", CheckableTextView.class);
    noneWalletClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useWalletNone();
      }
    });
    // Each of the four payment rows is a CheckableRelativeLayout with its own handler; which row
    // ends up checked is decided in the activity methods.
    view = Utils.findRequiredView(source, R.id.payAli, "field 'payAli' and method 'useAli'");
    target.payAli = Utils.castView(view, R.id.payAli, "field 'payAli'", CheckableRelativeLayout.class);
    payAliClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useAli();
      }
    });
    view = Utils.findRequiredView(source, R.id.payWx, "field 'payWx' and method 'useWx'");
    target.payWx = Utils.castView(view, R.id.payWx, "field 'payWx'", CheckableRelativeLayout.class);
    payWxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useWx();
      }
    });
    view = Utils.findRequiredView(source, R.id.payUnion, "field 'payUnion' and method 'useUnion'");
    target.payUnion = Utils.castView(view, R.id.payUnion, "field 'payUnion'", CheckableRelativeLayout.class);
    payUnionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useUnion();
      }
    });
    view = Utils.findRequiredView(source, R.id.payPublic, "field 'payPublic' and method 'usePublic'");
    target.payPublic = Utils.castView(view, R.id.payPublic, "field 'payPublic'", CheckableRelativeLayout.class);
    payPublicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usePublic();
      }
    });
    target.payHint = Utils.findRequiredViewAsType(source, R.id.payHint, "field 'payHint'", CheckableTextView.class);
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // A second unbind() fails here instead of nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the state counts as unbound even
    // though the rest of this method still runs.
    this.target = null;

    target.coordinatorLayout = null;
    target.totalAmountNum = null;
    target.totalAmount = null;
    target.sure = null;
    target.noneFixedHint = null;
    target.agio = null;
    target.totalAmount2 = null;
    target.hasPaid = null;
    target.agioAmount = null;
    target.coupon = null;
    target.couponTitle = null;
    target.couponAmount = null;
    target.couponRv = null;
    target.walletTitle = null;
    target.walletAmount = null;
    target.walletRg = null;
    target.useWallet = null;
    target.noneWallet = null;
    target.payAli = null;
    target.payWx = null;
    target.payUnion = null;
    target.payPublic = null;
    target.payHint = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the activity after unbind.
    sureClick.setOnClickListener(null);
    sureClick = null;
    useWalletClick.setOnClickListener(null);
    useWalletClick = null;
    noneWalletClick.setOnClickListener(null);
    noneWalletClick = null;
    payAliClick.setOnClickListener(null);
    payAliClick = null;
    payWxClick.setOnClickListener(null);
    payWxClick = null;
    payUnionClick.setOnClickListener(null);
    payUnionClick = null;
    payPublicClick.setOnClickListener(null);
    payPublicClick = null;
  }
}
