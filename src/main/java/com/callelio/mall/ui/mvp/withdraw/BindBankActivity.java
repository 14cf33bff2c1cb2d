/*
 * Collects a card holder name, card number and address plus an SMS code, and binds the bank card.
 * getCode and sure both run verifyInformation first. It copies the fields and the stored mobile
 * number into member strings that the requests then read. getCode sends the SMS request and starts
 * a 60-second TimeCount tied to the get-code view and the code field. sure checks the code, posts
 * the card and returns RESULT_OK so the calling screen can reload.
 */
package com.callelio.mall.ui.mvp.withdraw;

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
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.TimeCount;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;

import java.util.Objects;

public class BindBankActivity extends BaseActivity {

    @BindView(R.id.name)
    AppCompatEditText name;

    @BindView(R.id.no)
    AppCompatEditText no;

    @BindView(R.id.address)
    AppCompatEditText address;

    @BindView(R.id.verifyCode)
    AppCompatEditText verifyCode;

    @BindView(R.id.get)
    AppCompatTextView getCode;

    /**
     * These are set only by verifyInformation, and getCode and sure read them right after it
     * passes, so they match the current field text.
     */
    private String mobile, bankUser, bankNo, bankAddress;

    private TimeCount timer;

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet_withdraw_add_bank);
    }

    /**
     * Returns true when a field is empty so callers can stop. Each field is passed to
     * Utils.isEmpty with its own hint string. The || chain stops at the first empty field,
     * checking holder, then number, then address.
     */
    private boolean verifyInformation() {
        mobile = PreferenceUtil.getInstance().getMobile();
        bankUser = Objects.requireNonNull(name.getText()).toString();
        bankNo = Objects.requireNonNull(no.getText()).toString();
        bankAddress = Objects.requireNonNull(address.getText()).toString();
        return Utils.isEmpty(bankUser, getString(R.string.bank_user_hint)) || Utils.isEmpty(bankNo, getString(R.string.bank_no_hint))
                || Utils.isEmpty(bankAddress, getString(R.string.bank_address_hint));
    }

    @OnClick(R.id.get)
    protected void getCode() {
        if (verifyInformation()) return;

        // The mobile number sent here comes from preferences, not from any field on this screen.
        requestApi(Api.verifyCode(new Gson().toJson(new UniversalRequestBody.Sms(mobile, 29))), new ApiCallBack<HttpResponse<String>>() {
                    @Override
                    public void onSuccess(HttpResponse<String> entity) {
                        super.onSuccess(entity);
                        Utils.showToast(getString(R.string.verify_code_send_success));
                    }

                    @Override
                    public void onFailure(Throwable tx, String message) {
                        super.onFailure(tx, message);
                        Utils.showToast(message);
                    }
                }
        );

        // The countdown starts as soon as the request is queued, whether or not the send later
        // succeeds. It runs for 60000 ms in steps of 1000 ms, and each tap that passes validation
        // creates a new TimeCount.
        timer = new TimeCount(this, 60000, 1000, getCode, verifyCode);
        timer.start();
        timer.SelfMotion();
    }

    @OnClick(R.id.sure)
    protected void sure() {
        if (verifyInformation()) return;

        String verifyCode = Objects.requireNonNull(this.verifyCode.getText()).toString();
        // The code goes through the same Utils.isVerifyCode check used for wallet passwords. A
        // value that fails is cleared so the user types it again.
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(getString(R.string.bank_verify_code));
            this.verifyCode.setText(null);
            return;
        }

        requestApi(Api.bindBank(new Gson().toJson(new UniversalRequestBody.BankCard(bankUser, bankNo, bankAddress, verifyCode))), new UIApiCallBack<HttpResponse<String>>(this) {
            @Override
            public void onSuccess(HttpResponse<String> entity) {
                super.onSuccess(entity);
                Utils.showToast(getString(R.string.bank_bind_success));
                ZhugeUtil.event("我的银行卡-添加银行卡-成功");
                // RESULT_OK under request code 1 makes WithdrawActivity's onActivityResult reload
                // its withdraw data.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer stays null until getCode has passed validation at least once, so the check avoids
        // a null call.
        if (timer != null) timer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank;
    }
}
