/*
 * Drives a phone login screen with two tabs, one for a verification code and one for a password,
 * plus entry points for registration, password reset, a token login through WxLoginUtil and
 * one-key login. Clicks reach the annotated methods, input is checked locally, and LoginPresenter
 * makes the requests, answering through loginSuccess, sendCodeSuccess or error. The position field
 * follows the selected tab and decides which fields login reads. This page both listens for and
 * sends the local "login_success" broadcast, so other pages listening for that action close along
 * with it.
 */
package com.callelio.mall.ui.mvp.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.PwdActivity;
import com.callelio.mall.ui.mvp.register.RegisterActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.TimeCountNew;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.WxLoginUtil;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.phone)
    AppCompatEditText mobile;
    @BindView(R.id.pwd)
    AppCompatEditText pwd;
    @BindView(R.id.codeLayout)
    View codeLayout;
    @BindView(R.id.code)
    AppCompatEditText code;
    @BindView(R.id.sendCode)
    AppCompatTextView sendCode;
    @BindView(R.id.agree)
    CheckableTextView agree;
    @BindView(R.id.protocol)
    AppCompatTextView protocol;


    /**
     * The order of this array fixes the meaning of position: index 0 is the code tab and index 1
     * is the password tab.
     */
    int[] tab = {R.string.login_code, R.string.login_pwd};
    private int position;//0验证码登录  1密码登录

    /**
     * Kept so onDestroy can release the countdown that getCode starts; it stays null until the
     * first valid send.
     */
    private TimeCountNew timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        StatusBarUtil.immersive(this);//沉浸式
        StatusBarUtil.setPaddingSmart(this, toolbar);//toolbar的top内边距
        // When Utils.isFrozenProgram() is true, the back arrow is hidden and onBackPressed
        // swallows the key, so the page can only be left by logging in.
        back.setVisibility(Utils.isFrozenProgram() ? View.INVISIBLE : View.VISIBLE);

        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.login_success");

        // The listener is attached before the tabs are added, so selecting the code tab inside
        // addTab already runs onTabSelected, which sets position and shows the code row instead of
        // the password field.
        tabLayout.addOnTabSelectedListener(listener);
        for (int str : tab) {
            TabLayout.Tab t = tabLayout.newTab().setCustomView(R.layout.tab_item_common_with_triangle);
            View v = t.getCustomView();
            if (v != null) {
                final AppCompatTextView tv = v.findViewById(R.id.tv);
                tv.setText(str);
            }
            // Only the code tab is added as selected, so the screen opens in code mode with
            // position 0.
            tabLayout.addTab(t, str == R.string.login_code);
        }

        protocol.setMovementMethod(ScrollingMovementMethod.getInstance());
        protocol.setText(Utils.getClickableHtml(this, getString(R.string.login_protocol)));
        protocol.setClickable(true);
        // This replaces the scrolling method set above; LinkMovementMethod is what lets the links
        // in the HTML from Utils.getClickableHtml respond to taps.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());

        ZhugeUtil.event("登录-进入", "进入页面", getIntent().getStringExtra("pre_class"));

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

    @OnClick(R.id.sendCode)
    protected void getCode() {
        // requireNonNull throws if the field has no Editable rather than checking a null number;
        // an invalid number clears the field and stops here.
        String phoneNumber = Objects.requireNonNull(mobile.getText()).toString();
        if (!Utils.isPhoneNumber(phoneNumber)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            mobile.setText(null);
            return;
        }
        getPresenter().getVerifyCode(phoneNumber);
        // The countdown starts as soon as the request is sent, without waiting for
        // sendCodeSuccess, so it also runs when the request later fails through error.
        timer = new TimeCountNew(this, 60000, 1000, sendCode, code);
        timer.start();
        timer.SelfMotion();
    }

    @OnClick(R.id.forgetPwd)
    protected void forgetPwd() {
        startActivity(new Intent(this, PwdActivity.class));
        ZhugeUtil.event("登录-忘记密码");
    }

    @OnClick(R.id.register)
    protected void register() {
        // Request code 1 is matched in onActivityResult to pick up the newly registered account.
        startActivityForResult(new Intent(this, RegisterActivity.class), 1);
        ZhugeUtil.event("登录-注册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful registration, the extras "id" and "data" fill the phone and password
        // fields, the password tab is selected and login runs at once; it still stops if the
        // agreement box is unchecked.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // Set directly as well, because onTabSelected does not fire when the password tab
                // is already selected.
                position = 1;
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                if (tab != null) {
                    tab.select();
                }
                mobile.setText(data.getStringExtra("id"));
                pwd.setText(data.getStringExtra("data"));
                login();
            }
        }
    }

    @OnClick(R.id.agree)
    protected void agree() {
        agree.setChecked(!agree.isChecked());
    }

    @OnClick(R.id.login)
    protected void login() {
        String phoneNumber = Objects.requireNonNull(mobile.getText()).toString();
        if (!Utils.isPhoneNumber(phoneNumber)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            mobile.setText(null);
            return;
        }
        // The agreement is checked after the phone number but before any code or password check.
        if (!agree.isChecked()) {
            Utils.showToast(getString(R.string.agree_protocol));
            return;
        }
        if (position == 0) {
            String verifyCode = Objects.requireNonNull(code.getText()).toString();
            if (!Utils.isVerifyCode(verifyCode)) {
                Utils.showToast(getString(R.string.verify_code_hint));
                code.setText(null);
                return;
            }
            getPresenter().login(phoneNumber, null, verifyCode);
        } else {
            String pwdText = Objects.requireNonNull(pwd.getText()).toString();
            if (Utils.isEmpty(pwdText, getString(R.string.pwd_hint))) {
                return;
            }
            // The password is never sent as typed: Utils.MD5 gets it joined with the last four
            // characters of the number, e.g. password abc with 13800001234 hashes "abc1234". The
            // substring needs at least four characters and relies on the phone check above having
            // passed.
            getPresenter().login(phoneNumber, Utils.MD5(pwdText + phoneNumber.substring(phoneNumber.length() - 4)), null);
        }
    }

    @OnClick(R.id.wechat)
    protected void weChat() {
        WxLoginUtil.getInstance(this).getToken();
    }

    @OnClick(R.id.onKey)
    protected void onKey() {
        // Passes a null callback, so nothing on this page reacts when that flow ends.
        Utils.needLogin(this, "一键登录", (OnSimpleCallback) null);
    }


    @OnClick(R.id.back)
    protected void finished() {
        finish();
        ZhugeUtil.event("登录-返回");
    }

    @Override
    protected void onDestroy() {
        // timer is null if no code was ever requested.
        if (timer != null) {
            timer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Any "login_success" broadcast closes this page, including the one that loginSuccess sends.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View v = tab.getCustomView();
            if (v != null) {
                final AppCompatTextView tv = v.findViewById(R.id.tv);
                tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                v.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            }
            // position is read back from the TabLayout rather than from the tab argument; 0 shows
            // the code row and hides the password field, and 1 does the reverse.
            position = tabLayout.getSelectedTabPosition();
            codeLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            pwd.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            ZhugeUtil.event("登录-切换登录方式", "切换至", position == 0 ? "验证码" : "密码");

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View v = tab.getCustomView();
            if (v != null) {
                final AppCompatTextView tv = v.findViewById(R.id.tv);
                tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                v.findViewById(R.id.iv).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void loginSuccess(UserInfo userInfo) {
        ZhugeUtil.event("登录-确认登录", "登录结果", "成功");
        Utils.loginSuccess(this, userInfo);
        // Closes the one-key login authorization page through OneKeyLoginManager, then broadcasts
        // so other login pages close before this one finishes.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        LocalBroadcastUtil.sendBroadcast("android.intent.action.login_success");
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        Utils.showToast(getString(R.string.verify_code_send_success));
    }

    @Override
    public void error(String msg) {
        // The same failure event is recorded whatever message the presenter passes in.
        Utils.showToast(msg);
        ZhugeUtil.event("登录-确认登录", "登录结果", "失败");
    }
}
