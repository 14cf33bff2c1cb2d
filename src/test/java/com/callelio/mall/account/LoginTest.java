/*
 * Robolectric tests that drive the sign-in screens against the MallServer stub that Host.install
 * returns: SMS, password and WeChat login, registering, password reset, and binding a city
 * partner. Each test types into views and clicks them through Acc. It then uses Host.await to wait
 * for the server's answer. Last, it checks the toast, what PreferenceUtil stored, and which
 * activities or services the Robolectric shadows recorded as started. SMS codes are read back from
 * the stub with server.smsCode. Acc.fresh runs both before and after every test.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.PHONE;
import static com.callelio.mall.account.Acc.click;
import static com.callelio.mall.account.Acc.toast;
import static com.callelio.mall.account.Acc.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.frozen.wxapi.WXEntryActivity;
import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.PwdActivity;
import com.callelio.mall.ui.mvp.SelectCategoryActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.login.LoginActivity;
import com.callelio.mall.ui.mvp.login.LoginNewActivity;
import com.callelio.mall.ui.mvp.login.LoginWxActivity;
import com.callelio.mall.ui.mvp.register.RegisterActivity;
import com.callelio.mall.ui.service.LoginService;
import com.callelio.mall.ui.service.SyncService;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.stub.server.MallServer;
import com.callelio.stub.server.WeChatOAuth;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The login gate, SMS / password / WeChat login, register, reset password, pick a city partner. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Stub server for the current test. smsCode(phone) stays null until a code has been issued for
     * that number, so tests poll it with Host.await and use a null result as proof that no request
     * went out.
     */
    private MallServer server;

    @Before
    public void setUp() {
        // Install happens before any screen is launched in every test, and the returned server is
        // kept for reading codes.
        server = Host.install();
        Acc.fresh();
    }

    @After
    public void tearDown() {
        Acc.fresh();
    }

    /**
     * Launches a new LoginActivity on each call, so a test can open it again after an earlier
     * instance has finished.
     */
    private LoginActivity loginActivity() {
        return Host.launch(new Intent(Acc.app(), LoginActivity.class));
    }

    @Test
    public void oneKeyLoginFallsBackToSmsLoginThenPicksStoredPartner() {
        // A null callback is passed. The test runs LoginService itself and takes the next
        // activity, which the cast requires to be LoginNewActivity.
        Utils.needLogin(Acc.app(), "我的", (OnSimpleCallback) null);
        Acc.runService(LoginService.class);
        LoginNewActivity login = (LoginNewActivity) Acc.awaitNext();
        type(login, R.id.phone, PHONE);
        click(login, R.id.sendCode);
        // Needs both conditions: the stub has issued the code, and the send button shows a
        // countdown ending in "s".
        Host.await(() -> server.smsCode(PHONE) != null && Acc.text(login, R.id.sendCode).endsWith("s"));
        type(login, R.id.code, server.smsCode(PHONE));
        click(login, R.id.login);
        // Login with a correct code is still refused until the agreement box is ticked.
        assertEquals(login.getString(R.string.agree_protocol), toast());
        click(login, R.id.agree);
        click(login, R.id.login);
        Host.await(() -> PreferenceUtil.getInstance().isLogin());
        // Idles after the login flag flips so that the screen's finish has run before isFinishing
        // is checked.
        Host.idle();
        assertTrue(login.isFinishing());
        Acc.runService(SyncService.class);
        // Once the user is logged in, SyncService leads to MallActivity for choosing a partner.
        // There the back arrow is hidden and a back press does not close the screen, so a partner
        // must be picked.
        MallActivity mall = (MallActivity) Acc.awaitNext();
        assertEquals(View.GONE, mall.findViewById(R.id.back).getVisibility());
        mall.onBackPressed();
        assertFalse(mall.isFinishing());
        RecyclerView partners = mall.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(mall).contains("上海城市合伙人"));
        // Tapping the first row stores its partner id ("21") and phone, then closes the screen.
        partners.getChildAt(0).performClick();
        Host.idle();
        assertEquals("21", PreferenceUtil.getInstance().getCPid());
        assertEquals("02150001000", PreferenceUtil.getInstance().getCpPhone());
        assertTrue(mall.isFinishing());
    }

    @Test
    public void smsLoginRefusesBadPhoneAndWrongCode() {
        LoginNewActivity login = Host.launch(new Intent(Acc.app(), LoginNewActivity.class));
        // A seven-digit number is refused on the client. The hint is toasted, the field is
        // cleared, and no code reaches the stub.
        type(login, R.id.phone, "1380013");
        click(login, R.id.sendCode);
        assertEquals(login.getString(R.string.login_mobile_verify_hint), toast());
        assertEquals("", Acc.text(login, R.id.phone));
        assertNull(server.smsCode("1380013"));
        login.onBackPressed();
        // Back press on this screen does not finish it.
        assertFalse(login.isFinishing());
        // the agreement link opens in the app's web screen: a tap on it runs the first clickable span there, as LinkMovementMethod does
        TextView protocol = login.findViewById(R.id.protocol);
        // The +1 puts the offset inside the link text. At the link's first index, a zero-length
        // getSpans query would also match a span that ends there.
        int at = protocol.getText().toString().indexOf("《用户协议》") + 1;
        ((Spanned) protocol.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(protocol);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cloud.shop.example/download/protocol.html", page.getStringExtra("url"));

        LoginActivity pwdLogin = loginActivity();
        type(pwdLogin, R.id.phone, PHONE);
        click(pwdLogin, R.id.sendCode);
        Host.await(() -> server.smsCode(PHONE) != null && login.getString(R.string.verify_code_send_success).equals(toast()));
        // Picks a code that cannot match the issued one. If the stub issued "000000", the test
        // types "111111"; otherwise it types "000000".
        type(pwdLogin, R.id.code, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        click(pwdLogin, R.id.agree);
        click(pwdLogin, R.id.login);
        // The wrong-code toast comes from the server. The login flag stays false and the screen
        // stays open.
        Host.await(() -> "验证码错误".equals(toast()));
        assertFalse(PreferenceUtil.getInstance().isLogin());
        assertFalse(pwdLogin.isFinishing());
    }

    @Test
    public void passwordLoginChecksPasswordThenLogsIn() {
        LoginActivity login = loginActivity();
        com.google.android.material.tabs.TabLayout tabs = login.findViewById(R.id.tab);
        // Tab 1 is the password mode: the password field shows and the code row is gone.
        tabs.getTabAt(1).select();
        Host.idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.pwd).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.codeLayout).getVisibility());
        type(login, R.id.phone, PHONE);
        type(login, R.id.pwd, "654321");
        click(login, R.id.agree);
        click(login, R.id.login);
        // The wrong password gets the server's error toast first, so the correct one below proves
        // that the password is checked.
        Host.await(() -> "账号或密码错误".equals(toast()));
        assertFalse(PreferenceUtil.getInstance().isLogin());
        type(login, R.id.pwd, "123456");
        click(login, R.id.login);
        Host.await(() -> PreferenceUtil.getInstance().isLogin());
        assertEquals(PHONE, PreferenceUtil.getInstance().getMobile());
        assertTrue(login.isFinishing());
        // MallActivity is started through the application context, so its intent is read from the
        // app shadow, not the activity shadow.
        assertEquals(MallActivity.class.getName(), shadowOf(Acc.app()).getNextStartedActivity().getComponent().getClassName());

        click(login, R.id.forgetPwd);
        assertEquals(PwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The SyncService started by the login is taken off the queue here, which leaves it empty
        // for the next check.
        assertEquals(SyncService.class.getName(), shadowOf(Acc.app()).getNextStartedService().getComponent().getClassName());
        click(login, R.id.onKey);
        // The one-key button starts no further service.
        assertNull(shadowOf(Acc.app()).getNextStartedService());
    }

    @Test
    public void registerChecksItsFieldsThenLoginLogsTheNewUserIn() {
        LoginActivity login = loginActivity();
        click(login, R.id.agree);
        click(login, R.id.register);
        // Register is started for a result. The intent is kept so the result can be handed back to
        // the login screen below.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Host.launch(asked);
        String phone = "13911112222";
        type(reg, R.id.phone, phone);
        type(reg, R.id.pwd, "abc123");
        type(reg, R.id.pwdSure, "abc124");
        click(reg, R.id.get);
        // Mismatched passwords are caught before a code is requested, and the first password field
        // is cleared.
        assertEquals(reg.getString(R.string.pwd_not_match), toast());
        assertEquals("", Acc.text(reg, R.id.pwd));
        type(reg, R.id.pwd, "abc123");
        type(reg, R.id.pwdSure, "abc123");
        click(reg, R.id.get);
        Host.await(() -> server.smsCode(phone) != null && reg.getString(R.string.verify_code_send_success).equals(toast()));
        type(reg, R.id.verifyCode, server.smsCode(phone));
        // The register checks run in order: the agreement box first, then an empty referral code,
        // then the server's lookup of the code.
        click(reg, R.id.register);
        assertEquals(reg.getString(R.string.agree_protocol), toast());
        click(reg, R.id.agree);
        click(reg, R.id.register);
        assertEquals(reg.getString(R.string.recommend_code_hint), toast());
        type(reg, R.id.recommendCode, "XX0000");
        click(reg, R.id.register);
        // An unknown referral code is refused by the server.
        Host.await(() -> "推荐码不存在".equals(toast()));
        type(reg, R.id.recommendCode, "NJ2002");
        click(reg, R.id.register);
        // A known code completes registration, and the screen finishes with RESULT_OK.
        Host.await(reg::isFinishing);
        assertEquals(reg.getString(R.string.register_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // Feeds the register result back into the login screen, which then signs in the new
        // account. The stored partner is the one tied to the referral code.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        Host.await(() -> PreferenceUtil.getInstance().isLogin());
        assertEquals(phone, PreferenceUtil.getInstance().getMobile());
        assertTrue(PreferenceUtil.getInstance().getCP().contains("南京城市合伙人"));
    }

    @Test
    public void resetPasswordBySmsThenTheNewPasswordLogsIn() {
        PwdActivity pwd = Host.launch(new Intent(Acc.app(), PwdActivity.class));
        type(pwd, R.id.phone, "13900000000");
        type(pwd, R.id.pwd, "qwe789");
        type(pwd, R.id.pwdSure, "qwe789");
        click(pwd, R.id.get);
        // The server refuses an unregistered number before any code is issued.
        Host.await(() -> "该手机号未注册".equals(toast()));
        type(pwd, R.id.phone, PHONE);
        click(pwd, R.id.get);
        // The passwords typed earlier are kept. Only the phone is switched to the registered test
        // number.
        Host.await(() -> server.smsCode(PHONE) != null);
        type(pwd, R.id.verifyCode, server.smsCode(PHONE));
        click(pwd, R.id.sure);
        Host.await(pwd::isFinishing);
        // After the reset, the new password works on the password tab of the login screen.
        assertEquals(pwd.getString(R.string.pwd_change_success), toast());

        LoginActivity login = loginActivity();
        ((com.google.android.material.tabs.TabLayout) login.findViewById(R.id.tab)).getTabAt(1).select();
        type(login, R.id.phone, PHONE);
        type(login, R.id.pwd, "qwe789");
        click(login, R.id.agree);
        click(login, R.id.login);
        Host.await(() -> PreferenceUtil.getInstance().isLogin());

        // When a user is logged in, the reset screen fills in the stored mobile and makes the
        // field not focusable.
        PwdActivity again = Host.launch(new Intent(Acc.app(), PwdActivity.class));
        assertEquals(PHONE, Acc.text(again, R.id.phone));
        assertFalse(again.findViewById(R.id.phone).isFocusable());
    }

    @Test
    public void weChatWithoutTheAppToastsAndAFailedAnswerLogsNobodyIn() {
        LoginNewActivity login = Host.launch(new Intent(Acc.app(), LoginNewActivity.class));
        click(login, R.id.wechat);
        // Without the WeChat client installed, only a toast appears and no screen is started.
        assertEquals("未安装微信客户端，无法执行分享操作。", toast());
        assertNull(shadowOf(Acc.app()).getNextStartedActivity());

        WXEntryActivity cancelled = Host.launch(new Intent(Acc.app(), WXEntryActivity.class));
        SendAuth.Resp no = new SendAuth.Resp();
        no.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer just closes the entry screen.
        cancelled.onResp(no);
        assertTrue(cancelled.isFinishing());

        // a code WeChat did not issue: its OAuth host refuses it and the screen closes
        WXEntryActivity entry = weChatAnswers("wx-code");
        Host.await(entry::isFinishing);
        // The entry screen closes without starting another screen and without logging anyone in.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(PreferenceUtil.getInstance().isLogin());
    }

    /** WeChat hands its login answer with the code to the app's entry screen. */
    private static WXEntryActivity weChatAnswers(String code) {
        // Calls onResp directly, the way the SDK delivers an auth answer. The screen is returned
        // so callers can await its finish.
        WXEntryActivity entry = Host.launch(new Intent(Acc.app(), WXEntryActivity.class));
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = code;
        entry.onResp(ok);
        return entry;
    }

    @Test
    public void weChatUserBindsAPhoneBySmsAndLaterLogsInByWeChat() {
        // WeChatOAuth.authorize returns a code for these ids that the stub OAuth host accepts,
        // unlike the made-up code in the previous test.
        WXEntryActivity entry = weChatAnswers(WeChatOAuth.authorize("o-abc", "u-abc", "冷链阿强", "http://img.mall.example/wx.png"));
        Host.await(entry::isFinishing);
        // The first login for this WeChat account opens the bind screen, which shows the nickname
        // from the OAuth answer.
        LoginWxActivity bind = (LoginWxActivity) Host.next(entry);
        assertEquals("冷链阿强", Acc.text(bind, R.id.nickname));
        type(bind, R.id.phone, PHONE);
        click(bind, R.id.sendCode);
        Host.await(() -> server.smsCode(PHONE) != null);
        type(bind, R.id.code, server.smsCode(PHONE));
        click(bind, R.id.agree);
        click(bind, R.id.login);
        Host.await(() -> PreferenceUtil.getInstance().isLogin());
        Host.idle();
        assertTrue(bind.isFinishing());
        // Binding by SMS logs the user in and keeps the WeChat nickname.
        assertEquals("冷链阿强", PreferenceUtil.getInstance().getNickname());

        PreferenceUtil.getInstance().quit(false);
        // After quit(false), a second answer for the same ids, this time with no avatar, logs
        // straight in without the bind screen. The mobile bound before is restored.
        Host.await(weChatAnswers(WeChatOAuth.authorize("o-abc", "u-abc", "冷链阿强", null))::isFinishing);
        assertTrue(PreferenceUtil.getInstance().isLogin());
        assertEquals(PHONE, PreferenceUtil.getInstance().getMobile());
    }

    @Test
    public void newUserBindsAPartnerByCodeThenFollowsCategories() {
        String phone = "13911113333";
        // Requests the code straight through the API, bypassing the screens, for a number the stub
        // has not seen.
        ApiHelper.request(Api.verifyCode("{\"phone\":\"" + phone + "\",\"use_type\":2}"), "test");
        Host.await(() -> server.smsCode(phone) != null);
        AtomicReference<UserInfo> got = new AtomicReference<>();
        // The callback fills the reference, and the await polls it, since the request completes
        // asynchronously.
        ApiHelper.request(Api.login("{\"username\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}"),
                new ApiCallBack<HttpResponse<UserInfo>>() {
                    @Override
                    public void onSuccess(HttpResponse<UserInfo> r) {
                        got.set(r.getData());
                    }
                }, "test");
        Host.await(() -> got.get() != null);
        Utils.loginSuccess(Acc.app(), got.get());
        // loginSuccess starts two activities. The shadow queue returns them in start order: the
        // mall screen first, then the category picker.
        Intent mallIntent = shadowOf(Acc.app()).getNextStartedActivity();
        Intent select = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(SelectCategoryActivity.class.getName(), select.getComponent().getClassName());

        // no partner yet: the list cannot load, and the snackbar offers a retry
        SelectCategoryActivity early = Host.launch(select);
        Host.await(() -> Acc.find(early.getWindow().getDecorView(), early.getString(R.string.retry)) != null);
        early.finish();

        MallActivity mall = Host.launch(mallIntent);
        // The partner header is hidden while none is bound.
        assertEquals(View.GONE, mall.findViewById(R.id.cityPartner).getVisibility());
        type(mall, R.id.input, "XX0000");
        click(mall, R.id.submit);
        Host.await(() -> "推荐码不存在".equals(toast()));
        type(mall, R.id.input, "SH1001");
        click(mall, R.id.submit);
        // A valid referral code binds its partner and closes the mall screen.
        Host.await(mall::isFinishing);
        assertEquals("21", PreferenceUtil.getInstance().getCPid());
        assertTrue(PreferenceUtil.getInstance().getCP().contains("上海城市合伙人"));

        // The same picker intent is launched again, and now that a partner is bound its categories
        // load.
        SelectCategoryActivity cats = Host.launch(select);
        Host.await(() -> Acc.find(cats.getWindow().getDecorView(), "水产") != null);
        // The submit label shows the selected count, going from 0 to 2 after two taps.
        assertEquals(cats.getString(R.string.select_category_submit, 0), Acc.text(cats, R.id.submit));
        Acc.tap(cats, "猪肉");
        Acc.tap(cats, "水产");
        assertEquals(cats.getString(R.string.select_category_submit, 2), Acc.text(cats, R.id.submit));
        while (shadowOf(Acc.app()).getNextStartedService() != null) ;
        click(cats, R.id.submit);
        Host.await(cats::isFinishing);
        assertEquals(SyncService.class.getName(), shadowOf(Acc.app()).getNextStartedService().getComponent().getClassName());
        AtomicReference<String> followed = new AtomicReference<>();
        ApiHelper.request(Api.attentionList(), new ApiCallBack<HttpResponse<java.util.ArrayList<com.callelio.mall.http.entity.CategoryResult>>>() {
            @Override
            public void onSuccess(HttpResponse<java.util.ArrayList<com.callelio.mall.http.entity.CategoryResult>> r) {
                StringBuilder b = new StringBuilder();
                // Joins the names of checked categories in the server's order, so the expected
                // string also fixes their order.
                for (com.callelio.mall.http.entity.CategoryResult c : r.getData()) if (c.isChecked()) b.append(c.getCategoryName());
                followed.set(b.toString());
            }
        }, "test");
        Host.await(() -> followed.get() != null);
        assertEquals("猪肉水产", followed.get());
    }
}
