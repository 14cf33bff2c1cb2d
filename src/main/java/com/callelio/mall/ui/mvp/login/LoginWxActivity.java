/*
 * Lets a user who arrived with WeChat profile data link a phone number and log in. initView reads
 * the WxUserInfo extra, shows its avatar and a re-decoded nickname, and registers a receiver for
 * the login-success broadcast. sendCode checks the phone, requests an SMS code and starts a
 * countdown on success. login checks the phone, the code and the agreement box, then posts the
 * phone, the code, the WeChat ids and the decoded nickname. On success it broadcasts login
 * success, and this activity's own receiver then finishes it. info and mNick are set in initView
 * and read by login.
 */
package com.callelio.mall.ui.mvp.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.http.entity.WxUserInfo;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.TimeCountNew;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LoginWxActivity extends BaseActivity {

    /**
     * 头像
     */
    @BindView(R.id.avatar)
    CircleImageView avatar;

    /**
     * 微信昵称
     */
    @BindView(R.id.nickname)
    AppCompatTextView nickname;

    /**
     * 用户同意协议
     */
    @BindView(R.id.agree)
    CheckableTextView agree;

    /**
     * 登录协议
     */
    @BindView(R.id.protocol)
    AppCompatTextView protocol;

    /**
     * 手机号
     */
    @BindView(R.id.phone)
    AppCompatEditText phone;

    /**
     * 验证码
     */
    @BindView(R.id.code)
    AppCompatEditText code;

    /**
     * 发验证码
     */
    @BindView(R.id.sendCode)
    AppCompatTextView sendCode;

    /**
     * 登录
     */
    @BindView(R.id.login)
    AppCompatTextView login;

    /**
     * 验证码获取倒计时
     */
    private TimeCountNew timer;

    /**
     * 微信回传的用户信息
     */
    private WxUserInfo info;

    /**
     * Holds the nickname after re-decoding in initView and stays null if that fails; login sends
     * this value, not the raw WeChat nickname.
     */
    private String mNick;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wx;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.bind_phone);
        //登录成功广播
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.login_success");
        //设置协议可点击
        protocol.setMovementMethod(ScrollingMovementMethod.getInstance());
        // getClickableHtml turns the protocol string into linked text; the LinkMovementMethod set
        // next makes those links respond to taps.
        protocol.setText(Utils.getClickableHtml(this, getString(R.string.login_protocol)));
        protocol.setClickable(true);
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The "data" extra must hold a WxUserInfo; without it the avatar and nickname stay empty
        // and login later returns without sending a request.
        info = (WxUserInfo) getIntent().getSerializableExtra("data");
        if (info == null) return;
        GlideApp.with(this).load(info.getHeadimgurl()).into(avatar);
        try {
            // Encodes the nickname with the charset that getCode finds, then reads those bytes as
            // UTF-8. Any exception, such as a null nickname or no matching charset, leaves mNick
            // and the shown nickname unset.
            String nick = new String(info.getNickname().getBytes(getCode(info.getNickname())), StandardCharsets.UTF_8);
            mNick = nick;
            nickname.setText(nick);
        } catch (Exception ignored) {

        }

    }

    /**
     * Returns the first charset in the list for which encoding and then decoding gives back the
     * same string, or an empty string if none does. For example, "abc" already round-trips under
     * GB2312, so GB2312 is returned. Characters a charset can't encode come back replaced, so the
     * comparison fails and the next charset is tried.
     */
    private static String getCode(String str) {
        String[] codeArr = new String[]{"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (String s : codeArr) {
            try {
                if (str.equals(new String(str.getBytes(s), s))) {
                    return s;
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    //登录成功之后关闭页面
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any login_success broadcast closes the screen, including the one this activity
            // sends.
            finish();
        }
    };

    @OnClick(R.id.login)
    protected void login() {
        // requireNonNull throws if the field returns null text.
        String phoneN = Objects.requireNonNull(phone.getText()).toString();
        //验证手机号
        if (!Utils.isPhoneNumber(phoneN)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            phone.setText(null);
            return;
        }
        String smsCode = Objects.requireNonNull(code.getText()).toString();
        //验证验证码
        if (!Utils.isVerifyCode(smsCode)) {
            Utils.showToast(getString(R.string.verify_code_hint));
            code.setText(null);
            return;
        }
        //是否已同意协议
        if (!agree.isChecked()) {
            Utils.showToast(getString(R.string.agree_protocol));
            return;
        }
        // info is null when the starting intent carried no WeChat data; the click then does
        // nothing.
        if (info == null) return;
        ApiHelper.request(Api.login(new Gson().toJson(
                new UniversalRequestBody.WxLogin(
                        phoneN,smsCode,info.getOpenid(),info.getUnionid(),info.getHeadimgurl(), mNick))),
                new UIApiCallBack<HttpResponse<UserInfo>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<UserInfo> result) {
                        super.onSuccess(result);
                        // On success the one-key login authorization page is closed, the user info
                        // goes to loginSuccess, and the broadcast reaches mReceiver, which
                        // finishes this activity.
                        OneKeyLoginManager.getInstance().finishAuthActivity();//关闭闪验的授权页
                        Utils.loginSuccess(LoginWxActivity.this,result.getData());
                        LocalBroadcastUtil.sendBroadcast("android.intent.action.login_success");
                    }
                }, this);
    }

    @OnClick(R.id.sendCode)
    protected void sendCode() {
        // Only the phone is checked here; the code and the agreement are checked at login.
        String phoneN = Objects.requireNonNull(phone.getText()).toString();
        //验证手机号
        if (!Utils.isPhoneNumber(phoneN)) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            phone.setText(null);
            return;
        }
        ApiHelper.request(Api.verifyCode(new Gson().toJson(
                new UniversalRequestBody.Sms(phoneN, 2))),
                new UIApiCallBack<HttpResponse<String>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<String> result) {
                        super.onSuccess(result);
                        // Each successful send builds a new countdown of 60000 ms that ticks every
                        // 1000 ms, giving 60 ticks, and hands it the sendCode and code views.
                        timer = new TimeCountNew(LoginWxActivity.this, 60000L, 1000L, sendCode,code);
                        timer.start();
                        timer.SelfMotion();//开始倒计时
                    }
                }, this);


    }

    @OnClick(R.id.agree)
    protected void agree() {
        // Flips the check state that login reads before sending.
        agree.setChecked(!agree.isChecked());
    }
}
