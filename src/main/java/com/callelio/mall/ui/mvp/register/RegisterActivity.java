/*
 * Runs the registration screen, which checks the form on the client and hands valid input to a
 * RegisterPresenter. Requesting a code and submitting both run the same phone, password and
 * confirmation checks in the same order, stopping at the first failure. Submitting also checks the
 * verification code, the agreement toggle and, when Utils.isFrozenProgram() is true, the recommend
 * code. The presenter answers through registerSuccess, sendCodeSuccess or error. The one TimeCount
 * created per code request is kept in a field so that onDestroy can release it.
 */
package com.callelio.mall.ui.mvp.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.TimeCount;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;

import java.util.Objects;

public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.View {

    @BindView(R.id.phone)
    AppCompatEditText phone;
    @BindView(R.id.pwd)
    AppCompatEditText pwd;
    @BindView(R.id.pwdSure)
    AppCompatEditText pwdSure;
    @BindView(R.id.verifyCode)
    AppCompatEditText verifyCode;
    @BindView(R.id.get)
    AppCompatTextView getCode;
    @BindView(R.id.symbol)
    View symbol;
    @BindView(R.id.recommendCode)
    AppCompatEditText recommendCode;
    @BindView(R.id.agree)
    CheckableTextView agree;
    @BindView(R.id.register)
    CheckableTextView register;
    /**
     * Null until the first code request; each request replaces it with a new instance.
     */
    private TimeCount timer;

    @Override
    protected void initView() {
        setBarTitle(R.string.register);
        // The same Utils.isFrozenProgram() condition makes the recommend code mandatory in
        // register(), so the symbol is shown exactly when that field is required.
        symbol.setVisibility(Utils.isFrozenProgram() ? View.VISIBLE : View.INVISIBLE);
        getCustomActionBar().findViewById(R.id.back).setOnClickListener(v -> {
            // Builds a slash-separated list of which fields held text when the user left, and
            // reports it through ZhugeUtil.event. Only the last label has no trailing slash, so a
            // filled phone and password alone give two labels each followed by a slash.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(phone.getText())) {
                sb.append("手机号").append("/");
            }
            if (!TextUtils.isEmpty(pwd.getText())) {
                sb.append("密码").append("/");
            }
            if (!TextUtils.isEmpty(pwdSure.getText())) {
                sb.append("重复密码").append("/");
            }
            if (!TextUtils.isEmpty(verifyCode.getText())) {
                sb.append("验证码");
            }
            ZhugeUtil.event("注册-返回", "已填内容", sb.toString());
            finish();
        });
    }

    /**
     * A new code is requested only after the phone, password and confirmation pass, so the code is
     * not sent for a form that register() would reject at those same checks.
     */
    @OnClick(R.id.get)
    protected void getCode() {
        String phone = Objects.requireNonNull(this.phone.getText()).toString();
        if (!Utils.isPhoneNumber(phone)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            this.phone.setText(null);
            return;
        }
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        if (Utils.isEmpty(pwd, getString(R.string.pwd_hint))) {
            return;
        }
        String s = Objects.requireNonNull(pwdSure.getText()).toString();
        if (!pwd.equals(s)) {
            Utils.showToast(getString(R.string.pwd_not_match));
            this.pwd.setText(null);
            pwdSure.setText(null);
            return;
        }
        getPresenter().getVerifyCode(phone);
        // Runs for 60000 ms with 1000 ms ticks and is handed the get-code button and the code
        // field.
        timer = new TimeCount(this, 60000L, 1000L, getCode, verifyCode);
        timer.start();
        timer.SelfMotion();
    }

    @OnClick(R.id.alreadyHave)
    protected void alreadyHave() {
        finish();
    }

    @OnClick(R.id.agree)
    protected void agree() {
        // The register button's checked state mirrors this toggle, and register() refuses to run
        // while it is unchecked.
        agree.setChecked(!agree.isChecked());
        register.setChecked(agree.isChecked());
    }

    @OnClick(R.id.protocol)
    protected void protocol() {
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("text", getString(R.string.user_protocol))
                .putExtra("url", "https://app.example/download/policy.html"));
    }

    @OnClick(R.id.register)
    protected void register() {
        // The checks run in a fixed order and return at the first failure; an invalid phone,
        // mismatched passwords or a bad code also clear the offending fields.
        if (!register.isChecked()) {
            Utils.showToast(getString(R.string.agree_protocol));
            return;
        }
        String phone = Objects.requireNonNull(this.phone.getText()).toString();
        if (!Utils.isPhoneNumber(phone)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            this.phone.setText(null);
            return;
        }
        String recommend=Objects.requireNonNull(recommendCode.getText()).toString();
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        if (Utils.isEmpty(pwd, getString(R.string.pwd_hint))) {
            return;
        }
        String s = Objects.requireNonNull(pwdSure.getText()).toString();
        if (!pwd.equals(s)) {
            Utils.showToast(getString(R.string.pwd_not_match));
            this.pwd.setText(null);
            pwdSure.setText(null);
            return;
        }
        String verifyCode = Objects.requireNonNull(this.verifyCode.getText()).toString();
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(getString(R.string.login_verify_verify_hint));
            this.verifyCode.setText(null);
            return;
        }
        if (Utils.isFrozenProgram()){
            if (Utils.isEmpty(recommend, getString(R.string.recommend_code_hint))) {
                return;
            }
        }
        // The password is sent as the MD5 of the password followed by the phone's last four
        // characters. For example, password "abc123" with phone "13800001234" is hashed as
        // "abc1231234". The phone needs at least four characters or substring throws.
        getPresenter().register(phone, Utils.MD5(pwd + phone.substring(phone.length() - 4)), verifyCode,recommend);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was requested, so it is released only in that case.
        if (timer != null) {
            timer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void registerSuccess() {
        ZhugeUtil.event("登录-注册-确认注册", "注册结果", "成功");
        Utils.showToast(getString(R.string.register_success));
        // Returns the phone and the plain password text from the form, not the hash, to the caller
        // under the keys "id" and "data" with RESULT_OK.
        Intent intent = new Intent()
                .putExtra("id", phone.getText().toString())
                .putExtra("data", pwd.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        Utils.showToast(getString(R.string.verify_code_send_success));
    }

    @Override
    public void error(String msg) {
        Utils.showToast(msg);
        ZhugeUtil.event("登录-注册-确认注册", "注册结果", "失败");
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
