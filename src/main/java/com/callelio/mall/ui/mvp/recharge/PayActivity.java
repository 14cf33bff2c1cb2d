/*
 * Runs the checkout screen for a recharge. It reads a RechargeDiscount from the launching intent,
 * lets the user choose whether an invoice is needed and which payment channel to use, then asks
 * the server to create the recharge order. Requesting an invoice restricts the channel to public
 * transfer; no invoice allows Alipay, WeChat or UnionPay. Depending on the server's reply, the
 * screen opens the transfer details, hands off to the WeChat or Alipay app or mini program, or
 * waits. Completion comes either from a pay_success local broadcast or from the user answering a
 * dialog shown three seconds after a mini-program launch, and both paths query the recharge result
 * before opening the success screen.
 */
package com.callelio.mall.ui.mvp.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.PrePayResult;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.RechargeResult;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.entity.TransferEntity;
import com.callelio.mall.ui.mvp.transfer.TransferInfoActivity;
import com.callelio.mall.ui.view.CheckableRelativeLayout;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogConfirm;
import com.callelio.mall.utils.AliPay;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.WxPay;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class PayActivity extends BaseActivity {
    @BindView(R.id.amount)
    AppCompatTextView amount;
    @BindView(R.id.invoiceNo)
    CheckableTextView invoiceNo;
    @BindView(R.id.invoiceYes)
    CheckableTextView invoiceYes;
    @BindView(R.id.payAli)
    CheckableRelativeLayout payAli;
    @BindView(R.id.payWx)
    CheckableRelativeLayout payWx;
    @BindView(R.id.payUnion)
    CheckableRelativeLayout payUnion;
    @BindView(R.id.payPublic)
    CheckableRelativeLayout payPublic;
    @BindView(R.id.sure)
    AppCompatTextView sure;

    /**
     * Every selectable payment row, in the order switchPay indexes: 0 Alipay, 1 WeChat, 2
     * UnionPay, 3 public transfer.
     */
    private CheckableRelativeLayout[] payView;
    /**
     * Rows usable only when no invoice is requested; status() enables or disables them opposite to
     * payPublic.
     */
    private CheckableRelativeLayout[] invoiceSupportView;

    // 需要发票 1
    private int needInvoice = 0;
    // payType 1：微信  2：支付宝  6：对公 7：银联
    private int payType = 2;
    /**
     * Recharge option passed in as the "data" extra; when it is absent, initView stops early and
     * submit does nothing.
     */
    private RechargeDiscount entity;
    /**
     * Latest prepay reply from the recharge request; pay() and checkRechargeResult read it, so
     * they must run only after handlePayType has succeeded.
     */
    private PrePayResult data;
    /**
     * Kept so onDestroy can dismiss the confirmation dialog if it is still on screen.
     */
    private DialogConfirm payResult;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.check_out);
        entity = (RechargeDiscount) getIntent().getSerializableExtra("data");
        // Without a recharge option nothing else is set up: the row arrays stay null and the
        // broadcast receiver is not registered.
        if (entity == null) return;
        payView = new CheckableRelativeLayout[]{payAli, payWx, payUnion, payPublic};
        invoiceSupportView = new CheckableRelativeLayout[]{payAli, payWx, payUnion};
        if (TextUtils.isEmpty(entity.getDescribe())) {
            amount.setVisibility(View.GONE);
        } else {
            amount.setVisibility(View.VISIBLE);
            amount.setText(entity.getDescribe());
        }
        sure.setText(String.format(getString(R.string.pay_now), entity.getTransferAmount()));
        // A pay_success broadcast from the payment flow triggers checkRechargeResult(true).
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.pay_success");
        // Starts in the no-invoice state, which enables the three online channels, disables public
        // transfer and selects Alipay.
        invoiceNo();
    }

    // 不开发票时禁用对公支付，开发票时只可对公支付
    private void status(boolean status) {
        for (CheckableRelativeLayout support : invoiceSupportView) {
            support.setEnabled(status);
        }
        payPublic.setEnabled(!status);
    }

    /**
     * Clears every row first so exactly one row ends up checked; position must be 0 to 3.
     */
    private void switchPay(int position) {
        for (CheckableRelativeLayout layout : payView) {
            layout.setChecked(false);
        }
        payView[position].setChecked(true);
    }

    @OnClick(R.id.invoiceNo)
    void invoiceNo() {
        needInvoice = 0;
        payType = 2;
        invoiceNo.setChecked(true);
        invoiceYes.setChecked(false);
        status(true);
        payAli();
    }

    @OnClick(R.id.invoiceYes)
    void invoiceYes() {
        // Requesting an invoice forces public transfer (type 6), and status(false) disables the
        // other rows so it cannot be changed.
        needInvoice = 1;
        payType = 6;
        invoiceNo.setChecked(false);
        invoiceYes.setChecked(true);
        status(false);
        payPublic();
    }

    @OnClick(R.id.payAli)
    void payAli() {
        payType = 2;
        switchPay(0);
    }

    @OnClick(R.id.payWx)
    void payWx() {
        payType = 1;
        switchPay(1);
    }

    @OnClick(R.id.payUnion)
    void payUnion() {
        payType = 7;
        switchPay(2);
    }

    @OnClick(R.id.payPublic)
    void payPublic() {
        payType = 6;
        switchPay(3);
    }

    @OnClick(R.id.sure)
    void submit() {
        if (entity == null) return;
        // UnionPay and public transfer go straight to the recharge request with their own type;
        // WeChat and Alipay first ask the server which form of each channel is available.
        if (payType == 7 || payType == 6) {
            handlePayType(payType);
        } else {
            requestApi(Api.payType(), new ApiCallBack<HttpResponse<PrePayResult>>() {
                @Override
                public void onSuccess(HttpResponse<PrePayResult> hr) {
                    super.onSuccess(hr);
                    PrePayResult data = hr.getData();
                    if (data == null) return;
                    // Maps the chosen channel to the type sent with the recharge. WeChat becomes 1
                    // if the server's wxPay flag is 1, otherwise 3; Alipay becomes 2 if aliPay is
                    // 1, otherwise 4. For example, choosing Alipay while aliPay is 2 sends type 4.
                    // The field payType itself stays 1 or 2, which pay() relies on.
                    int payType = PayActivity.this.payType == 1 ? data.getWxPay() == 1 ? 1 : 3 : data.getAliPay() == 1 ? 2 : 4;
                    handlePayType(payType);
                }

                @Override
                public void onFailure(Throwable e, String msg) {
                    super.onFailure(e, msg);
                    Utils.showToast(msg);
                }
            });
        }
    }

    /**
     * Sends needInvoice, the given type, the transfer amount and the option id as a JSON body. The
     * parameter shadows the field, so the TransferEntity built on success carries the mapped type
     * (such as 3 or 4), not the on-screen choice.
     */
    private void handlePayType(int payType) {
        requestApi(Api.recharge(new Gson().toJson(new UniversalRequestBody.Recharge(needInvoice, payType, entity.getTransferAmount(), entity.getId()))), new UIApiCallBack<HttpResponse<PrePayResult>>(this) {
            @Override
            public void onSuccess(HttpResponse<PrePayResult> hr) {
                super.onSuccess(hr);
                data = hr.getData();
                if (data == null) return;
                // When the reply marks the payment as already settled, the user is sent to the
                // transfer details screen instead of a payment app.
                if (data.isPayResult()) {
                    startActivity(new Intent(PayActivity.this, TransferInfoActivity.class).putExtra("data", new TransferEntity(data.getClazzId(), data.getClazzNo(), data.getPayMoney(), 2, payType)));
                } else {
                    pay();
                }
            }
        });
    }

    /**
     * Chooses the hand-off from the on-screen channel (field payType, 1 or 2) and the server flag.
     * Flag 1 launches app payment with the signed order fields, 2 opens the mini program and
     * schedules the confirmation dialog three seconds later, and any other value shows a
     * payment-forbidden toast. For UnionPay and public transfer neither branch matches, so nothing
     * is launched.
     */
    private void pay() {
        if (payType == 1) {
            if (data.getWxPay() == 1) {
                WxPay.getInstance(this).wxPay(data.getAppid(), data.getPartnerid(), data.getPrepayid(), data.getNoncestr(), data.getTimestamp(),
                        data.getPackageValue(), data.getSign());
            } else if (data.getWxPay() == 2) {
                WxPay.getInstance(this).wxMini(2, data.getClazzNo(), needInvoice, data.getPayMoney(), null, 0, null);
                // MHandler handles this delayed message and shows the confirm dialog only if this
                // activity is still alive.
                new MHandler(this).sendEmptyMessageDelayed(0, 3000);
            } else {
                Utils.showToast(getString(R.string.pay_forbid));
            }
        } else if (payType == 2) {
            if (data.getAliPay() == 1) {
                AliPay.getInstance(this).aliPay(data.getUrl());
            } else if (data.getAliPay() == 2) {
                AliPay.getInstance(this).aliMini(2, data.getClazzNo(), needInvoice, data.getPayMoney(), null, 0, null);
                new MHandler(this).sendEmptyMessageDelayed(0, 3000);
            } else {
                Utils.showToast(getString(R.string.pay_forbid));
            }
        }
    }

    /**
     * The confirm callback re-queries the result with sysResult false, so a failed query only
     * shows a toast.
     */
    private void showPayResultDialog() {
        payResult = DialogConfirm.newInstance(null, getString(R.string.sure_pay_success), 0, getString(R.string.done), getString(R.string.pay_later))
                .setOnConfirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onResult(int... builtInFlag) {
                        checkRechargeResult(false);
                    }
                });
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, as can happen while the user is in the payment app during the delay.
        getSupportFragmentManager().beginTransaction().add(payResult, "confirm").commitAllowingStateLoss();
    }

    /**
     * Delivers the delayed dialog message. The weak reference lets the activity be collected if it
     * is destroyed during the delay, and finishing activities are skipped.
     */
    private static class MHandler extends Handler {
        WeakReference<PayActivity> mActivity;

        private MHandler(PayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayActivity activity = mActivity.get();
            if (activity == null || activity.isFinishing()) return;
            if (msg.what == 0) activity.showPayResultDialog();
        }
    }

    /**
     * Asks the server whether the order in data succeeded. A positive result announces
     * recharge_success, opens the success screen over any existing instance and closes this one.
     * sysResult decides what a failed request means: true (from the pay_success broadcast) is
     * treated as success with the discount's transfer amount, while false shows the error message.
     */
    private void checkRechargeResult(boolean sysResult) {
        requestApi(Api.rechargeResult(data.getClazzId()), new ApiCallBack<HttpResponse<RechargeResult>>() {
            @Override
            public void onSuccess(HttpResponse<RechargeResult> hr) {
                super.onSuccess(hr);
                RechargeResult entity = hr.getData();
                if (entity != null && entity.isResult()) {
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.recharge_success");
                    startActivity(new Intent(PayActivity.this, SuccessActivity.class).putExtra("data", entity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                } else {
                    Utils.showToast(R.string.pay_error);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                if (sysResult) {
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.recharge_success");
                    // entity here is the activity's RechargeDiscount, because the local declared
                    // in onSuccess is out of scope.
                    startActivity(new Intent(PayActivity.this, SuccessActivity.class).putExtra("data", new RechargeResult(true, entity.getTransferAmount(), null, null)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * Acts only on pay_success; other or empty actions are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "android.intent.action.pay_success":
                    checkRechargeResult(true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (payResult != null && payResult.getDialog() != null && payResult.getDialog().isShowing()) {
            payResult.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }
}
