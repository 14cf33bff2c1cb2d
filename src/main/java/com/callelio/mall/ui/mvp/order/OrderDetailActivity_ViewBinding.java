/*
 * Binds OrderDetailActivity to its layout: the constructor finds every required view under a root
 * view, stores most of them in the activity's fields, and attaches debounced click listeners that
 * route to the activity's handler methods. Several views share one handler, so copyCode, consult,
 * logistics and again each have more than one trigger. Six clickable views are kept only in this
 * binding rather than on the activity. Fields such as view2131624032 hold each view that received
 * a listener so that unbind can detach them. Binding happens once in the constructor, and unbind
 * may be called only once after it.
 */
package com.callelio.mall.ui.mvp.order;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * One field per view given a click listener, sixteen in all, read only by unbind to clear each
   * listener.
   */
  private View view2131624032;

  private View view2131624164;

  private View view2131624169;

  private View view2131624150;

  private View view2131624147;

  private View view2131624153;

  private View view2131624158;

  private View view2131624134;

  private View view2131624139;

  private View view2131624142;

  private View view2131624145;

  private View view2131624148;

  private View view2131624151;

  private View view2131624154;

  private View view2131624157;

  private View view2131624160;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs or the required lookups throw.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws IllegalStateException
   * naming the field from the description string, and fields assigned before the failure stay set.
   * target is final because the listeners below capture it.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The view is fetched uncast first because it serves twice: cast into the back field, and as
    // the owner of the close listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'close'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    view2131624032 = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable has run,
    // which keeps a double tap from calling close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.orderStatus, "field 'orderStatus'", AppCompatTextView.class);
    target.orderHint = Utils.findRequiredViewAsType(source, R.id.orderHint, "field 'orderHint'", AppCompatTextView.class);
    target.namePhone = Utils.findRequiredViewAsType(source, R.id.namePhone, "field 'namePhone'", AppCompatTextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", AppCompatTextView.class);
    target.logistics = Utils.findRequiredViewAsType(source, R.id.logistics, "field 'logistics'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    // orderAmount, orderRefund and groupBuyRefund are stored as plain Views without a cast, so any
    // view class with those ids is accepted. groupBuyRefund reads the id groupBuyFailed.
    target.orderAmount = Utils.findRequiredView(source, R.id.orderAmount, "field 'orderAmount'");
    target.orderRefund = Utils.findRequiredView(source, R.id.orderRefund, "field 'orderRefund'");
    target.groupBuyRefund = Utils.findRequiredView(source, R.id.groupBuyFailed, "field 'groupBuyRefund'");
    target.groupBuyRefundAmount = Utils.findRequiredViewAsType(source, R.id.orderGroupBuyRefundAmount, "field 'groupBuyRefundAmount'", AppCompatTextView.class);
    target.orderRefundType = Utils.findRequiredViewAsType(source, R.id.orderRefundType, "field 'orderRefundType'", AppCompatTextView.class);
    target.orderRefundAmount = Utils.findRequiredViewAsType(source, R.id.orderRefundAmount, "field 'orderRefundAmount'", AppCompatTextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", AppCompatTextView.class);
    target.walletTitle = Utils.findRequiredViewAsType(source, R.id.walletTitle, "field 'walletTitle'", AppCompatTextView.class);
    // Field and id names differ here and in the next two lines: useWallet reads wallet, realPay
    // reads pay and walletRefund reads refund, so renaming a layout id means changing the id here,
    // not the field.
    target.useWallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'useWallet'", AppCompatTextView.class);
    target.realPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'realPay'", AppCompatTextView.class);
    target.walletRefund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'walletRefund'", AppCompatTextView.class);
    // These containers are also taken as plain Views, so no type check is made on them.
    target.coupon = Utils.findRequiredView(source, R.id.coupon, "field 'coupon'");
    target.walletPayView = Utils.findRequiredView(source, R.id.walletPayView, "field 'walletPayView'");
    target.payView = Utils.findRequiredView(source, R.id.payView, "field 'payView'");
    target.walletRefundView = Utils.findRequiredView(source, R.id.walletRefundView, "field 'walletRefundView'");
    target.agioView = Utils.findRequiredView(source, R.id.agioView, "field 'agioView'");
    target.agio = Utils.findRequiredViewAsType(source, R.id.agio, "field 'agio'", AppCompatTextView.class);
    target.couponAmount = Utils.findRequiredViewAsType(source, R.id.couponAmount, "field 'couponAmount'", AppCompatTextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", AppCompatTextView.class);
    target.logisticsHint = Utils.findRequiredViewAsType(source, R.id.logisticsHint, "field 'logisticsHint'", AppCompatTextView.class);
    target.msgLayout = Utils.findRequiredView(source, R.id.msgLayout, "field 'msgLayout'");
    target.leaveMsg = Utils.findRequiredViewAsType(source, R.id.leaveMsg, "field 'leaveMsg'", AppCompatTextView.class);
    // These five sections are read as RelativeLayout, so changing any of them in the layout to
    // another class makes the cast fail at bind time.
    target.waitPay = Utils.findRequiredViewAsType(source, R.id.waitPay, "field 'waitPay'", RelativeLayout.class);
    target.waitSend = Utils.findRequiredViewAsType(source, R.id.waitSend, "field 'waitSend'", RelativeLayout.class);
    target.waitReceipt = Utils.findRequiredViewAsType(source, R.id.waitReceipt, "field 'waitReceipt'", RelativeLayout.class);
    target.afterSale = Utils.findRequiredViewAsType(source, R.id.afterSale, "field 'afterSale'", RelativeLayout.class);
    // The close field is a RelativeLayout, while close() is the back button's handler; they are
    // separate members that share a name.
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", RelativeLayout.class);
    // Bound both as the waitPayPay field and as the trigger for pay.
    view = Utils.findRequiredView(source, R.id.waitPayPay, "field 'waitPayPay' and method 'pay'");
    target.waitPayPay = Utils.castView(view, R.id.waitPayPay, "field 'waitPayPay'", AppCompatTextView.class);
    view2131624164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // waitSendCopyCode, waitReceiptCopyCode and afterSaleCopyCode all call copyCode with no
    // arguments, so that one method serves three sections and receives nothing telling them apart.
    view = Utils.findRequiredView(source, R.id.waitSendCopyCode, "field 'waitSendCopyCode' and method 'copyCode'");
    target.waitSendCopyCode = Utils.castView(view, R.id.waitSendCopyCode, "field 'waitSendCopyCode'", AppCompatTextView.class);
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    // The field is waitSendRefundReview, but its click goes to cancelMsg rather than to a method
    // with a matching name.
    view = Utils.findRequiredView(source, R.id.waitSendRefundReview, "field 'waitSendRefundReview' and method 'cancelMsg'");
    target.waitSendRefundReview = Utils.castView(view, R.id.waitSendRefundReview, "field 'waitSendRefundReview'", AppCompatTextView.class);
    view2131624150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceiptCopyCode, "field 'waitReceiptCopyCode' and method 'copyCode'");
    target.waitReceiptCopyCode = Utils.castView(view, R.id.waitReceiptCopyCode, "field 'waitReceiptCopyCode'", AppCompatTextView.class);
    view2131624147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.afterSaleCopyCode, "field 'afterSaleCopyCode' and method 'copyCode'");
    target.afterSaleCopyCode = Utils.castView(view, R.id.afterSaleCopyCode, "field 'afterSaleCopyCode'", AppCompatTextView.class);
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    // afterSaleLogistics calls the logistics method, which is distinct from the logistics text
    // field bound above.
    view = Utils.findRequiredView(source, R.id.afterSaleLogistics, "field 'afterSaleLogistics' and method 'logistics'");
    target.afterSaleLogistics = Utils.castView(view, R.id.afterSaleLogistics, "field 'afterSaleLogistics'", AppCompatTextView.class);
    view2131624158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logistics();
      }
    });
    // afterSaleReturn calls consult, the same handler used by waitSendConsult further down.
    view = Utils.findRequiredView(source, R.id.afterSaleReturn, "field 'afterSaleReturn' and method 'consult'");
    target.afterSaleReturn = Utils.castView(view, R.id.afterSaleReturn, "field 'afterSaleReturn'", AppCompatTextView.class);
    view2131624134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consult();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitSendAgio, "field 'waitSendAgio' and method 'payAgio'");
    target.waitSendAgio = Utils.castView(view, R.id.waitSendAgio, "field 'waitSendAgio'", AppCompatTextView.class);
    view2131624139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payAgio();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitSendReplenish, "field 'waitSendReplenish' and method 'replenish'");
    target.waitSendReplenish = Utils.castView(view, R.id.waitSendReplenish, "field 'waitSendReplenish'", AppCompatTextView.class);
    view2131624142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replenish();
      }
    });
    // waitSendMore and afterSaleMore are bound as fields but get no listener from this binding.
    target.waitSendMore = Utils.findRequiredViewAsType(source, R.id.waitSendMore, "field 'waitSendMore'", AppCompatTextView.class);
    target.afterSaleMore = Utils.findRequiredViewAsType(source, R.id.afterSaleMore, "field 'afterSaleMore'", AppCompatTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // From here on, views are bound for clicks only: they are not stored on the activity, and the
    // fields view2131624145 through view2131624160 are the only references, used by unbind.
    view = Utils.findRequiredView(source, R.id.waitPayCancel, "method 'cancelOrder'");
    view2131624145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitSendConsult, "method 'consult'");
    view2131624148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consult();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceiptLogistics, "method 'logistics'");
    view2131624151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitReceiptSure, "method 'done'");
    view2131624154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // afterSaleAgain and closeAgain both call again, so one handler serves both sections.
    view = Utils.findRequiredView(source, R.id.afterSaleAgain, "method 'again'");
    view2131624157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.again();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAgain, "method 'again'");
    view2131624160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.again();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local, then nulls the field before clearing, so a second unbind hits the
    // null check and throws rather than clearing twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references; any handler that reads these
    // fields after unbind sees null.
    target.toolbar = null;
    target.scrollView = null;
    target.back = null;
    target.title = null;
    target.orderStatus = null;
    target.orderHint = null;
    target.namePhone = null;
    target.detail = null;
    target.logistics = null;
    target.recyclerView = null;
    target.orderNo = null;
    target.time = null;
    target.orderAmount = null;
    target.orderRefund = null;
    target.groupBuyRefund = null;
    target.groupBuyRefundAmount = null;
    target.orderRefundType = null;
    target.orderRefundAmount = null;
    target.total = null;
    target.walletTitle = null;
    target.useWallet = null;
    target.realPay = null;
    target.walletRefund = null;
    target.coupon = null;
    target.walletPayView = null;
    target.payView = null;
    target.walletRefundView = null;
    target.agioView = null;
    target.agio = null;
    target.couponAmount = null;
    target.totalAmount = null;
    target.logisticsHint = null;
    target.msgLayout = null;
    target.leaveMsg = null;
    target.waitPay = null;
    target.waitSend = null;
    target.waitReceipt = null;
    target.afterSale = null;
    target.close = null;
    target.waitPayPay = null;
    target.waitSendCopyCode = null;
    target.waitSendRefundReview = null;
    target.waitReceiptCopyCode = null;
    target.afterSaleCopyCode = null;
    target.afterSaleLogistics = null;
    target.afterSaleReturn = null;
    target.waitSendAgio = null;
    target.waitSendReplenish = null;
    target.waitSendMore = null;
    target.afterSaleMore = null;
    target.refreshLayout = null;

    // Clearing each listener detaches the anonymous listener, which captured the activity, from
    // its view. The field is then nulled so the binding holds no views.
    view2131624032.setOnClickListener(null);
    view2131624032 = null;
    view2131624164.setOnClickListener(null);
    view2131624164 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624158.setOnClickListener(null);
    view2131624158 = null;
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
    view2131624139.setOnClickListener(null);
    view2131624139 = null;
    view2131624142.setOnClickListener(null);
    view2131624142 = null;
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624148.setOnClickListener(null);
    view2131624148 = null;
    view2131624151.setOnClickListener(null);
    view2131624151 = null;
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
    view2131624157.setOnClickListener(null);
    view2131624157 = null;
    view2131624160.setOnClickListener(null);
    view2131624160 = null;
  }
}
