/*
 * Shows one order's details and runs the actions offered for it. initView reads the order id from
 * the launching Intent, sets up the item list and pull-to-refresh, and starts a load through the
 * presenter. The presenter answers through the OrderContract.View callbacks. The main one is
 * success(OrderInfo), which stores the order in orderInfo, fills the text and amount rows, and
 * then calls initOperate to show the button bar for the order's status. Click handlers use
 * orderInfo and orderId to open fragment dialogs or to call the presenter or Api, and
 * operateSuccess reloads the order so the screen shows the change. Handlers that read orderInfo
 * without a null check need a load to have succeeded first.
 */
package com.callelio.mall.ui.mvp.order;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CopyCodeResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LogisticsResult;
import com.callelio.mall.http.entity.OrderCancelMsg;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderInfoList;
import com.callelio.mall.http.entity.OrderReturnMsg;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.ui.adapter.OrderDetailItemAdapter;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.view.DialogAddress;
import com.callelio.mall.ui.view.DialogAgio;
import com.callelio.mall.ui.view.DialogConfirm;
import com.callelio.mall.ui.view.DialogConfirmRv;
import com.callelio.mall.ui.view.DialogConsult;
import com.callelio.mall.ui.view.DialogCopyCode;
import com.callelio.mall.ui.view.DialogLogistics;
import com.callelio.mall.ui.view.DialogNormal;
import com.callelio.mall.ui.view.DialogPreCopyCode;
import com.callelio.mall.ui.view.DialogReplenish;
import com.callelio.mall.ui.view.DialogReturn;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseMvpActivity<OrderPresenter> implements OrderContract.View, BaseQuickAdapter.OnItemClickListener, OnSimpleCallback, OnOperateCallback {

    /**
     * Its scroll offset drives the toolbar fade set up in initScroll.
     */
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.orderStatus)
    AppCompatTextView orderStatus;
    @BindView(R.id.orderHint)
    AppCompatTextView orderHint;
    @BindView(R.id.namePhone)
    AppCompatTextView namePhone;
    @BindView(R.id.detail)
    AppCompatTextView detail;
    @BindView(R.id.logistics)
    AppCompatTextView logistics;
    @BindView(R.id.orderNo)
    AppCompatTextView orderNo;
    @BindView(R.id.time)
    AppCompatTextView time;
    @BindView(R.id.msgLayout)
    View msgLayout;
    @BindView(R.id.leaveMsg)
    AppCompatTextView leaveMsg;
    /**
     * Container for the paid, wallet and price-difference rows; success hides it as a whole for
     * some statuses.
     */
    @BindView(R.id.orderAmount)
    View orderAmount;
    @BindView(R.id.payView)
    View payView;
    @BindView(R.id.pay)
    AppCompatTextView realPay;
    @BindView(R.id.walletPayView)
    View walletPayView;
    @BindView(R.id.walletTitle)
    AppCompatTextView walletTitle;
    @BindView(R.id.wallet)
    AppCompatTextView useWallet;
    @BindView(R.id.agioView)
    View agioView;
    @BindView(R.id.agio)
    AppCompatTextView agio;
    @BindView(R.id.walletRefundView)
    View walletRefundView;
    @BindView(R.id.refund)
    AppCompatTextView walletRefund;
    @BindView(R.id.coupon)
    View coupon;
    @BindView(R.id.couponAmount)
    AppCompatTextView couponAmount;
    @BindView(R.id.groupBuyFailed)
    View groupBuyRefund;
    @BindView(R.id.orderGroupBuyRefundAmount)
    AppCompatTextView groupBuyRefundAmount;
    @BindView(R.id.orderRefund)
    View orderRefund;
    @BindView(R.id.orderRefundType)
    AppCompatTextView orderRefundType;
    @BindView(R.id.orderRefundAmount)
    AppCompatTextView orderRefundAmount;
    @BindView(R.id.total)
    AppCompatTextView total;
    @BindView(R.id.totalAmount)
    AppCompatTextView totalAmount;
    @BindView(R.id.logisticsHint)
    AppCompatTextView logisticsHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This is one of five action bars (waitPay, waitSend, waitReceipt, afterSale, close);
     * initOperate hides all of them, then shows at most one according to the order status.
     */
    @BindView(R.id.waitPay)
    RelativeLayout waitPay;
    @BindView(R.id.waitPayPay)
    AppCompatTextView waitPayPay;
    @BindView(R.id.waitSend)
    RelativeLayout waitSend;
    @BindView(R.id.waitSendReplenish)
    AppCompatTextView waitSendReplenish;
    @BindView(R.id.waitSendAgio)
    AppCompatTextView waitSendAgio;
    @BindView(R.id.waitReceipt)
    RelativeLayout waitReceipt;
    @BindView(R.id.waitSendMore)
    AppCompatTextView waitSendMore;
    @BindView(R.id.waitReceiptCopyCode)
    AppCompatTextView waitReceiptCopyCode;
    @BindView(R.id.afterSale)
    RelativeLayout afterSale;
    @BindView(R.id.afterSaleReturn)
    AppCompatTextView afterSaleReturn;
    @BindView(R.id.afterSaleMore)
    AppCompatTextView afterSaleMore;
    /**
     * Action bar for statuses -1 and 10. It shares its name with the close() click method, which
     * is a separate member.
     */
    @BindView(R.id.close)
    RelativeLayout close;
    @BindView(R.id.afterSaleCopyCode)
    AppCompatTextView afterSaleCopyCode;
    @BindView(R.id.afterSaleLogistics)
    AppCompatTextView afterSaleLogistics;
    @BindView(R.id.waitSendCopyCode)
    AppCompatTextView waitSendCopyCode;
    @BindView(R.id.waitSendRefundReview)
    AppCompatTextView waitSendRefundReview;

    /**
     * Holds the order's SKU rows; onItemClick and onClick index its data list by position.
     */
    private OrderDetailItemAdapter adapter;
    /**
     * Read from the Intent extra "id" and sent with every reload, checkout launch and order
     * request.
     */
    private String orderId;
    /**
     * The latest order returned by the presenter; it stays null until the first success, and track
     * and initOperate return early while it is null.
     */
    private OrderInfo orderInfo;

    /**
     * Each pull, and each autoRefresh call, requests the order again; the answer arrives in
     * success(OrderInfo) or in error, and both stop the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getPresenter().orderDetail(orderId);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        title.setText(R.string.order_detail);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);

        // Without an Intent there is no order id, so the screen keeps only its title and gets no
        // list, refresh listener or scroll listener.
        if (getIntent() == null) {
            return;
        }

        initScroll();
        orderId = getIntent().getStringExtra("id");
        // The adapter reports per-row actions to onClick(position) through OnOperateCallback,
        // while taps on the row itself go to onItemClick.
        adapter = new OrderDetailItemAdapter(new ArrayList<>()).setOnOperateCallback(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Starts the first load immediately instead of waiting for the user to pull.
        autoRefresh();
    }

    /**
     * Fades the toolbar from transparent to white across the first alphaMax pixels of scroll,
     * where alphaMax is the status bar height plus 64dp.
     */
    private void initScroll() {
        int alphaMax = StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_64);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: with alphaMax 300 and scrollY 150, alphaFloat is 0.5 and alpha is 127, so
            // the toolbar background and back-icon tint become half-transparent white and the
            // title stays white.
            float alphaFloat = scrollY * 1F / alphaMax;
            int alpha = (int) (0xff * alphaFloat);
            // The second test switches to the solid state when the view is scrolled to the very
            // bottom, so content whose scroll range is shorter than alphaMax still ends with an
            // opaque toolbar and dark icons.
            if (alphaFloat >= 1 || scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                toolbar.setBackgroundColor(Color.WHITE);
                back.setColorFilter(getResources().getColor(R.color.grayDark));
                title.setTextColor(getResources().getColor(R.color.grayDark));
            } else {
                int color = Color.argb(alpha, 0xff, 0xff, 0xff);
                toolbar.setBackgroundColor(color);
                back.setColorFilter(color);
                title.setTextColor(Color.WHITE);
            }
        });
    }

    /**
     * setRefreshing(true) does not call the listener, so the request is sent here directly. The
     * spinner change is posted to the view's message queue instead of being applied at once.
     */
    private void autoRefresh() {
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        mOnRefreshListener.onRefresh();
    }

    /**
     * Sends an analytics event named with the given action suffix, carrying the order number;
     * nothing is sent until an order has loaded.
     */
    private void track(String funName) {
        if (orderInfo == null) {
            return;
        }
        ZhugeUtil.event("订单详情-" + funName, "订单编号", orderInfo.getOrderNumber());
    }

    /**
     * Fills the screen from a freshly loaded order. The orderAmount block is hidden for status 1
     * unless payTypeLock is 1, for status 9 with returnStatus 4, and for statuses -1 and 10;
     * otherwise each of its rows is shown by its own amount or status test.
     */
    @Override
    public void success(OrderInfo data) {
        refreshLayout.setRefreshing(false);
        orderInfo = data;
        // Index 0 is the headline and index 1 the hint line; the hint is null for statuses 8 and
        // 9.
        String[] result = getStatusText(data);
        orderStatus.setText(result[0]);
        orderHint.setText(result[1]);
        namePhone.setText(String.format(getString(R.string.name_phone), data.getAddressName(), data.getMobile()));
        detail.setText(data.getAddress());
        logistics.setText(String.format(getString(R.string.logistics_used_hint), data.getLogistics()));
        // The text is formatted even when logistics is empty; this visibility check then hides the
        // row.
        logistics.setVisibility(TextUtils.isEmpty(data.getLogistics()) ? View.GONE : View.VISIBLE);
        orderNo.setText(data.getOrderNumber());
        time.setText(data.getCreatedAt());
        msgLayout.setVisibility(TextUtils.isEmpty(data.getRemarks()) ? View.GONE : View.VISIBLE);
        leaveMsg.setText(data.getRemarks());

        // Example: status 1 with payTypeLock 1 fails the first clause and takes the else branch,
        // so the wallet row title uses order_wallet_lock.
        if ((data.getStatus() == 1
                && data.getPayTypeLock() != 1)
                || (data.getStatus() == 9
                && data.getReturnStatus() == 4)
                || data.getStatus() == -1
                || data.getStatus() == 10) {
            orderAmount.setVisibility(View.GONE);
        } else {
            orderAmount.setVisibility(View.VISIBLE);
            payView.setVisibility(Utils.numberFormat(orderInfo.getPayMoney()).floatValue() > 0 ? View.VISIBLE : View.GONE);
            realPay.setText(String.format(getString(R.string.price), orderInfo.getPayMoney()));
            // Unlike payView, this row is hidden only when the wallet amount equals zero.
            walletPayView.setVisibility(Utils.numberFormat(orderInfo.getWalletMoney()).floatValue() == 0 ? View.GONE : View.VISIBLE);
            walletTitle.setText(orderInfo.getPayTypeLock() == 1 && data.getStatus() == 1 ? R.string.order_wallet_lock : R.string.order_wallet);
            useWallet.setText(String.format(getString(R.string.price), orderInfo.getWalletMoney()));
            // The difference row shows only for status 4 with deliverStatus 2, which is the same
            // case in which initOperate shows the waitSendAgio button.
            agioView.setVisibility(data.getStatus() == 4
                    && data.getDeliverStatus() == 2 ? View.VISIBLE : View.GONE);
            agio.setText(String.format(getString(R.string.price), orderInfo.getLessOrUpAmount()));
        }
        // These rows sit outside the orderAmount block, so each one follows its own amount even
        // when that block is hidden.
        walletRefundView.setVisibility(Utils.numberFormat(orderInfo.getWalletRefund()).floatValue() > 0 ? View.VISIBLE : View.GONE);
        walletRefund.setText(String.format(getString(R.string.price), orderInfo.getWalletRefund()));
        coupon.setVisibility(Utils.numberFormat(orderInfo.getCouponAmount()).floatValue() > 0 ? View.VISIBLE : View.GONE);
        couponAmount.setText(String.format(getString(R.string.coupon_price), orderInfo.getCouponAmount()));
        groupBuyRefund.setVisibility(Utils.numberFormat(orderInfo.getGroupBuyRefundAmount()).floatValue() > 0 ? View.VISIBLE : View.GONE);
        groupBuyRefundAmount.setText(String.format(getString(R.string.price), orderInfo.getGroupBuyRefundAmount()));
        // The refund row needs both a positive refund amount and status 9 or 10; status 9 labels
        // it order_return_refund and status 10 labels it order_cancel_refund.
        orderRefund.setVisibility(Utils.numberFormat(orderInfo.getRefundAmount()).floatValue() > 0 && (data.getStatus() == 9 || data.getStatus() == 10) ? View.VISIBLE : View.GONE);
        orderRefundType.setText(data.getStatus() == 9 ? R.string.order_return_refund : R.string.order_cancel_refund);
        orderRefundAmount.setText(String.format(getString(R.string.price), orderInfo.getRefundAmount()));
        total.setText(String.format(getString(R.string.price), orderInfo.getTotalAmount()));
        // Html.fromHtml renders markup in the format string, filled with getProductKid() and
        // getPayAmount(); status 1 uses gather_pay and every other status uses gather_total.
        totalAmount.setText(Html.fromHtml(String.format(getString(data.getStatus() == 1 ? R.string.gather_pay : R.string.gather_total), data.getProductKid(), data.getPayAmount())));
        // The freight hint shows only when the freight amount is above zero.
        logisticsHint.setVisibility(Utils.numberFormat(orderInfo.getFreightAmount()).compareTo(BigDecimal.ZERO) <= 0 ? View.GONE : View.VISIBLE);

        // initOperate reads orderInfo, so it must run after the assignment above; the SKU list is
        // replaced last.
        initOperate();
        adapter.setNewData(data.getSkuList());
    }

    /**
     * Maps status to a headline and a hint. Status 1 picks the lock variant when payTypeLock is 1
     * and uses sendAt as the hint, and statuses 4 and 5 also use sendAt. Statuses 8 and 9 set the
     * hint to null, and -1 and 10 put the cancel time into order_close_time. Any other status
     * leaves both entries as empty strings.
     */
    private String[] getStatusText(OrderInfo data) {
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";
        switch (data.getStatus()) {
            case 1:
                result[0] = getString(data.getPayTypeLock() == 1 ? R.string.order_wait_pay_lock : R.string.order_wait_pay);
                result[1] = data.getSendAt();
                break;
            case 8:
            case 9:
                result[0] = getString(R.string.order_done);
                result[1] = null;
                break;
            case -1:
            case 10:
                result[0] = getString(R.string.order_close);
                result[1] = String.format(getString(R.string.order_close_time), data.getCancelAt());
                break;
            case 4:
                result[0] = getString(R.string.order_wait_send);
                result[1] = data.getSendAt();
                break;
            case 5:
                result[0] = getString(R.string.order_wait_receipt);
                result[1] = data.getSendAt();
                break;
        }
        return result;
    }

    /**
     * List results are not used on this screen.
     */
    @Override
    public void success(OrderInfoList data) {

    }

    /**
     * Handles the price and stock check started by pay(). Each SKU is sorted by type: 5 goes to
     * removeOneMoreList, 4 to removeList, and anything else to otherList. The checks below run in
     * order and the first match returns: any type 5 opens a reorder confirm list, else any type 4
     * opens the pre-copy-code dialog, else an empty otherList goes straight to checkout, else a
     * confirm list lets the user choose between going on and cancelling.
     */
    @Override
    public void checkResult(SkuCheck data) {
        ArrayList<Sku> removeList = new ArrayList<>();
        ArrayList<Sku> removeOneMoreList = new ArrayList<>();
        ArrayList<Sku> otherList = new ArrayList<>();

        boolean existOneMore = false;
        boolean existToReceiveProducts = false;
        // Stays true only while every SKU in otherList has type 3; an empty otherList leaves it
        // true, but that case is handled by the isEmpty check before allRemove is read.
        boolean allRemove = true;

        for (Sku sku : data.getList()) {
            if (sku.getType() == 5) {
                removeOneMoreList.add(sku);
                existOneMore = true;
            } else if (sku.getType() == 4) {
                removeList.add(sku);
                existToReceiveProducts = true;
            } else {
                otherList.add(sku);
                allRemove &= sku.getType() == 3;
            }
        }

        if (existOneMore) {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogConfirmRv.newInstance(getString(R.string.sure), null, removeOneMoreList)
                            .setOnConfirmCallback(new OnConfirmCallback() {
                                @Override
                                public void onResult(int... result) {
                                    // The button result is ignored, so any confirm calls oneMore,
                                    // whose answer arrives in oneMoreSuccess.
                                    getPresenter().oneMore(orderInfo.getOrderId());
                                }
                            }), "confirm").commitAllowingStateLoss();
            return;
        }

        if (existToReceiveProducts) {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogPreCopyCode.newInstance(data.getTotalMoney(), removeList)
                            .setOnConfirmCallback(new OnConfirmCallback() {
                                @Override
                                public void onResult(int... result) {
                                    // Only a non-empty result opens checkout; an empty result
                                    // closes the dialog without further action.
                                    if (result.length > 0) {
                                        startActivity(new Intent(OrderDetailActivity.this, CheckoutActivity.class)
                                                .putExtra("id", orderId));
                                    }
                                }
                            }), "confirm").commitAllowingStateLoss();
            return;
        }

        // This point is reached with an empty otherList only when the check returned no SKUs at
        // all, because types 4 and 5 have already returned; checkout opens directly.
        if (otherList.isEmpty()) {
            startActivity(new Intent(this, CheckoutActivity.class)
                    .putExtra("id", orderId));
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String rightText;
        String leftText;
        // Example: two SKUs that are both type 3 keep allRemove true, so the dialog offers only
        // order_cancel. One type 3 and one type 2 make it false, giving a go-on button showing the
        // total money plus a cancel button.
        if (allRemove) {
            rightText = getString(R.string.order_cancel);
            leftText = null;
        } else {
            rightText = String.format(getString(R.string.submit_order_go_on), data.getTotalMoney());
            leftText = getString(R.string.order_cancel);
        }
        // Copied to an effectively final local so the anonymous callback can read it.
        boolean finalAllRemove = allRemove;
        transaction.add(DialogConfirmRv.newInstance(rightText, leftText, otherList)
                .setOnConfirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onResult(int... result) {
                        if (result.length > 0) {
                            if (finalAllRemove) {
                                getPresenter().editOrder(orderInfo.getOrderId(), 4, -1, "");
                            } else {
                                // Result 0 is the go-on choice: it updates the unpaid order, and
                                // that success opens checkout through updateUnpaidSuccess. Any
                                // other index cancels through editOrder with 4 and -1, the same
                                // call cancelOrder makes.
                                if (result[0] == 0) {
                                    getPresenter().updateUnpaidOrder(orderInfo.getOrderId(), 0, 1, 1);
                                } else {
                                    getPresenter().editOrder(orderInfo.getOrderId(), 4, -1, "");
                                }
                            }
                        }
                    }
                }), "remind").commitAllowingStateLoss();
    }

    /**
     * Runs after updateUnpaidOrder succeeds and opens checkout for the same order id.
     */
    @Override
    public void updateUnpaidSuccess() {
        startActivity(new Intent(this, CheckoutActivity.class)
                .putExtra("id", orderId));
    }

    /**
     * Any successful order edit reloads the order so the status, amounts and buttons redraw; the
     * spinner is not shown for this reload.
     */
    @Override
    public void operateSuccess() {
        getPresenter().orderDetail(orderId);
    }

    /**
     * 修改收货地址
     */
    @Deprecated
    void changeAddress() {
        if (orderInfo == null) {
            return;
        }
        // Works only for status 1: it fetches city data for the order, then opens DialogAddress
        // with that data and this activity as its callback.
        if (orderInfo.getStatus() == 1) {
            requestApi(Api.changeAddressCity(null, String.valueOf(orderId)), new UIApiCallBack<HttpResponse<String>>(this) {
                @Override
                public void onSuccess(HttpResponse<String> data) {
                    super.onSuccess(data);
                    getSupportFragmentManager().beginTransaction()
                            .add(DialogAddress.newInstance(orderId, data.getData())
                                    .setOnAddressChangeCallback(OrderDetailActivity.this), "change_address")
                            .commitAllowingStateLoss();
                }
            });
            // The event is sent when the request starts, not when it succeeds.
            track("修改地址");
        }
    }

    /**
     * OnSimpleCallback entry point; it reloads the order with the spinner shown.
     */
    @Override
    public void onResult() {
        autoRefresh();
    }

    /**
     * Bound to the toolbar back icon; it finishes the activity and has nothing to do with the
     * close action bar field.
     */
    @OnClick(R.id.back)
    void close() {
        finish();
    }

    /**
     * Asks before cancelling. Only the first button (result 0) sends editOrder with 4 and -1, and
     * that success reloads the order through operateSuccess.
     */
    @OnClick(R.id.waitPayCancel)
    void cancelOrder() {
        DialogConfirm dialogConfirm = DialogConfirm.newInstance(null, getString(R.string.order_cancel_hint), Gravity.NO_GRAVITY, getString(R.string.cancel), getString(R.string.cancel_none))
                .setOnConfirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onResult(int... result) {
                        if (result.length > 0 && result[0] == 0) {
                            getPresenter().editOrder(orderInfo.getOrderId(), 4, -1, "");
                        }
                    }
                });
        getSupportFragmentManager().beginTransaction()
                .add(dialogConfirm, "confirm").commitAllowingStateLoss();

        // This event is sent when the dialog opens, whether or not the user confirms, and it reads
        // orderInfo directly, so this handler needs a loaded order.
        ZhugeUtil.event("【购买】订单释放", "订单总金额", orderInfo.getTotalAmount(), "订单编号", orderInfo.getOrderNumber());
    }

    /**
     * A transferStatus of 1 routes to consult() instead of the stock check, matching the
     * pay_review label that initOperate sets for that case. Because waitPay shows only at status
     * 1, consult() then takes its dialog branch. Otherwise the check result comes back in
     * checkResult.
     */
    @OnClick(R.id.waitPayPay)
    void pay() {
        if (orderInfo.getTransferStatus() == 1) {
            consult();
        } else {
            getPresenter().checkSkuPriceAndStock(new Gson().toJson(new UniversalRequestBody.CheckPriceStock(orderInfo.getOrderId(), null, 0, null, 0)));
        }
        track("点击付款");
    }

    /**
     * Opens the price-difference dialog with the order's total, difference, wallet-refund and
     * less-or-up amounts; any confirm opens checkout for this order.
     */
    @OnClick(R.id.waitSendAgio)
    void payAgio() {
        getSupportFragmentManager().beginTransaction()
                .add(DialogAgio.newInstance(orderInfo.getTotalAmount(), orderInfo.getAgioAmount(), orderInfo.getWalletRefund(), orderInfo.getLessOrUpAmount())
                        .setOnConfirmCallback(new OnConfirmCallback() {
                            @Override
                            public void onResult(int... result) {
                                startActivity(new Intent(OrderDetailActivity.this, CheckoutActivity.class)
                                        .putExtra("id", orderId));
                            }
                        }), "confirm").commitAllowingStateLoss();
        track("补差价");
    }

    /**
     * Collects only SKUs still waiting for supplement whose groupStatus is not 3; the dialog opens
     * even when that list is empty.
     */
    @OnClick(R.id.waitSendReplenish)
    void replenish() {
        ArrayList<Sku> data = new ArrayList<>();
        for (Sku sku : orderInfo.getSkuList()) {
            if (sku.getWaitSupplement() > 0 && sku.getGroupStatus() != 3) {
                data.add(sku);
            }
        }
        getSupportFragmentManager().beginTransaction()
                .add(DialogReplenish.newInstance(data), "confirm").commitAllowingStateLoss();
        track("待补货");
    }

    /**
     * Bound to two buttons and also called from pay(). Statuses 1 and 4, and status 8 with
     * returnStatus 0, open the consult dialog; any other state requests the return review, which
     * arrives in returnReview. Example: status 9 with returnStatus 0 goes to the review, while
     * status 8 with returnStatus 0 opens the dialog.
     */
    @OnClick({R.id.afterSaleReturn, R.id.waitSendConsult})
    void consult() {
        if ((orderInfo.getStatus() != 1
                && orderInfo.getStatus() != 4
                && (orderInfo.getStatus() != 8 || orderInfo.getReturnStatus() != 0))) {
            getPresenter().orderReturnReview(orderId);
            track("退货流程");
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(new DialogConsult(), "dial").commitAllowingStateLoss();
            track("点击咨询");
        }
    }

    /**
     * Also reachable from the waitSend More popup; the answer arrives in cancelReview.
     */
    @OnClick(R.id.waitSendRefundReview)
    void cancelMsg() {
        getPresenter().orderCancelReview(orderId);
        track("点击取消订单审核中");
    }

    /**
     * Also called from both More popups. It fetches copy-code records for the order and shows a
     * toast instead of the dialog when the list is empty; the event is tracked as soon as the
     * request is sent.
     */
    @OnClick({R.id.waitReceiptCopyCode, R.id.waitSendCopyCode, R.id.afterSaleCopyCode})
    void copyCode() {
        requestApi(Api.checkoutInfo(orderId, null), new UIApiCallBack<HttpResponse<ArrayList<CopyCodeResult>>>(this) {
            @Override
            public void onSuccess(HttpResponse<ArrayList<CopyCodeResult>> data) {
                super.onSuccess(data);
                if (data.getData().isEmpty()) {
                    Utils.showToast(getString(R.string.copy_code_none));
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .add(DialogCopyCode.newInstance(data.getData()), "copy_code")
                            .commitAllowingStateLoss();
                }
            }
        });
        track("查看抄码");
    }

    /**
     * Shares its name with the logistics text field; calls with parentheses reach this method.
     */
    @OnClick({R.id.afterSaleLogistics, R.id.waitReceiptLogistics})
    void logistics() {
        requestApi(Api.logisticsInfo(orderId), new UIApiCallBack<HttpResponse<ArrayList<LogisticsResult>>>(this) {
            @Override
            public void onSuccess(HttpResponse<ArrayList<LogisticsResult>> data) {
                super.onSuccess(data);
                if (data.getData().isEmpty()) {
                    Utils.showToast(getString(R.string.logistics_none));
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .add(DialogLogistics.newInstance(data.getData()), "logistics")
                            .commitAllowingStateLoss();
                }
                // Unlike copyCode, this event is tracked inside onSuccess, so it is sent only
                // after a successful response.
                track("查看物流");
            }
        });
    }

    /**
     * Confirms receipt. Result 0 sends editOrder with orderId, 0 and 8, passing the Intent id
     * where cancelling passes orderInfo.getOrderId(). Success reloads the order through
     * operateSuccess.
     */
    @OnClick(R.id.waitReceiptSure)
    void done() {
        DialogConfirm dialogConfirm = DialogConfirm.newInstance(null, getString(R.string.sure_receiver), Gravity.NO_GRAVITY, getString(R.string.sure), getString(R.string.cancel))
                .setOnConfirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onResult(int... result) {
                        if (result.length > 0 && result[0] == 0) {
                            getPresenter().editOrder(orderId, 0, 8, "");
                        }
                    }
                });
        getSupportFragmentManager().beginTransaction()
                .add(dialogConfirm, "confirm").commitAllowingStateLoss();

        track("确认收货");
    }

    /**
     * Requests the reorder list directly, without the stock dialog that checkResult shows; the
     * SKUs arrive in oneMoreSuccess.
     */
    @OnClick({R.id.closeAgain, R.id.afterSaleAgain})
    void again() {
        getPresenter().oneMore(orderId);
        track("点击再来一单");
    }

    /**
     * The ArrayList goes in as a Serializable extra, together with a source label string.
     */
    @Override
    public void oneMoreSuccess(ArrayList<Sku> data) {
        startActivity(new Intent(this, PreOrderActivity.class)
                .putExtra("data", data).putExtra("pre_class", "再来一单"));
    }

    /**
     * Hides all five bars first, so a reload after a status change never leaves the old bar
     * showing, then shows the bar that matches the status; an unlisted status shows none.
     */
    private void initOperate() {
        if (orderInfo == null) {
            return;
        }
        waitPay.setVisibility(View.GONE);
        waitSend.setVisibility(View.GONE);
        waitReceipt.setVisibility(View.GONE);
        afterSale.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        switch (orderInfo.getStatus()) {
            case 1:
                waitPay.setVisibility(View.VISIBLE);
                waitPayPay.setText(orderInfo.getTransferStatus() == 1 ? R.string.pay_review : R.string.pay);
                break;
            case 4:
                waitSend.setVisibility(View.VISIBLE);
                waitSendReplenish.setVisibility(orderInfo.getDeliverStatus() == 1 ? View.VISIBLE : View.GONE);
                waitSendAgio.setVisibility(orderInfo.getDeliverStatus() == 2 ? View.VISIBLE : View.GONE);
                // The More popup lists copy_code when confirmOrderStatus is 2 and refund_review
                // when cancelStatus is 1; with neither, the More button is hidden.
                ArrayList<String> list = new ArrayList<>();
                if (orderInfo.getConfirmOrderStatus() == 2) {
                    list.add(getString(R.string.copy_code));
                }
                if (orderInfo.getCancelStatus() == 1) {
                    list.add(getString(R.string.refund_review));
                }
                waitSendMore.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                // Each reload sets a new listener that captures the fresh list. The popup choice
                // is matched by its displayed text, so the entries added and the comparisons must
                // use the same string resources.
                waitSendMore.setOnClickListener(v -> new XPopup.Builder(this)
                        .atView(waitSendMore)
                        .hasShadowBg(false)
                        .popupPosition(PopupPosition.Top)
                        .asAttachList(list.toArray(new String[0]), null, (position1, text) -> {
                            if (TextUtils.equals(text, getString(R.string.copy_code))) {
                                copyCode();
                            } else if (TextUtils.equals(text, getString(R.string.refund_review))) {
                                cancelMsg();
                            }
                        })
                        .show());
                break;
            case 5:
                waitReceipt.setVisibility(View.VISIBLE);
                waitReceiptCopyCode.setVisibility(orderInfo.getConfirmOrderStatus() == 2 ? View.VISIBLE : View.GONE);
                break;
            case 8:
            case 9:
                afterSale.setVisibility(View.VISIBLE);
                // returnStatus 0, 1 and 2 each choose their own label; any other value shows
                // receive_return_done.
                afterSaleReturn.setText(orderInfo.getReturnStatus() == 0 ? R.string.receive_return : orderInfo.getReturnStatus() == 1 ? R.string.refund_ing : orderInfo.getReturnStatus() == 2 ? R.string.receive_return_reject : R.string.receive_return_done);
                ArrayList<String> refundList = new ArrayList<>();
                if (orderInfo.getConfirmOrderStatus() == 2) {
                    refundList.add(getString(R.string.copy_code));
                }
                // The logistics entry is left out only when returnStatus is 4.
                if (orderInfo.getReturnStatus() != 4) {
                    refundList.add(getString(R.string.logistics_detail));
                }
                afterSaleMore.setVisibility(refundList.size() > 0 ? View.VISIBLE : View.GONE);
                afterSaleMore.setOnClickListener(v -> new XPopup.Builder(this)
                        .atView(afterSaleMore)
                        .hasShadowBg(false)
                        .popupPosition(PopupPosition.Top)
                        .asAttachList(refundList.toArray(new String[0]), null, (position1, text) -> {
                            if (TextUtils.equals(text, getString(R.string.copy_code))) {
                                copyCode();
                            } else if (TextUtils.equals(text, getString(R.string.logistics_detail))) {
                                logistics();
                            }
                        })
                        .show());
                break;
            case -1:
            case 10:
                close.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void loadMoreFail() {

    }

    /**
     * Stops the spinner for any failure and shows the message as a toast.
     */
    @Override
    public void error(String s) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(s);
    }

    /**
     * Shows the cancel remark and the cancel amount, formatted by SpannableBuilder, in a plain
     * dialog.
     */
    @Override
    public void cancelReview(OrderCancelMsg msg) {
        getSupportFragmentManager().beginTransaction()
                .add(DialogNormal.newInstance(getString(R.string.refund_review), new SpannableBuilder().cancelMsg(msg.getCancelRemark(), msg.getCancelAmount()), null, null)
                        , "tip")
                .commitAllowingStateLoss();
    }

    /**
     * A message status of 2 shows the reject remark; any other status opens the full return dialog
     * with the message.
     */
    @Override
    public void returnReview(OrderReturnMsg msg) {
        if (msg.getStatus() == 2) {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogNormal.newInstance(getString(R.string.return_reject), new SpannableBuilder().returnRejectMsg(msg.getRemark()), null, null)
                            , "tip")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogReturn.newInstance(msg)
                            , "tip")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Uses this.adapter because the parameter of the same name shadows the field; the SKU is cast
     * to Serializable for the product page.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(new Intent(this, ProductActivity.class)
                .putExtra("data", (Serializable) this.adapter.getData().get(position))
                .putExtra("pre_class", "订单详情"));
    }

    /**
     * Adds the row's single SKU to the cart at its ordered count; on success it shows a toast and
     * starts CartService.
     */
    @Override
    public void onClick(int position) {
        Sku sku = adapter.getData().get(position);
        ArrayList<UniversalRequestBody.Sku> skuList = new ArrayList<>();
        skuList.add(new UniversalRequestBody.Sku(sku.getId(), sku.getWarehouseId(), sku.getProductCount(), sku.getSupplierId(), sku.getRouteCityId()));
        requestApi(Api.addCart(new Gson().toJson(skuList)), new UIApiCallBack<HttpResponse<String>>(this) {
            @Override
            public void onSuccess(HttpResponse<String> data) {
                super.onSuccess(data);
                Utils.showToast(getString(R.string.add_cart_success));
                Utils.startService(OrderDetailActivity.this, new Intent(OrderDetailActivity.this, CartService.class));
            }
        });
        // The event is sent when the request starts, before any response arrives.
        track("再次购买");
    }
}
