/*
 * Runs the checkout screen for one unpaid order. initView reads the order id from the intent and
 * requests the order, and orderInfo picks one of three modes. In the locked mode the order's
 * stored pay type, wallet and coupon are shown read-only. In the price-difference (agio) mode only
 * the difference is paid. In the normal mode the wallet balance and coupon list are fetched.
 * Coupon, wallet and pay-method clicks update the shared fields type, walletType, couponId and the
 * BigDecimal amounts, after which calcDiff and updatePrice recompute the wallet deduction and the
 * payable total. Confirming runs a stock and price check, an optional wallet password step and
 * then pay; presenter callbacks and a local pay_success broadcast then route the user to transfer
 * info, bill, oversold or order pages.
 */
package com.callelio.mall.ui.mvp.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.http.entity.PrePayResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.ui.adapter.CouponChooseAdapter;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnPwdCallback;
import com.callelio.mall.ui.entity.TransferEntity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.bill.BillActivity;
import com.callelio.mall.ui.mvp.bill.OverSoldActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.ui.mvp.transfer.TransferInfoActivity;
import com.callelio.mall.ui.service.UserService;
import com.callelio.mall.ui.view.CheckableRelativeLayout;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogConfirm;
import com.callelio.mall.ui.view.DialogConfirmOnly;
import com.callelio.mall.ui.view.DialogConfirmRv;
import com.callelio.mall.ui.view.DialogCoupon;
import com.callelio.mall.ui.view.DialogPreCopyCode;
import com.callelio.mall.ui.view.DialogWalletPwd;
import com.callelio.mall.utils.AliPay;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.WxPay;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 结算
 */
public class CheckoutActivity extends BaseMvpActivity<CheckoutPresenter> implements CheckoutContract.View, OnOperateCallback, BaseQuickAdapter.OnItemClickListener {
    /**
     * Anchor for the indefinite retry Snackbar shown by orderInfoError.
     */
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.totalAmountNum)
    AppCompatTextView totalAmountNum;
    @BindView(R.id.noneFixedHint)
    CheckableTextView noneFixedHint;
    @BindView(R.id.totalAmount)
    AppCompatTextView totalAmount;
    @BindView(R.id.payHint)
    CheckableTextView payHint;
    @BindView(R.id.couponList)
    RecyclerView couponRv;
    @BindView(R.id.payWx)
    CheckableRelativeLayout payWx;
    @BindView(R.id.payAli)
    CheckableRelativeLayout payAli;
    @BindView(R.id.payUnion)
    CheckableRelativeLayout payUnion;
    @BindView(R.id.payPublic)
    CheckableRelativeLayout payPublic;
    @BindView(R.id.walletRg)
    View walletRg;
    @BindView(R.id.walletAmount)
    AppCompatTextView walletAmount;
    @BindView(R.id.couponAmount)
    AppCompatTextView couponAmount;
    @BindView(R.id.sure)
    AppCompatTextView sure;
    @BindView(R.id.couponTitle)
    AppCompatTextView couponTitle;
    @BindView(R.id.walletTitle)
    AppCompatTextView walletTitle;
    @BindView(R.id.coupon)
    View coupon;
    @BindView(R.id.agio)
    View agio;
    @BindView(R.id.agioAmount)
    AppCompatTextView agioAmount;
    @BindView(R.id.hasPaid)
    AppCompatTextView hasPaid;
    @BindView(R.id.totalAmount2)
    AppCompatTextView totalAmount2;
    /**
     * 用钱包
     */
    @BindView(R.id.walletRb1)
    CheckableTextView useWallet;
    /**
     * 不用钱包
     */
    @BindView(R.id.walletRb2)
    CheckableTextView noneWallet;
    /**
     * orderNo comes from the order detail and goes to pay calls and analytics; orderId comes from
     * the intent extra "id" and keys every presenter request; couponId is the selected coupon's
     * id, null for the "unuse" entry and in agio mode.
     */
    private String orderNo, orderId, couponId;
    /**
     * 优惠券列表
     */
    private CouponChooseAdapter chooseAdapter;
    /**
     * 订单信息
     */
    private OrderInfo orderInfo;
    /**
     * Taken from the intent extra "pre_class" and used only as the entry property in track.
     */
    private String fromClass;
    /**
     * needInvoice 1 limits payment to public transfer (type 6); skuAllCount is the sum of product
     * counts over the order's sku list.
     */
    private int needInvoice = 0, skuAllCount = 0;
    /**
     * isAgio is set by orderInfo from the order status, or by payAgio, and switches to difference
     * payment; isSurePay becomes true once pay runs and changes the leave-dialog hint.
     */
    private boolean isAgio = false, isSurePay = false;
    /**
     * 1：微信支付，2：支付宝，6：对公转账，7：银联
     */
    private int type = 2;
    /**
     * 0：不使用钱包，1：使用
     */
    private int walletType = 0;
    /**
     * Balance that may be deducted; orderWalletAmount below is the part actually deducted, capped
     * by calcDiff.
     */
    private BigDecimal walletRemain = BigDecimal.ZERO;
    private BigDecimal orderTotalAmount = BigDecimal.ZERO;
    private BigDecimal orderWalletAmount = BigDecimal.ZERO;
    private BigDecimal orderCouponAmount = BigDecimal.ZERO;
    /**
     * Payable amount, total minus coupon minus wallet, only recomputed in updatePrice.
     */
    private BigDecimal orderRealAmount = BigDecimal.ZERO;
    /**
     * Kept so onDestroy can dismiss the pay-result dialog if it is still showing.
     */
    private DialogConfirm payResult;
    /**
     * Kept so the password dialog can be closed before handing off to the mini-payment helpers and
     * on destroy.
     */
    private DialogWalletPwd dialogWalletPwd;
    /**
     * 进入结算时的本地时间
     * 格式：yyyy-MM-dd HH:mm:ss
     */
    private String time;

    /**
     * Sets up the coupon list and the back handling, then requests the order; all later state is
     * filled in by the orderInfo callback.
     */
    @Override
    protected void initView() {
        setBarTitle(R.string.check_out);
        fromClass = getIntent().getStringExtra("pre_class");
        orderId = getIntent().getStringExtra("id");
        chooseAdapter = new CouponChooseAdapter(new ArrayList<>());
        chooseAdapter.setOnItemClickListener(this);
        chooseAdapter.setOnOperateCallback(this);
        couponRv.setAdapter(chooseAdapter);
        // Turning off change animations lets chooseCoupon's notifyItemChanged redraw the selection
        // without the default cross-fade.
        RecyclerView.ItemAnimator animator = couponRv.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            animator.setChangeDuration(0);
        }

        // Captured once on entry; sent with each pay request and compared in prePayError against a
        // one-hour limit.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        time = sdf.format(new Date());

        // The action bar back arrow goes through onBack so it behaves exactly like the hardware
        // back key.
        getCustomActionBar().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        couponTitle.setText(new SpannableBuilder()
                .append(R.string.mine_coupon, getResources().getColor(R.color.grayDark), 16)
                .append(R.string.coupon_hint, getResources().getColor(R.color.grayLight), 14));

        // The reply arrives in orderInfo, or in orderInfoError on failure.
        getPresenter().orderDetail(orderId);

        // A pay_success broadcast makes mReceiver ask the presenter for the order status.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.pay_success");
    }

    /**
     * 设置支付按钮可用与否，如默认选中
     */
    private void initPayView() {
        // Called from orderInfo after needInvoice and orderInfo are set, since both are read here.
        payHint.setVisibility(View.VISIBLE);
        // Invoice orders can only use public transfer, so the other three methods are hidden, type
        // is forced to 6 and the wallet option gets its invoice-specific label.
        if (needInvoice == 1) {
            payAli.setVisibility(View.GONE);
            payWx.setVisibility(View.GONE);
            payUnion.setVisibility(View.GONE);
            payPublic.setVisibility(View.VISIBLE);
            payPublic.setChecked(true);

            useWallet.setText(R.string.use_without_invoice);

            type = 6;
            payHint.setText(String.format(getString(R.string.pay_choose_hint), getString(R.string.transfer_to_public)));
        } else {
            payAli.setVisibility(View.VISIBLE);
            payWx.setVisibility(View.VISIBLE);
            payUnion.setVisibility(View.VISIBLE);
            payPublic.setVisibility(View.GONE);

            useWallet.setText(R.string.use);

            // A locked order restores its stored pay type, and any value other than 1, 2 or 7
            // falls back to Ali. For example, a stored payType of 6 on a non-invoice order hits
            // the default branch, which checks payAli and sets type to 2.
            if (payTypeLock(false)) {
                type = orderInfo != null ? orderInfo.getPayType() : 2;
                switch (type) {
                    default:
                        payAli.setChecked(true);
                        type = 2;
                        break;
                    case 2:
                        payAli.setChecked(true);
                        break;
                    case 1:
                        payWx.setChecked(true);
                        break;
                    case 7:
                        payUnion.setChecked(true);
                        break;
                }
            } else {
                // When the type is not locked, checkout always starts on Ali.
                payAli.setChecked(true);
                type = 2;
            }
            payHint.setText(String.format(getString(R.string.pay_choose_hint), getString(R.string.transfer_to_private)));
        }
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // A locked order simply closes the screen without a confirm dialog.
        if (payTypeLock(false)) {
            finish();
        } else if (isAgio) {
            // In agio mode back restarts the stack as main plus the order list opened at position
            // 2, and broadcasts home_page with data 4.
            startActivities(new Intent[]{
                    new Intent(this, MainActivity.class),
                    new Intent(this, OrderActivity.class).putExtra("position", 2)});
            LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page")
                    .putExtra("data", 4));
        } else {
            // Otherwise the user confirms leaving first. The second hint text is used only after a
            // pay attempt while union or public transfer is checked.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(DialogConfirm.newInstance(
                            getString(R.string.leave_checkout_bill),
                            getString(isSurePay && (payUnion.isChecked() || payPublic.isChecked()) ? R.string.leave_checkout_bill_hint2 : R.string.leave_checkout_bill_hint),
                            0, getString(R.string.leave_sure), getString(R.string.pay_go_on))
                            .setOnConfirmCallback(new OnConfirmCallback() {
                                @Override
                                public void onResult(int... data) {
                                    // A first result value of 0 leads to payFailed, which opens
                                    // the order list at position 1.
                                    if (data.length > 0 && data[0] == 0) {
                                        payFailed();
                                    }
                                }
                            }), "confirm")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 【支付】支付相关埋点
     *
     * @param event   埋点事件
     * @param payType 支付方式
     */
    private void track(String event, String payType) {
        // Sends an analytics event through ZhugeUtil with the entry class, the current
        // orderRealAmount (as of the last updatePrice), the order number, the given pay type label
        // and whether this is a difference payment.
        ZhugeUtil.event(event, "入口",
                fromClass,
                "订单总金额",
                orderRealAmount,
                "订单编号",
                orderNo,
                "支付方式",
                payType,
                "支付类型",
                isAgio ? "补差价" : "正常");
    }

    @Override
    public void orderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        orderNo = orderInfo.getOrderNumber();
        needInvoice = orderInfo.getNeedInvoice();
        // Difference mode is chosen only when status is 4 and deliverStatus is 2.
        isAgio = (orderInfo.getStatus() == 4 && orderInfo.getDeliverStatus() == 2);
        skuAllCount = 0;
        boolean isNoneFixed = false;
        // Counts are summed and isNoneFixed is OR-accumulated, so one sku with productType 0 shows
        // the hint. For example, skus with counts 2 and 3 give skuAllCount 5.
        for (Sku sku : orderInfo.getSkuList()) {
            skuAllCount += sku.getProductCount();
            isNoneFixed |= sku.getProductType() == 0 ? true : false;
        }
        noneFixedHint.setVisibility(isNoneFixed ? View.VISIBLE : View.GONE);

        // Must run after needInvoice and this.orderInfo are assigned above, because initPayView
        // and payTypeLock read them.
        initPayView();

        totalAmountNum.setText(String.format(getString(R.string.checkout_total_num), orderInfo.getProductKid(), skuAllCount));
        orderTotalAmount = Utils.numberFormat(orderInfo.getTotalAmount());
        BigDecimal orderWallet = Utils.numberFormat(orderInfo.getWalletMoney());
        // Locked mode replays the order's own wallet deduction: walletRemain becomes the order's
        // walletMoney and the wallet is switched on only if that amount is positive.
        if (payTypeLock(false)) {
            if (orderWallet.floatValue() > 0) {
                walletRemain = orderWallet;
                walletType = 1;
                useWallet.setChecked(true);
                noneWallet.setChecked(false);
            } else {
                walletRemain = BigDecimal.ZERO;
                walletType = 0;
                useWallet.setChecked(false);
                noneWallet.setChecked(true);
            }

            if (TextUtils.isEmpty(orderInfo.getCouponId())) {
                coupon.setVisibility(View.GONE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                // The list holds the order's coupon plus a trailing "unuse" entry with a null id
                // and a zero discount. chooseCoupon(0) is called directly because onItemClick
                // refuses changes while the type is locked.
                ArrayList<CouponResult> coupons = new ArrayList<>();
                CouponResult coupon = new CouponResult(orderInfo.getCouponId(), orderInfo.getCouponName(), orderInfo.getCouponAmount());
                coupons.add(coupon);
                coupons.add(new CouponResult(null, getString(R.string.unuse), String.valueOf(0)));
                chooseAdapter.setNewData(coupons);

                chooseCoupon(0);
            }
        } else if (isAgio) {
            // payAgio replaces the total with the difference amount and fetches the wallet itself.
            payAgio(orderInfo.getAgioAmount(), orderInfo.getLessOrUpAmount());
        } else {
            // Normal mode starts with the wallet off. The wallet callback switches it on when the
            // balance is positive, and the coupon callback selects a default coupon.
            walletRemain = BigDecimal.ZERO;
            walletType = 0;
            useWallet.setChecked(false);
            noneWallet.setChecked(true);

            getPresenter().walletInfo();
            getPresenter().couponList(new Gson().toJson(new UniversalRequestBody.OrderSku(orderId, null)));
        }

        // The deduction must be computed before updatePrice derives the payable amount. For
        // example, total 120, coupon 20 and walletMoney 50 give diff 100 ≥ 50, so the wallet
        // deducts 50 and 50 is payable.
        calcDiff();
        updatePrice();
    }

    @Override
    public void orderInfoError() {
        // Stays until the user taps retry, which re-requests the order detail.
        Snackbar.make(coordinatorLayout, R.string.snack_bar_checkout, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().orderDetail(orderId);
                    }
                })
                .show();
    }

    /**
     * 提示价格调整或可跳过
     */
    @Override
    public void checkResult(SkuCheck data) {
        // When the server says the check can be skipped, go straight to the password or pay step.
        if (data.isJumpCheck()) {
            popWalletPwdWindow();
        } else {
            ArrayList<Sku> list = data.getList();
            ArrayList<Sku> listIndex = new ArrayList<>();//提前加工skus
            ArrayList<Sku> listResults = new ArrayList<>();
            boolean isFullSold = true;
            boolean isCopyCode = false;
            // Type 4 skus go to the copy-code dialog and all others go to the result list.
            // isFullSold stays true only if every non-type-4 sku has type 3, so types 3,3 mean
            // cancel while types 3,1 mean adjusted.
            for (Sku sku : list) {
                if (sku.getType() == 4) {
                    isCopyCode = true;
                    listIndex.add(sku);
                } else {
                    listResults.add(sku);
                    isFullSold &= sku.getType() == 3;//全部商品都售罄，才需要取消
                }
            }

            // Copy-code changes take precedence over the other list.
            if (isCopyCode) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(DialogPreCopyCode.newInstance(data.getTotalMoney(), listIndex)
                                .setOnConfirmCallback(new OnConfirmCallback() {
                                    @Override
                                    public void onResult(int... data1) {
                                        // Any dialog result adopts the server's new total and
                                        // recomputes; payment continues only when the callback
                                        // passes at least one value.
                                        orderTotalAmount = Utils.numberFormat(data.getTotalAmount());
                                        calcDiff();
                                        updatePrice();
                                        if (data1.length > 0) {
                                            popWalletPwdWindow();
                                        }
                                    }
                                }), "remind")
                        .commitAllowingStateLoss();
            } else if (listResults.isEmpty()) {
                // No changed skus, so the flow continues straight to the password or pay step.
                popWalletPwdWindow();
            } else {
                /**
                 * 【确认支付】异常情况
                 */
                ZhugeUtil.event("【购买】确认支付", "异常情况", isFullSold ? "售罄" : "库存不足或价格调整");

                // Lists the changed skus. If all are sold out, confirming leads to payFailed.
                // Otherwise the new total is adopted and updateUnpaidOrder is sent, and its
                // success callback, updateUnpaidSuccess, resumes the payment.
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                String title = isFullSold ? getString(R.string.submit_cancel) : String.format(getString(R.string.submit_pay_auto_change), data.getTotalMoney());
                String hint = null;
                final boolean finalSoldOut = isFullSold;
                transaction.add(DialogConfirmRv.newInstance(title, hint, listResults)
                                .setOnConfirmCallback(new OnConfirmCallback() {
                                    @Override
                                    public void onResult(int... data1) {
                                        if (data1.length > 0) {
                                            if (finalSoldOut) {
                                                payFailed();
                                            } else {
                                                orderTotalAmount = Utils.numberFormat(data.getTotalAmount());
                                                calcDiff();
                                                updatePrice();
                                                getPresenter().updateUnpaidOrder(orderId, 1, 1, 1);
                                            }
                                        }
                                    }
                                }), "remind")
                        .commitAllowingStateLoss();
            }
        }
    }

    private void popWalletPwdWindow() {
        // && binds tighter than ||, so a password is needed when the type is unlocked and the
        // wallet either covers the whole payment or deducts at least 100. For example, wallet 30
        // with real 0 asks; wallet 120 with real 50 asks; wallet 30 with real 20 goes straight to
        // pay(null).
        if (!payTypeLock(false) && (orderRealAmount.floatValue() == 0 && orderWalletAmount.floatValue() > 0 || orderWalletAmount.floatValue() >= 100)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialogWalletPwd = DialogWalletPwd.newInstance(orderWalletAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                            .setOnPwdCallback(new OnPwdCallback() {
                                @Override
                                public void onFinish(String pwd) {
                                    // The key is the MD5 of the password followed by the last four
                                    // characters of the user id. It is sent only when the id
                                    // string is longer than four characters, and a passing check
                                    // reaches pwdPass.
                                    String userId = String.valueOf(PreferenceUtil.getInstance().getUserId());
                                    if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
                                        String md5Key = Utils.MD5(pwd + userId.substring(userId.length() - 4));
                                        getPresenter().checkPwd(md5Key);
                                    }
                                }
                            }), "pwd")
                    .commitAllowingStateLoss();
        } else {
            pay(null);
        }
    }

    @Override
    public void pwdPass(String pwd) {
        // A non-null password here marks a wallet payment that went through the password check;
        // pay(null) is used when none was needed.
        pay(pwd);
    }

    private void pay(String pwd) {
        // Set before the null check, so the leave dialog treats the checkout as attempted even
        // when nothing is sent.
        isSurePay = true;

        // Amounts are sent rounded half-up to two decimals; for example 12.345 becomes 12.35.
        BigDecimal finalAmount = orderRealAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        if (null == orderInfo) {
            return;
        }

        // Types 6 and 7 always use the server pay request. Types 1 and 2 use it when the order's
        // flag is 1 or the amount is zero, switch to the mini-payment helper when the flag is 2,
        // and otherwise show pay_forbid. Any other type does nothing.
        switch (type) {
            default:
                break;
            case 6:
            case 7:
                getPresenter().pay(orderNo, type, finalAmount.toString(), couponId, walletType, time, pwd);
                break;
            case 2:
                if (orderInfo.getAliPay() == 1 || finalAmount.floatValue() == 0) {
                    /**
                     * 【支付】支付方式
                     */
                    track("【购买】选择支付方式", "支付宝原生");
                    getPresenter().pay(orderNo, type, finalAmount.toString(), couponId, walletType, time, pwd);
                } else if (orderInfo.getAliPay() == 2) {
                    /**
                     * 【支付】支付方式
                     */
                    track("【购买】选择支付方式", "支付宝易生");
                    dismissWalletPwdWindow();
                    AliPay.getInstance(CheckoutActivity.this).aliMini(1, orderNo, needInvoice, finalAmount.toString(), couponId, walletType, pwd);
                    // The mini flow leaves the app, so after three seconds MHandler shows a dialog
                    // asking whether payment finished, but only if the activity is still alive.
                    new MHandler(this).sendEmptyMessageDelayed(0, 3000);
                } else {
                    Utils.showToast(getString(R.string.pay_forbid));
                }
                break;
            case 1:
                // Same routing as Ali, using the order's WeChat flag and the WxPay helper.
                if (orderInfo.getWxPay() == 1 || finalAmount.floatValue() == 0) {
                    getPresenter().pay(orderNo, type, finalAmount.toString(), couponId, walletType, time, pwd);
                    /**
                     * 【支付】支付方式
                     */
                    track("【购买】选择支付方式", "微信原生");
                } else if (orderInfo.getWxPay() == 2) {
                    /**
                     * 【支付】支付方式
                     */
                    track("【购买】选择支付方式", "微信易生");
                    dismissWalletPwdWindow();
                    WxPay.getInstance(CheckoutActivity.this).wxMini(1, orderNo, needInvoice, finalAmount.toString(), couponId, walletType, pwd);
                    new MHandler(this).sendEmptyMessageDelayed(0, 3000);
                } else {
                    Utils.showToast(getString(R.string.pay_forbid));
                }
                break;
        }
    }

    /**
     * 更新订单成功
     */
    @Override
    public void updateUnpaidSuccess() {
        // Called once the accepted price change has been saved, so the flow resumes at the
        // password step.
        popWalletPwdWindow();
    }

    @OnClick(R.id.walletRb1)
    void useWallet() {
        // While the type is locked the click only shows a toast; otherwise the wallet deduction is
        // recomputed from walletRemain.
        if (payTypeLock(true)) {
            return;
        }

        walletType = 1;
        useWallet.setChecked(true);
        noneWallet.setChecked(false);

        calcDiff();
        updatePrice();
    }

    @OnClick(R.id.walletRb2)
    void useWalletNone() {
        if (payTypeLock(true)) {
            return;
        }

        walletType = 0;
        useWallet.setChecked(false);
        noneWallet.setChecked(true);

        // Clearing the deduction directly gives the same result calcDiff would give with
        // noneWallet checked.
        orderWalletAmount = BigDecimal.ZERO;
        updatePrice();
    }

    @OnClick(R.id.payAli)
    void useAli() {
        if (payTypeLock(true)) {
            return;
        }

        // Each pay-method click sets type and unchecks the other three checkables, keeping exactly
        // one checked.
        type = 2;
        payAli.setChecked(true);
        payWx.setChecked(false);
        payUnion.setChecked(false);
        payPublic.setChecked(false);
    }

    @OnClick(R.id.payWx)
    void useWx() {
        if (payTypeLock(true)) {
            return;
        }

        type = 1;
        payAli.setChecked(false);
        payWx.setChecked(true);
        payUnion.setChecked(false);
        payPublic.setChecked(false);
    }

    @OnClick(R.id.payUnion)
    void useUnion() {
        if (payTypeLock(true)) {
            return;
        }

        type = 7;
        payAli.setChecked(false);
        payWx.setChecked(false);
        payUnion.setChecked(true);
        payPublic.setChecked(false);
    }

    @OnClick(R.id.payPublic)
    void usePublic() {
        if (payTypeLock(true)) {
            return;
        }

        type = 6;
        payAli.setChecked(false);
        payWx.setChecked(false);
        payUnion.setChecked(false);
        payPublic.setChecked(true);
    }

    /**
     * 支付方式是否已锁定
     *
     * @param hasToast 锁定时是否提示
     * @return 已锁定：true
     */
    private boolean payTypeLock(boolean hasToast) {
        // Before the order arrives, and in agio mode, this always returns false, so payAgio's own
        // selection calls are not blocked.
        if (!isAgio && null != orderInfo && orderInfo.getPayTypeLock() == 1) {
            if (hasToast) {
                Utils.showToast(R.string.pay_type_lock);
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.sure)
    protected void callPay() {
        // Repeated taps are dropped by the fast-click guard.
        if (Utils.isFastClick()) {
            return;
        }

        track(isAgio ? "【购买】补差价" : "【购买】确认支付", null);

        if (isAgio) {
            popWalletPwdWindow();
        } else {
            // Agio payments skip the stock check. Otherwise the current walletType and couponId
            // are sent and the answer arrives in checkResult.
            getPresenter().checkSkuPriceAndStock(new Gson().toJson(new UniversalRequestBody.CheckPriceStock(orderId, null, walletType, couponId, 1)));
        }
    }

    /**
     * 显示支付结果对话框
     */
    private void showPayResultDialog() {
        // The callback ignores which button was pressed: any result asks for the order status.
        payResult = DialogConfirm.newInstance(null, getString(R.string.sure_pay_success), 0, getString(R.string.done), getString(R.string.pay_later), true)
                .setOnConfirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onResult(int... data) {
                        getPresenter().orderStatus(orderId);
                    }
                });
        getSupportFragmentManager().beginTransaction()
                .add(payResult, "confirm")
                .commitAllowingStateLoss();
    }

    private void dismissWalletPwdWindow() {
        // Closes only a dialog that exists and is showing. State loss is allowed because this also
        // runs from onDestroy and before leaving the app.
        if (null != dialogWalletPwd && null != dialogWalletPwd.getDialog() && dialogWalletPwd.getDialog().isShowing()) {
            dialogWalletPwd.dismissAllowingStateLoss();
        }
    }

    /**
     * 生成预下单返回
     */
    @Override
    public void prePay(PrePayResult result) {
        // The password dialog is no longer needed once a pre-pay answer arrives.
        dismissWalletPwdWindow();

        // When the result is flagged as already settled, no client payment step runs. Transfer
        // types with a zero payMoney count as paid, other transfer amounts go to transferOrder,
        // and online types just refresh the order status.
        if (result.isPayResult()) {
            if (type == 6 || type == 7) {
                if (Utils.numberFormat(result.getPayMoney()).floatValue() == 0) {
                    paySuccess();
                } else {
                    getPresenter().transferOrder(type, orderId, result.getPayMoney());
                }
            } else {
                getPresenter().orderStatus(orderId);
            }
            return;
        }

        //1：微信支付，2：支付宝
        switch (type) {
            default:
                break;
            // Otherwise the returned prepay fields start the client payment: the Wx fields for
            // type 1, or the Ali URL for type 2.
            case 1:
                WxPay.getInstance(CheckoutActivity.this).wxPay(result.getAppid(), result.getPartnerid(), result.getPrepayid(), result.getNoncestr(),
                        result.getTimestamp(), result.getPackageValue(), result.getSign());
                break;
            case 2:
                AliPay.getInstance(CheckoutActivity.this).aliPay(result.getUrl());
                break;
        }
    }

    @Override
    public void toTransferInfo(String payMoney) {
        // Reads orderInfo, so it relies on the order already being loaded.
        startActivity(new Intent(CheckoutActivity.this, TransferInfoActivity.class)
                .putExtra("data", new TransferEntity(orderId, orderInfo.getOrderNumber(), payMoney, 1, type)));
    }

    @Override
    public void prePayError() {
        // Only reacts when more than 3,600,000 ms (one hour) have passed since time was recorded;
        // then the user must confirm, which leads to payFailed.
        if (System.currentTimeMillis() - Utils.normalizeTime(time) > 3600000L) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(DialogConfirmOnly.newInstance(getString(R.string.checkout_timeout), getString(R.string.checkout_timeout_hint))
                            .setOnConfirmCallback(new OnConfirmCallback() {
                                @Override
                                public void onResult(int... data) {
                                    payFailed();
                                }
                            }), "confirm")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void coupon(ArrayList<CouponResult> coupons) {
        // An empty or null list hides the coupon section and leaves couponId unchanged.
        if (null == coupons || coupons.isEmpty()) {
            coupon.setVisibility(View.GONE);
        } else {
            coupon.setVisibility(View.VISIBLE);
            // The added "unuse" entry has an empty id, so the loop below always finds a match at
            // the latest there.
            coupons.add(new CouponResult(null, getString(R.string.unuse), String.valueOf(0)));
            chooseAdapter.setNewData(coupons);
            // The first entry that is flagged selected, has an empty id, or matches the order's
            // couponId is picked. Its flag is reset first because chooseCoupon ignores an entry
            // already marked 1. For example, in [A, B(selected), unuse] B is chosen.
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getSelected() == 1 || TextUtils.isEmpty(coupons.get(i).getId()) || (null != orderInfo && TextUtils.equals(coupons.get(i).getId(), orderInfo.getCouponId()))) {
                    coupons.get(i).setSelected(0);
                    onItemClick(chooseAdapter, couponRv, i);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Coupon choice is frozen while the type is locked; the toast explains why.
        if (payTypeLock(true)) {
            return;
        }

        chooseCoupon(position);
    }

    private void chooseCoupon(int position) {
        // Tapping the already-selected entry does nothing. Otherwise all flags are cleared, the
        // tapped entry is marked, and its id and discount become current.
        List<CouponResult> list = chooseAdapter.getData();
        CouponResult selected = list.get(position);
        if (selected.getSelected() != 1) {
            for (CouponResult item : list) {
                item.setSelected(0);
            }
            chooseAdapter.notifyDataSetChanged();
            selected.setSelected(1);
            chooseAdapter.notifyItemChanged(position);

            couponId = selected.getId();

            orderCouponAmount = Utils.numberFormat(selected.getDiscount());
            // The wallet deduction depends on the coupon only when the wallet is on; with it off
            // the deduction is already zero.
            if (useWallet.isChecked()) {
                calcDiff();
            }
            updatePrice();
        }
    }

    private void calcDiff() {
        // The deduction is min(total − coupon, walletRemain), or zero when the wallet is off or
        // the balance is negative. For example, total 80, coupon 10 and balance 100 give diff 70 <
        // 100, so the wallet deducts 70 and nothing is left to pay.
        if (walletRemain.floatValue() < 0 || noneWallet.isChecked()) {
            orderWalletAmount = BigDecimal.ZERO;
        } else {
            BigDecimal diff = orderTotalAmount.subtract(orderCouponAmount);
            if (diff.compareTo(walletRemain) >= 0) {
                orderWalletAmount = walletRemain;
            } else {
                orderWalletAmount = diff;
            }
        }


    }

    @Override
    public void wallet(String walletDB) {
        // The balance is rounded half-up to two decimals and also shown in the wallet header.
        walletRemain = Utils.numberFormat(walletDB).setScale(2, BigDecimal.ROUND_HALF_UP);
        walletTitle.setText(new SpannableBuilder()
                .append(R.string.mine_wallet, getResources().getColor(R.color.grayDark), 16)
                .append(String.format(getString(R.string.wallet_remain_hint), walletRemain), getResources().getColor(R.color.grayLight), 14));

        // A positive balance switches the wallet on through useWallet, which also recomputes the
        // price; otherwise the deduction is zeroed without a price refresh.
        if (Utils.numberFormat(walletDB).compareTo(BigDecimal.ZERO) <= 0) {
            orderWalletAmount = BigDecimal.ZERO;
        } else {
            useWallet();
        }
    }

    private void updatePrice() {
        totalAmount.setText(Html.fromHtml(String.format(getString(R.string.checkout_total), orderTotalAmount)));
        couponAmount.setText(String.format(getString(R.string.coupon_price), orderCouponAmount));
        walletAmount.setText(String.format(getString(R.string.coupon_price), orderWalletAmount));
        // The only place orderRealAmount is set; pay and track use whatever value was computed
        // here last.
        orderRealAmount = orderTotalAmount.subtract(orderCouponAmount).subtract(orderWalletAmount);
        sure.setText(String.format(getString(R.string.pay_now), orderRealAmount));
    }

    @Override
    public void error(String msg) {
        Utils.showToast(msg);
    }

    @Override
    public void payAgio(String payMoney, String agioMoney) {
        // Difference payments allow only Ali and Wx, with no coupon and no pay hint.
        noneFixedHint.setVisibility(View.GONE);
        payHint.setVisibility(View.GONE);

        payAli.setVisibility(View.VISIBLE);
        payWx.setVisibility(View.VISIBLE);
        payUnion.setVisibility(View.GONE);
        payPublic.setVisibility(View.GONE);

        // The total becomes the difference amount and any coupon is dropped.
        isAgio = true;
        couponId = null;
        orderCouponAmount = BigDecimal.ZERO;
        orderTotalAmount = Utils.numberFormat(agioMoney);

        totalAmount.setVisibility(View.GONE);
        coupon.setVisibility(View.GONE);
        agio.setVisibility(View.VISIBLE);
        totalAmountNum.setText(String.format(getString(R.string.checkout_total_num_agio), null != orderInfo ? orderInfo.getProductKid() : -1, skuAllCount));
        // The shown original price is payMoney plus agioMoney. For example, 100 and 15.5 show
        // 115.50, with 100 as paid and 15.5 as the difference.
        totalAmount2.setText(String.format(getString(R.string.price), Utils.numberFormat(payMoney).add(Utils.numberFormat(agioMoney)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        hasPaid.setText(String.format(getString(R.string.price), payMoney));
        agioAmount.setText(String.format(getString(R.string.price), agioMoney));

        // isAgio is already true, so payTypeLock no longer blocks these resets; useWalletNone also
        // refreshes the price before the wallet is re-fetched.
        useWalletNone();
        useAli();

        getPresenter().walletInfo();
    }

    @Override
    public void paySuccess() {
        // Labels every non-Wx type with the Ali text. checkOverSold then leads to overSold() for
        // the bill page or overSold(result) for the oversold page.
        Utils.startService(this, new Intent(this, UserService.class));
        //【支付】支付成功
        track("【购买】支付成功", type == 1 ? "微信支付" : "支付宝支付");
        getPresenter().checkOverSold(orderId);
    }

    @Override
    public void overSold() {
        startActivity(new Intent(CheckoutActivity.this, BillActivity.class)
                .putExtra("id", orderId));
    }

    @Override
    public void overSold(OverSoldResult result) {
        startActivity(new Intent(CheckoutActivity.this, OverSoldActivity.class)
                .putExtra("id", orderId)
                .putExtra("data", result));
    }

    /**
     * Static, holding the activity only weakly, so the three-second delayed message does not keep
     * a finished checkout alive.
     */
    private static class MHandler extends Handler {
        WeakReference<CheckoutActivity> mActivity;

        private MHandler(CheckoutActivity activity) {
            mActivity = new WeakReference<CheckoutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckoutActivity activity = mActivity.get();
            // Reacts only to what 0 and only while the activity exists and is not finishing.
            if (null != activity && !activity.isFinishing() && msg.what == 0) {
                activity.showPayResultDialog();
            }
        }
    }

    @Override
    public void payFailed() {
        // Rebuilds the stack as main plus the order list at position 1 and broadcasts home_page
        // with data 4, as onBack does in agio mode.
        startActivities(new Intent[]{
                new Intent(this, MainActivity.class),
                new Intent(this, OrderActivity.class).putExtra("position", 1)});
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page")
                .putExtra("data", 4));
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so none outlives the activity.
        if (null != payResult && null != payResult.getDialog() && payResult.getDialog().isShowing()) {
            payResult.dismissAllowingStateLoss();
        }
        dismissWalletPwdWindow();
        super.onDestroy();
    }

    @Override
    protected CheckoutPresenter createPresenter() {
        return new CheckoutPresenter();
    }

    @Override
    public void onClick(int position) {
        // Adapter operate callback: opens the detail dialog for the coupon at that row.
        CouponResult couponResult = chooseAdapter.getData().get(position);
        getSupportFragmentManager()
                .beginTransaction()
                .add(DialogCoupon.newInstance(couponResult.getType(), couponResult.getName(), couponResult.getExplain()), "tip")
                .commitAllowingStateLoss();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout;
    }

    /**
     * Only the pay_success action is handled; it refreshes the order status and so reuses the same
     * result path as the pay-result dialog.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                default:
                    break;
                case "android.intent.action.pay_success":
                    getPresenter().orderStatus(orderId);
                    break;
            }
        }
    };
}
