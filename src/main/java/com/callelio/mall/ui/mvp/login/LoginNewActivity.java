/*
 * Runs a simpler code-only login page that sends its own requests through ApiHelper instead of
 * going through a presenter. sendCode asks for a code and starts the countdown once that request
 * succeeds. login checks the number, the code and the agreement, then posts a body built with
 * Gson. On success it ends the one-key auth page, stores the user through Utils.loginSuccess and
 * broadcasts "login_success". The page then closes through mReceiver, which initView registered
 * for that action. The account entry opens LoginActivity for the tabbed code and password flow.
 */
package com.callelio.mall.ui.mvp.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.TimeCountNew;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.WxLoginUtil;
import com.google.gson.Gson;

import java.util.Objects;

public class LoginNewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.agree)
    CheckableTextView agree;
    @BindView(R.id.protocol)
    AppCompatTextView protocol;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.phone)
    AppCompatEditText phone;
    @BindView(R.id.code)
    AppCompatEditText code;
    @BindView(R.id.sendCode)
    AppCompatTextView sendCode;

    private TimeCountNew timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Unlike LoginActivity, which uses immersive mode, this page switches the status bar to
        // dark mode before padding the toolbar.
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);//toolbar的top内边距

        // As in LoginActivity, frozen mode hides the back arrow and onBackPressed ignores the key.
        back.setVisibility(Utils.isFrozenProgram() ? View.INVISIBLE : View.VISIBLE);
        // This registration is what finishes the page after a successful login, because onSuccess
        // in login never calls finish() itself.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.login_success");

        protocol.setMovementMethod(ScrollingMovementMethod.getInstance());
        protocol.setText(Utils.getClickableHtml(this, getString(R.string.login_protocol)));
        protocol.setClickable(true);
        // This movement method replaces the scrolling one set above and makes the protocol links
        // clickable.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 无返回
     */
    @Override
    public void onBackPressed() {
        if (Utils.isFrozenProgram()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Also fires when a login completes in a LoginActivity opened from account(), closing this
     * page too.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @OnClick(R.id.login)
    protected void login() {
        String phoneNumber = Objects.requireNonNull(phone.getText()).toString();
        if (!Utils.isPhoneNumber(phoneNumber)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            phone.setText(null);
            return;
        }

        String verifyCode = Objects.requireNonNull(code.getText()).toString();
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(getString(R.string.verify_code_hint));
            code.setText(null);
            return;
        }

        // Unlike LoginActivity, the agreement is checked only after both the number and the code
        // pass.
        if (!agree.isChecked()) {
            Utils.showToast(getString(R.string.agree_protocol));
            return;
        }

        Gson gson = new Gson();
        // The arguments follow the order of LoginActivity's presenter call for code login: the
        // number, null, then the code.
        String json = gson.toJson(new UniversalRequestBody.Login(phoneNumber, null, verifyCode));
        ApiHelper.request(Api.login(json), new UIApiCallBack<HttpResponse<UserInfo>>(this) {
            @Override
            public void onSuccess(HttpResponse<UserInfo> response) {
                // super.onSuccess runs first so the base callback does its own handling before the
                // login is stored.
                super.onSuccess(response);
                OneKeyLoginManager.getInstance().finishAuthActivity();
                Utils.loginSuccess(LoginNewActivity.this, response.getData());
                LocalBroadcastUtil.sendBroadcast("android.intent.action.login_success");
            }
        }, this);
    }

    @OnClick(R.id.sendCode)
    protected void sendCode() {
        String phoneNumber = Objects.requireNonNull(phone.getText()).toString();
        if (!Utils.isPhoneNumber(phoneNumber)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            phone.setText(null);
            return;
        }
        Gson gson = new Gson();
        // Gson serialises the Sms body with the number and the value 2 before it is posted to
        // Api.verifyCode.
        String json = gson.toJson(new UniversalRequestBody.Sms(phoneNumber,2));
        ApiHelper.request(Api.verifyCode(json), new UIApiCallBack<HttpResponse<String>>(this) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                // Unlike LoginActivity, the countdown starts only after the server accepts the
                // request, so no timer runs when the send fails.
                timer = new TimeCountNew(LoginNewActivity.this, 60000, 1000, sendCode, code);
                timer.start();
                timer.SelfMotion();
            }
        }, this);

    }

    @OnClick(R.id.agree)
    protected void agree() {
        agree.setChecked(!agree.isChecked());
    }

    @OnClick(R.id.wechat)
    protected void weChat() {
        WxLoginUtil.getInstance(this).getToken();
    }

    @OnClick(R.id.account)
    protected void account() {
        // This page stays underneath, and a successful login there broadcasts and so closes it as
        // well.
        startActivity(new Intent(this,LoginActivity.class));
    }

    @OnClick(R.id.back)
    protected void finished() {
        finish();
    }
}
