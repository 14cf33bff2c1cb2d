/*
 * Shows the user's wallet balance and routes to the related screens. The balance counts up from
 * zero with a ValueAnimator, first to the amount cached in preferences and then to the amount the
 * presenter returns in success, which also saves it back to preferences. A refresh calls the
 * presenter, and its results arrive through success, setRechargeDiscount or error; it starts on
 * open, on the pull gesture or on the recharge-success local broadcast. The last WalletResult and
 * the password flag are kept in fields and patched in onActivityResult when the withdraw, bank or
 * password screens return OK, so later taps pick the right screen without a new fetch.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.ui.adapter.RechargeAdapter;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.mvp.recharge.PayActivity;
import com.callelio.mall.ui.mvp.withdraw.BankActivity;
import com.callelio.mall.ui.mvp.withdraw.BindBankActivity;
import com.callelio.mall.ui.mvp.withdraw.WithdrawActivity;
import com.callelio.mall.ui.view.DialogConfirm;
import com.callelio.mall.ui.view.DialogConfirmOnly;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

public class WalletActivity extends BaseMvpActivity<WalletPresenter> implements WalletContract.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.amount)
    AppCompatTextView amount;
    @BindView(R.id.amountHint)
    AppCompatTextView amountHint;
    @BindView(R.id.date)
    AppCompatTextView date;
    @BindView(R.id.trade)
    AppCompatTextView trade;
    @BindView(R.id.rechargeLayout)
    View rechargeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Last result from success. It stays null until the first fetch completes, and withdraw falls
     * back to fetching while it is null.
     */
    private WalletResult data;
    private ValueAnimator mValueAnimator;
    private RechargeAdapter rechargeAdapter;
    /**
     * Chooses between the reset and first-time password screens in pwd. It is set from the server
     * in success and forced true when the password screen returns OK.
     */
    private boolean isSetPwd = false;

    /**
     * Refreshes the wallet when another screen sends the recharge-success action over the local
     * broadcast registered in initView. Broadcasts with an empty action are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "android.intent.action.recharge_success":
                    autoRefresh();
                    break;
            }
        }
    };

    /**
     * Shared by the pull gesture and autoRefresh, so both paths run the same presenter fetch.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getPresenter().start();
        }
    };

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet);
        // Must run before any refresh, because success and onDestroy reuse mValueAnimator and
        // would hit a null animator otherwise.
        initAnim();
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        rechargeAdapter = new RechargeAdapter(new ArrayList<>());
        recyclerView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(this);
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.recharge_success");
        // Runs after the adapter, listener and receiver are in place, so the first results have
        // somewhere to go.
        autoRefresh();
    }

    private void initAnim() {
        // Starts from the cached balance so the screen shows the last known figure before the
        // network answers. With a cached "12.5", the text counts from 0.00 to 12.50 over 500 ms.
        float walletAmount = Utils.parseFloat(PreferenceUtil.getInstance().getWalletAmount());
        mValueAnimator = ValueAnimator.ofFloat(0, walletAmount);
        mValueAnimator.setDuration(500);
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Each frame is rounded to two places half-up, so an animated 3.14159 shows as "3.14".
            amount.setText(Utils.numberFormat(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        });
        mValueAnimator.start();
    }

    @OnClick(R.id.account)
    void account() {
        startActivity(new Intent(this, WalletTradeActivity.class));
        ZhugeUtil.event("我的-钱包-钱包账本");
    }

    @OnClick(R.id.pwd)
    void pwd() {
        // Request code 3 is matched in onActivityResult to mark the password as set.
        startActivityForResult(new Intent(this, isSetPwd ? WalletPwdResetActivity.class : WalletPwdActivity.class), 3);
        ZhugeUtil.event("我的-钱包-钱包密码");
    }

    @OnClick(R.id.withdraw)
    void withdraw() {
        // With no wallet data yet, the tap only triggers a fetch and returns, so no screen opens
        // and no event is logged.
        if (data == null) {
            getPresenter().start();
            return;
        }
        // When the invoice flag is 1, the user is offered a call instead of a withdrawal. Button
        // index 0 is the dial choice and opens the dialer with the stored phone number.
        if (data.getIsInvoice() == 1) {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogConfirm.newInstance(getString(R.string.trade_type_withdraw), getString(R.string.withdraw_hint),
                            0, getString(R.string.dial_phone), getString(R.string.cancel))
                            .setOnConfirmCallback(new OnConfirmCallback() {
                                @Override
                                public void onResult(int... which) {
                                    if (which.length > 0 && which[0] == 0) {
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceUtil.getInstance().getCpPhone())));
                                    }
                                }
                            }), "confirm").commitAllowingStateLoss();
        } else {
            // A bound card (bindBank 1) goes straight to withdrawing, and anything else goes to
            // binding a card first. Both screens return under request code 1.
            startActivityForResult(new Intent(this, data.getBindBank() == 1 ? WithdrawActivity.class : BindBankActivity.class), 1);
        }
        ZhugeUtil.event("我的-钱包-提现");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter named data shadows the field, so the field is reached as this.data.
        // Results are applied only when OK and after wallet data exists, since there is nothing to
        // patch before that.
        if (resultCode == RESULT_OK && this.data != null) {
            if (requestCode == 1) {
                this.data.setBindBank(1);
            }
            if (requestCode == 3) isSetPwd = true;
            if (requestCode == 2 && data != null) {
                // The bank screen's "boolean" extra reports whether a card is still bound: true
                // maps to 1 and false to 2, and 2 sends the next withdraw tap to binding.
                this.data.setBindBank(data.getBooleanExtra("boolean", false) ? 1 : 2);
            }
        }
    }

    @OnClick(R.id.bank)
    void bank() {
        startActivityForResult(new Intent(this, BankActivity.class), 2);
        ZhugeUtil.event("我的-钱包-银行卡");
    }

    @OnClick(R.id.protocol)
    void protocol() {
        getSupportFragmentManager().beginTransaction()
                .add(DialogConfirmOnly.newInstance(getString(R.string.wallet_protocol_hint), getString(R.string.wallet_hint)), "confirm").commitAllowingStateLoss();
    }

    /**
     * setRefreshing is posted to the view's queue so it runs after the current layout pass, while
     * the fetch starts at once on the calling thread.
     */
    private void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        mOnRefreshListener.onRefresh();
    }

    // 回调
    @Override
    public void success(WalletResult data) {
        this.data = data;
        // Caching the amount lets the next initAnim start from this balance.
        PreferenceUtil.getInstance().setWalletAmount(data.getAmount());
        refreshLayout.setRefreshing(false);
        float amount = Utils.parseFloat(data.getAmount());
        // Restarts the count-up from zero to the new balance on every refresh.
        mValueAnimator.setFloatValues(0, amount);
        mValueAnimator.start();
        // Any non-empty value counts as a password being set.
        isSetPwd = !TextUtils.isEmpty(data.getIsSetPwd());
        // An empty date leaves the date line with its earlier text.
        if (!TextUtils.isEmpty(data.getDate())) {
            date.setText(String.format(getString(R.string.wallet_trade), data.getDate()));
        }
        // A type of 0 writes no trade line and keeps whatever text it had.
        if (data.getType() != 0) {
            trade.setText(String.format(getString(R.string.wallet_trade_format), data.getDescribe(), data.getTradeAmount()));
        }
        amountHint.setText(String.format(getString(R.string.wallet_recharge_given), data.getCanWithdrawAmount(), data.getGiveAmount()));
    }

    @Override
    public void setRechargeDiscount(ArrayList<RechargeDiscount> list) {
        // An empty list hides the recharge section.
        if (list.isEmpty()) {
            rechargeLayout.setVisibility(View.GONE);
        } else {
            rechargeLayout.setVisibility(View.VISIBLE);
            rechargeAdapter.setNewData(list);
            // This method runs on every refresh, so the custom-amount footer is inflated only
            // once. Without the check, each refresh would append another input row.
            if (rechargeAdapter.getFooterLayoutCount() == 0) {
                final View view = getLayoutInflater().inflate(R.layout.bottom_recharge_hint, (ViewGroup) recyclerView.getParent(), false);
                AppCompatEditText et = view.findViewById(R.id.content);
                view.findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String input = Objects.requireNonNull(et.getText()).toString();
                        // Empty input, or an amount that parses to zero, is refused with a toast.
                        if (TextUtils.isEmpty(input) || Utils.numberFormat(input).floatValue() == 0) {
                            Utils.showToast(R.string.goto_recharge_zero_hint);
                            return;
                        }
                        // The typed amount travels as a RechargeDiscount with a null first
                        // argument and the amount scaled to two places, so "10" is sent as
                        // "10.00".
                        startActivity(new Intent(WalletActivity.this, PayActivity.class)
                                .putExtra("data", new RechargeDiscount(null, Utils.numberFormat(input).setScale(2, BigDecimal.ROUND_HALF_UP).toString())));
                    }
                });
                rechargeAdapter.addFooterView(view);
            }
        }
    }

    @Override
    public void error(String msg) {
        // Stops the spinner that autoRefresh or the pull gesture started.
        refreshLayout.setRefreshing(false);
        Utils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed and the animator is cancelled so no frame writes to the amount
        // view after the activity is gone.
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data list. The tapped RechargeDiscount is handed to
        // PayActivity under the same "data" key that the custom amount uses.
        RechargeDiscount rd = (RechargeDiscount) adapter.getData().get(position);
        startActivity(new Intent(this, PayActivity.class).putExtra("data", rd));
    }
}
