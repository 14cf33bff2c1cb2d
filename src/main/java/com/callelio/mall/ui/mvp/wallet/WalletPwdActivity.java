/*
 * Lets the user set the wallet password with an SMS code, or recover it when launched with the
 * "boolean" extra set to true. getCode and sure run the same checks on phone, password and
 * confirmation. getCode then requests a code and starts a 60-second countdown on the get button.
 * sure also checks the code, hashes the password with MD5 salted by the last four characters of
 * the user id, and posts it; on success it returns RESULT_OK, which WalletActivity reads as the
 * password now being set.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.text.TextUtils;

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

public class WalletPwdActivity extends BaseActivity {
    @BindView(R.id.pwd)
    AppCompatEditText pwd;
    @BindView(R.id.pwdSure)
    AppCompatEditText pwdSure;
    @BindView(R.id.phone)
    AppCompatTextView phone;
    @BindView(R.id.verifyCode)
    AppCompatEditText verifyCode;
    @BindView(R.id.get)
    AppCompatTextView getCode;

    /**
     * Created only once a code is requested, hence the null check in onDestroy.
     */
    private TimeCount timer;

    @Override
    protected void initView() {
        if (getIntent().getBooleanExtra("boolean", false)) {
            setBarTitle(R.string.forget_wallet_pwd);
        } else {
            setBarTitle(R.string.set_wallet_pwd);
        }
        // Both requests read the phone number back from this text.
        phone.setText(PreferenceUtil.getInstance().getMobile());
        ZhugeUtil.event("我的-钱包-设置密码");
    }

    @OnClick(R.id.get)
    protected void getCode() {
        String mobile = Objects.requireNonNull(phone.getText()).toString();
        // beforeVerifyCodeSend returns true when a check failed and a toast has already been
        // shown, so true means stop.
        if (beforeVerifyCodeSend(mobile, Objects.requireNonNull(pwd.getText()).toString(), Objects.requireNonNull(pwdSure.getText()).toString()))
            return;
        getVerifyCode(mobile);
        // The countdown lasts 60 000 ms with a tick every 1 000 ms and is given the get button and
        // the code field. It starts right after the request is sent, whatever the request's
        // outcome.
        timer = new TimeCount(this, 60 * 1000, 1000, getCode, verifyCode);
        timer.start();
        timer.SelfMotion();
    }

    /**
     * Checks run in order (phone, password format, confirmation match) and stop at the first
     * failure. The password must pass the same check as a verification code.
     */
    private boolean beforeVerifyCodeSend(String mobile, String pwd, String pwdSure) {
        if (!Utils.isPhoneNumber(mobile)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            this.phone.setText(null);
            return true;
        }
        if (!Utils.isVerifyCode(pwd)) {
            Utils.showToast(R.string.pwd_wallet_six_num_hint);
            return true;
        }
        if (!TextUtils.equals(pwd, pwdSure)) {
            Utils.showToast(getString(R.string.pwd_not_match));
            // Only the confirmation is cleared on a mismatch, so the first entry is kept.
            this.pwdSure.setText(null);
            return true;
        }
        return false;
    }

    private void getVerifyCode(String mobile) {
        // The body is the phone number plus the type value 4, serialized with Gson.
        String body = new Gson().toJson(new UniversalRequestBody.Sms(mobile, 4));
        requestApi(Api.verifyCode(body), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> data) {
                super.onSuccess(data);
                Utils.showToast(getString(R.string.verify_code_send_success));
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                Utils.showToast(msg);
            }
        });
    }

    @OnClick(R.id.sure)
    protected void sure() {
        String mobile = Objects.requireNonNull(phone.getText()).toString();
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        if (beforeVerifyCodeSend(mobile, pwd, Objects.requireNonNull(pwdSure.getText()).toString()))
            return;
        String verifyCode = Objects.requireNonNull(this.verifyCode.getText()).toString();
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(getString(R.string.verify_code_hint));
            this.verifyCode.setText(null);
            return;
        }
        String userId = String.valueOf(PreferenceUtil.getInstance().getUserId());
        // The salt needs a user id longer than four characters; otherwise nothing is sent and no
        // message appears. For user id 1234567 and password 135790, the hash input is
        // "1357904567".
        if(!TextUtils.isEmpty(userId) && userId.length() > 4) {
            String body = new Gson().toJson(new UniversalRequestBody.Pwd(mobile, Utils.MD5(pwd + userId.substring(userId.length() - 4)), verifyCode));
            requestApi(Api.walletPwd(body), new UIApiCallBack<HttpResponse<String>>(this) {
                @Override
                public void onSuccess(HttpResponse<String> data) {
                    super.onSuccess(data);
                    Utils.showToast(getString(R.string.pwd_change_success));
                    ZhugeUtil.event("我的钱包-交易密码-设置");
                    // WalletActivity reads RESULT_OK under request code 3 as the password now
                    // being set.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down, so it no longer updates the
        // button.
        if (timer != null) timer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_pwd;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
