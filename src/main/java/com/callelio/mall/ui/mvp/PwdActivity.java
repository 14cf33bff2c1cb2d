/*
 * Lets the user change the password through a phone verification code. getCode checks the phone
 * number and both password entries, requests an SMS code and starts a 60-second countdown. sure
 * repeats the same checks, validates the code, hashes the password and sends the change request,
 * then closes the activity on success. In the shared beforeVerifyCodeSend check, a return of true
 * means stop.
 */
package com.callelio.mall.ui.mvp;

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

public class PwdActivity extends BaseActivity {

    @BindView(R.id.pwd)
    AppCompatEditText pwd;
    @BindView(R.id.pwdSure)
    AppCompatEditText pwdSure;
    @BindView(R.id.phone)
    AppCompatEditText phone;
    @BindView(R.id.verifyCode)
    AppCompatEditText verifyCode;
    @BindView(R.id.get)
    AppCompatTextView getCode;
    /**
     * Null until getCode passes validation; each successful request replaces it with a new
     * countdown.
     */
    private TimeCount timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.change_pwd);
        phone.setText(PreferenceUtil.getInstance().getMobile());
        // A logged-in user sees the stored mobile but cannot edit it; otherwise the field stays
        // focusable so a number can be typed.
        phone.setFocusableInTouchMode(!PreferenceUtil.getInstance().isLogin());
        phone.setFocusable(!PreferenceUtil.getInstance().isLogin());
    }

    @OnClick(R.id.get)
    protected void getCode() {
        // requireNonNull throws if an EditText reports no text object; an empty field gives "".
        String mobile = Objects.requireNonNull(phone.getText()).toString();
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        String pwdSure = Objects.requireNonNull(this.pwdSure.getText()).toString();

        // A failed check returns here, before any request is sent or a timer is created.
        if (beforeVerifyCodeSend(mobile, pwd, pwdSure)) return;
        getVerifyCode(mobile);

        // Counts down 60,000 ms in 1,000 ms steps, which is 60 ticks, and is handed the getCode
        // and verifyCode views.
        timer = new TimeCount(this, 60 * 1000L, 1000L,
                getCode, verifyCode);
        timer.start();
        timer.SelfMotion();
    }

    /**
     * Returns true after showing a message when a check fails. The checks run in order (phone,
     * non-empty password, confirmation match), so only the first failure is reported. For example,
     * a valid phone with passwords "abc" and "abd" clears only the confirmation field.
     */
    private boolean beforeVerifyCodeSend(String phone, String pwd, String pwdSure) {
        if (!Utils.isPhoneNumber(phone)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            // Only the offending field is cleared; the others keep their input.
            this.phone.setText(null);
            return true;
        }

        // Utils.isEmpty receives the hint text, and a true result stops the flow here.
        if (Utils.isEmpty(pwd, this.getString(R.string.pwd_hint)))
            return true;

        if (!TextUtils.equals(pwd, pwdSure)) {
            Utils.showToast(getString(R.string.pwd_not_match));
            this.pwdSure.setText(null);
            return true;
        }
        return false;
    }

    private void getVerifyCode(String phone) {
        // The body is the Gson JSON of an Sms object built from the phone and the constant 3. The
        // request is sent before the countdown starts, so the countdown runs even if the request
        // later fails.
        requestApi(Api.verifyCode(new Gson()
                .toJson(new UniversalRequestBody.Sms(phone, 3))), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                Utils.showToast(getString(R.string.verify_code_send_success));
            }

            @Override
            public void onFailure(Throwable e, String message) {
                super.onFailure(e, message);
                // Shows the failure message passed in by the callback.
                Utils.showToast(message);
            }
        });
    }

    @OnClick(R.id.sure)
    protected void sure() {
        String mobile = Objects.requireNonNull(phone.getText()).toString();
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        String pwdSure = Objects.requireNonNull(this.pwdSure.getText()).toString();

        // Runs the same checks as getCode, so a field edited after the code was requested is
        // caught here.
        if (beforeVerifyCodeSend(mobile, pwd, pwdSure)) return;
        String verifyCode = Objects.requireNonNull(this.verifyCode.getText()).toString();
        // An invalid code, as judged by Utils.isVerifyCode, is cleared and nothing is sent.
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(getString(R.string.verify_code_hint));
            this.verifyCode.setText(null);
            return;
        }
        // The password is sent as the MD5 of the password followed by the last four characters of
        // the mobile. For example, "secret" with a mobile ending in 5678 hashes "secret5678". The
        // substring needs at least four characters, and the mobile has already passed
        // Utils.isPhoneNumber above.
        requestApi(Api.changePwd(new Gson()
                .toJson(new UniversalRequestBody.Pwd(mobile,
                        Utils.MD5(pwd + mobile.substring(mobile.length() - 4)),
                        verifyCode))), new UIApiCallBack<HttpResponse<String>>(this) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                Utils.showToast(getString(R.string.pwd_change_success));

                // Records a fixed event label through ZhugeUtil before the screen closes.
                ZhugeUtil.event("我的账户-修改密码-确认修改");
                PwdActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was requested, and it is released through its own
        // onDestroy before the activity is destroyed.
        if (this.timer != null)
            this.timer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
