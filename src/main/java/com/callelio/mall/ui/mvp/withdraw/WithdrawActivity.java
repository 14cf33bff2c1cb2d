/*
 * Loads the wallet balance and default bank card, lets the user pick or add a card, caps the typed
 * amount at the withdrawable balance and submits after a password dialog. initView registers the
 * activity as the amount field's TextWatcher and starts getPreWithdrawInfo. Its success sets
 * wallet and bank and fetches the card list into banks. chooseBank, withdrawHint, withdraw,
 * afterTextChanged and onClick(position) all read this shared state and skip or fall back while
 * parts of it are null. Returning from BindBankActivity with RESULT_OK reloads everything.
 */
package com.callelio.mall.ui.mvp.withdraw;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.BankInfo;
import com.callelio.mall.http.entity.BankResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.PreWithdraw;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnPwdCallback;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogBank;
import com.callelio.mall.ui.view.DialogNormal;
import com.callelio.mall.ui.view.DialogPwd;
import com.callelio.mall.ui.view.DialogRemind;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class WithdrawActivity extends BaseActivity implements TextWatcher, OnOperateCallback {

    @BindView(R.id.hint)
    AppCompatTextView hint;

    @BindView(R.id.address)
    AppCompatTextView address;

    @BindView(R.id.no)
    AppCompatTextView no;

    @BindView(R.id.amount)
    AppCompatEditText amount;

    @BindView(R.id.sure)
    CheckableTextView sure;

    /**
     * The card the withdrawal goes to. It is set from the pre-withdraw response or from a pick in
     * DialogBank, and stays null until one of these happens.
     */
    private BankInfo bank;
    /**
     * null means the list has not loaded yet, while an empty list means the user has no cards;
     * chooseBank handles these two cases differently.
     */
    private ArrayList<BankInfo> banks;
    /**
     * Balance data, null until pre-withdraw loads. While it is null the amount is not capped and
     * the tips dialog does not open.
     */
    private WalletResult wallet;

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet_withdraw);
        amount.addTextChangedListener(this);
        getPreWithdrawInfo();
    }

    private void getPreWithdrawInfo() {
        requestApi(Api.preWithdraw(), new UIApiCallBack<HttpResponse<PreWithdraw>>(this) {
            @Override
            public void onSuccess(HttpResponse<PreWithdraw> entity) {
                super.onSuccess(entity);

                // The card list is requested before bank is read from this response. Its callback
                // marks whichever card bank holds when the reply arrives.
                getBankList();

                if (entity.getData() != null) {
                    wallet = entity.getData().getUserWallet();
                    if (wallet != null) {
                        hint.setText(String.format(getString(R.string.withdraw_amount_hint), wallet.getCanWithdrawAmount(), wallet.getGiveAmount()));
                        bank = entity.getData().getBankCard();

                        // With no default card, the card labels keep their previous text and bank
                        // stays null, so withdraw refuses until a card is chosen.
                        if (bank == null) return;
                        address.setText(bank.getBankName());
                        no.setText(bank.getCardNo());
                    }
                }
            }

            @Override
            public void onFailure(Throwable tx, String message) {
                super.onFailure(tx, message);

                // The indefinite snackbar stays until the user taps retry, which repeats the whole
                // load, including the card list.
                Snackbar.make(amount, R.string.snack_bar_withdraw, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPreWithdrawInfo();
                            }
                        }).show();
            }
        });
    }

    private void getBankList() {
        requestApi(Api.bankList(1, 100), new ApiCallBack<HttpResponse<BankResult>>() {
            @Override
            public void onSuccess(HttpResponse<BankResult> entity) {
                super.onSuccess(entity);

                if (entity != null && entity.getData() != null) {
                    banks = entity.getData().getRecords();
                    // A missing list leaves banks null, so the next chooseBank requests it again.
                    // With no selected card the checked flags are left as the server sent them.
                    if (banks == null || bank == null) return;

                    for (int i = 0; i < banks.size(); i++) {
                        BankInfo bank = banks.get(i);
                        // A card's checked flag is true only when its id equals the selected
                        // card's id.
                        bank.setChecked(TextUtils.equals(WithdrawActivity.this.bank.getId(), bank.getId()));
                    }
                }
            }
        });
    }

    @OnClick(R.id.bank)
    void chooseBank() {
        // There are three cases. If the list has not loaded, the tap only requests it again, so a
        // later tap opens the picker. If there are no cards, the bind screen opens with request
        // code 1. Otherwise DialogBank shows the list with this activity as its OnOperateCallback,
        // and picks arrive in onClick(position).
        if (banks == null) {
            getBankList();
        } else if (banks.isEmpty()) {
            startActivityForResult(new Intent(this, BindBankActivity.class), 1);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(DialogBank.newInstance(banks)
                            .setCallback(this), "bank")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading the pre-withdraw data also refetches the card list, so a newly bound card
        // appears and banks is no longer empty.
        if (requestCode == 1 && resultCode == RESULT_OK) getPreWithdrawInfo();
    }

    @OnClick(R.id.tips)
    void withdrawHint() {
        // Without wallet data there are no figures to show, so the tap is ignored.
        if (wallet == null) return;

        getSupportFragmentManager().beginTransaction()
                .add(DialogNormal.
                        newInstance(getString(R.string.withdraw_amount_describe),
                                new SpannableBuilder().withdrawHint(wallet.getAmount(), wallet.getCanWithdrawAmount(), wallet.getGiveAmount()),
                                getString(R.string.dial_phone), getString(R.string.cancel))
                        .setOnConfirmCallback(new OnConfirmCallback() {
                            @Override
                            public void onResult(int... result) {
                                // Only the first button, index 0, acts. It opens the dialer with
                                // the number from PreferenceUtil.getCpPhone, and the call is
                                // placed only if the user confirms there.
                                if (result.length > 0 && result[0] == 0)
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceUtil.getInstance().getCpPhone())));
                            }
                        }), "confirm")
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.sure)
    void withdraw() {
        // sure is checked only while the amount is above zero (see afterTextChanged), so an empty
        // or zero amount makes this tap do nothing.
        if (!sure.isChecked()) return;

        if (bank == null) {
            Utils.showToast(R.string.withdraw_bank_submit_hint);
            return;
        }

        // DialogPwd collects the password, and the request is built in its onFinish from bank and
        // the amount text as they are at that moment.
        getSupportFragmentManager().beginTransaction()
                .add(DialogPwd.newInstance()
                        .setOnPwdCallback(new OnPwdCallback() {
                            @SuppressWarnings("all")
                            @Override
                            public void onFinish(String pwd) {
                                String userId = String.valueOf(PreferenceUtil.getInstance().getUserId());
                                // Uses the same salting as the wallet password reset: MD5 of the
                                // entered password plus the last four characters of the user id.
                                // For example, password p with id 98765 sends MD5(p + "8765"). Ids
                                // of four characters or fewer send nothing.
                                if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
                                    userId = Utils.MD5(pwd + userId.substring(userId.length() - 4));
                                    requestApi(Api.withdraw(new Gson().toJson(new UniversalRequestBody.Withdraw(bank.getId(), Objects.requireNonNull(amount.getText()).toString(), userId))), new ApiCallBack<HttpResponse<String>>() {
                                        @Override
                                        public void onSuccess(HttpResponse<String> entity) {
                                            super.onSuccess(entity);
                                            ZhugeUtil.event("提现申请-成功");
                                            getSupportFragmentManager().beginTransaction()
                                                    .add(DialogRemind.newInstance(R.mipmap.success, getString(R.string.withdraw_success), getString(R.string.withdraw_success_hint))
                                                            .setOnCallback(new OnConfirmCallback() {
                                                                @Override
                                                                public void onResult(int... results) {
                                                                    // Any result from the success dialog closes the
                                                                    // screen.
                                                                    finish();
                                                                }
                                                            }), "remind")
                                                    .commitAllowingStateLoss();
                                        }

                                        @Override
                                        public void onFailure(Throwable tx, String message) {
                                            super.onFailure(tx, message);
                                            Utils.showToast(message);
                                        }
                                    });
                                }
                            }
                        }), "pwd")
                .commitAllowingStateLoss();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, "0" leaves sure unchecked and "0.5" checks it.
        sure.setChecked(Utils.numberFormat(editable).floatValue() > 0);

        // An amount above the withdrawable balance is replaced by that balance. With a balance of
        // "100.00", typing "150" sets the text to "100.00" and puts the cursor at index 6. setText
        // calls this method again, but the new text equals the balance, so compareTo returns 0 and
        // the replacement stops.
        if (wallet != null && Utils.numberFormat(editable).compareTo(Utils.numberFormat(wallet.getCanWithdrawAmount())) > 0) {
            String amount = wallet.getCanWithdrawAmount();
            this.amount.setText(amount);
            this.amount.setSelection(amount.length());
        }
    }

    @Override
    public void onClick(int position) {
        // position comes from DialogBank, and a position past the end of banks is ignored. After a
        // pick, the checked flags are rebuilt so that only cards with the chosen id are marked.
        if (banks != null && position < banks.size()) {
            bank = banks.get(position);

            for (int i = 0; i < banks.size(); i++) {
                BankInfo bank = banks.get(i);
                bank.setChecked(TextUtils.equals(this.bank.getId(), bank.getId()));
            }

            // The labels switch to the chosen card, so the screen shows the card that withdraw
            // will use.
            address.setText(bank.getBankName());
            no.setText(bank.getCardNo());
        }
    }
}
