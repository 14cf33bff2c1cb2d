/*
 * Exercises the wallet screen and the screens it opens, under Robolectric against the stub mall
 * server. Robolectric only records activities started for a result, so forResult launches them and
 * the test feeds their results back with receiveResult. SMS codes are read from the server, and
 * pwdCheck asks the server directly which password it now holds. Each test starts from a fresh
 * login with 500.00 in the wallet, no bank card and no wallet password, as each test's first steps
 * show.
 */
package com.callelio.mall.money;

import static com.callelio.mall.money.Money.click;
import static com.callelio.mall.money.Money.toast;
import static com.callelio.mall.money.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.ui.mvp.wallet.WalletPwdActivity;
import com.callelio.mall.ui.mvp.wallet.WalletPwdResetActivity;
import com.callelio.mall.ui.mvp.wallet.WalletTradeActivity;
import com.callelio.mall.ui.mvp.withdraw.BankActivity;
import com.callelio.mall.ui.mvp.withdraw.BindBankActivity;
import com.callelio.mall.ui.mvp.withdraw.WithdrawActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.stub.server.MallServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The wallet, its password, bank cards and withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The stub server returned by Host.install. The tests read the SMS code it issued for
     * Money.PHONE, and the bank card test changes nothing on it directly.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = Host.install();
        Money.login();
    }

    private WalletActivity wallet() {
        WalletActivity w = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        // The hint is filled only after the wallet data arrives. Idling the main looper for 600 ms
        // then runs any work posted with a delay up to that long before the test touches the
        // screen.
        Host.await(() -> ((TextView) w.findViewById(R.id.amountHint)).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return w;
    }

    /** Starts what the activity started for a result. */
    private static Activity forResult(Activity from) {
        // Robolectric records a start-for-result without running it, so the recorded intent is
        // launched here and the new screen is returned. This consumes the recorded start, so tests
        // peek at the intent first when they need it for receiveResult.
        return Host.launch(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static String pwdCheck(String pwd) {
        AtomicReference<String> got = new AtomicReference<>();
        // Sends the MD5 of the password followed by a fixed suffix to the server's wallet password
        // check. It returns "ok" on success and otherwise the failure message, such as the
        // server's wrong-password text asserted below.
        ApiHelper.request(Api.checkWalletPwd(new Gson().toJson(new UniversalRequestBody.PwdCheck(Utils.MD5(pwd + "8000")))),
                new ApiCallBack<HttpResponse<String>>() {
                    @Override
                    public void onSuccess(HttpResponse<String> r) {
                        got.set("ok");
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        got.set(msg);
                    }
                }, "test");
        // Blocks until either callback has stored a value, so the result is final when returned.
        Host.await(() -> got.get() != null);
        return got.get();
    }

    /**
     * Fills both the password field and its confirmation field; the screens compare the two
     * themselves.
     */
    private void setPwd(Activity screen, String pwd, String sure) {
        type(screen, R.id.pwd, pwd);
        type(screen, R.id.pwdSure, sure);
    }

    @Test
    public void walletShowsBalanceWithdrawableLastTradeOffersAndTerms() {
        WalletActivity w = wallet();
        // The balance is 500.00. The hint's two figures are 500.00 recharged and 0.00 given, and
        // the offers list loads later, which is why the test waits for its first offer.
        assertEquals("500.00", ((TextView) w.findViewById(R.id.amount)).getText().toString());
        assertEquals(w.getString(R.string.wallet_recharge_given, "500.00", "0.00"), ((TextView) w.findViewById(R.id.amountHint)).getText().toString());
        Host.await(() -> Host.texts(w).contains("充1000送30"));
        click(w, R.id.protocol);
        DialogFragment terms = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("confirm");
        assertEquals(w.getString(R.string.wallet_hint), ((TextView) terms.getView().findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void setPasswordRefusesDifferingOnesThenChangesItAndRecoversIt() {
        WalletActivity w = wallet();
        // With no password set, the password button opens WalletPwdActivity for a result.
        click(w, R.id.pwd);
        Intent asked = shadowOf(w).peekNextStartedActivityForResult().intent;
        assertEquals(WalletPwdActivity.class.getName(), asked.getComponent().getClassName());
        Activity set = forResult(w);
        // Differing entries are refused with pwd_not_match before any SMS request, so the server
        // has no code for the phone yet.
        setPwd(set, "123456", "654321");
        click(set, R.id.get);
        assertEquals(set.getString(R.string.pwd_not_match), toast());
        assertEquals(null, server.smsCode(Money.PHONE));
        setPwd(set, "123456", "123456");
        click(set, R.id.get);
        // Only matching entries request a code. The code the server issued is typed back in, and
        // the screen finishes after the server accepts it.
        Host.await(() -> server.smsCode(Money.PHONE) != null);
        type(set, R.id.verifyCode, server.smsCode(Money.PHONE));
        click(set, R.id.sure);
        Host.await(set::isFinishing);
        assertEquals(set.getString(R.string.pwd_change_success), toast());
        assertEquals("ok", pwdCheck("123456"));
        // Delivering the screen's result tells the wallet a password now exists. Without it, the
        // next click would open the set screen again.
        shadowOf(w).receiveResult(asked, shadowOf(set).getResultCode(), null);

        // with a password set, the same button opens the change screen
        click(w, R.id.pwd);
        Activity reset = forResult(w);
        assertTrue(reset instanceof WalletPwdResetActivity);
        type(reset, R.id.oldPwd, "123456");
        // The change screen also compares the new entry with its confirmation: 222222 against
        // 222223 gives pwd_not_match.
        setPwd(reset, "222222", "222223");
        click(reset, R.id.sure);
        assertEquals(reset.getString(R.string.pwd_not_match), toast());
        setPwd(reset, "222222", "222222");
        click(reset, R.id.sure);
        Host.await(reset::isFinishing);
        assertEquals(reset.getString(R.string.pwd_set_success), toast());
        // After the change, the old password is rejected with the server's wrong-password message
        // and the new one passes.
        assertEquals("支付密码错误", pwdCheck("123456"));
        assertEquals("ok", pwdCheck("222222"));

        // forgotten: the change screen's menu opens the recovery form, which closes both on success
        Activity reset2 = Host.launch(new Intent(w, WalletPwdResetActivity.class));
        // The recovery entry sits in the window's menu item, which is looked up through the decor
        // view rather than the activity layout.
        reset2.getWindow().getDecorView().findViewById(R.id.menu).performClick();
        Intent forgetIntent = shadowOf(reset2).peekNextStartedActivityForResult().intent;
        WalletPwdActivity forget = (WalletPwdActivity) forResult(reset2);
        // The boolean extra set to true is what starts the password screen in recovery mode.
        assertTrue(forgetIntent.getBooleanExtra("boolean", false));
        setPwd(forget, "333333", "333333");
        click(forget, R.id.get);
        Host.await(() -> server.smsCode(Money.PHONE) != null);
        type(forget, R.id.verifyCode, server.smsCode(Money.PHONE));
        click(forget, R.id.sure);
        Host.await(forget::isFinishing);
        // Feeding the recovery screen's result into the change screen makes the change screen
        // finish too. The recovery set 333333 without asking for the old password.
        shadowOf(reset2).receiveResult(forgetIntent, shadowOf(forget).getResultCode(), null);
        assertTrue(reset2.isFinishing());
        assertEquals("ok", pwdCheck("333333"));
    }

    @Test
    public void withdrawBindsACardFirstCapsTheAmountChecksThePasswordAndShowsInTheLedger() {
        WalletActivity w = wallet();
        // With no card bound, withdraw first leads to the card binding screen for a result.
        click(w, R.id.withdraw);
        Intent bindAsk = shadowOf(w).peekNextStartedActivityForResult().intent;
        Activity bind = forResult(w);
        assertTrue(bind instanceof BindBankActivity);
        type(bind, R.id.name, "张三");
        type(bind, R.id.no, "6222020200112233445");
        type(bind, R.id.address, "工商银行张江支行");
        click(bind, R.id.get);
        Host.await(() -> server.smsCode(Money.PHONE) != null);
        type(bind, R.id.verifyCode, server.smsCode(Money.PHONE));
        click(bind, R.id.sure);
        Host.await(bind::isFinishing);
        assertEquals(bind.getString(R.string.bank_bind_success), toast());
        // The bind result is passed back so that the wallet knows a card now exists before the
        // next withdraw click.
        shadowOf(w).receiveResult(bindAsk, shadowOf(bind).getResultCode(), null);

        // set a wallet password the way the password screen does
        Activity set = Host.launch(new Intent(w, WalletPwdActivity.class));
        setPwd(set, "123456", "123456");
        click(set, R.id.get);
        Host.await(() -> server.smsCode(Money.PHONE) != null);
        type(set, R.id.verifyCode, server.smsCode(Money.PHONE));
        click(set, R.id.sure);
        Host.await(set::isFinishing);

        click(w, R.id.withdraw);
        WithdrawActivity wd = (WithdrawActivity) forResult(w);
        // The card number loads asynchronously, so the wait guards the assert on the bank branch
        // field.
        Host.await(() -> ((TextView) wd.findViewById(R.id.no)).length() > 0);
        assertEquals("工商银行张江支行", ((TextView) wd.findViewById(R.id.address)).getText().toString());
        // The hint's confirm dialog offers to call the partner, and btn0 starts the dial intent
        // for the partner's number.
        click(wd, R.id.hint);
        ((DialogFragment) wd.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn0).performClick();
        assertEquals("tel:02150001000", shadowOf(wd).getNextStartedActivity().getDataString());
        // Typing 800 is capped at the 500.00 balance, so the field shows 500.00.
        type(wd, R.id.amount, "800");
        assertEquals("500.00", ((TextView) wd.findViewById(R.id.amount)).getText().toString());
        type(wd, R.id.amount, "200");
        click(wd, R.id.sure);
        ((TextView) ((DialogFragment) wd.getSupportFragmentManager().findFragmentByTag("pwd")).getView().findViewById(R.id.et_pwd)).setText("654321");
        Host.await(() -> "支付密码错误".equals(toast()));
        assertEquals("500.00", Money.wallet().getAmount());
        click(wd, R.id.sure);
        ((TextView) ((DialogFragment) wd.getSupportFragmentManager().findFragmentByTag("pwd")).getView().findViewById(R.id.et_pwd)).setText("123456");
        // With the right password the withdrawal goes through, and the remind dialog appears.
        // Confirming it closes the withdraw screen, and the balance is 500.00 - 200.00 = 300.00.
        Host.await(() -> wd.getSupportFragmentManager().findFragmentByTag("remind") != null);
        ((DialogFragment) wd.getSupportFragmentManager().findFragmentByTag("remind")).getView().findViewById(R.id.sure).performClick();
        assertTrue(wd.isFinishing());
        assertEquals("300.00", Money.wallet().getAmount());

        click(w, R.id.account);
        Activity ledger = Host.next(w);
        assertTrue(ledger instanceof WalletTradeActivity);
        // The ledger shows the amount as the minus sign string followed by the formatted price,
        // both built from resources so that the match follows the app's formatting.
        String minus = ledger.getString(R.string.sub_symbol) + ledger.getString(R.string.price, "200.00");
        Host.await(() -> Host.texts(ledger).contains(minus));
        assertTrue(Host.texts(ledger).contains("提现至工商银行张江支行"));
        // the wallet shows the last trade after a refresh
        LocalBroadcastUtil.sendBroadcast("android.intent.action.recharge_success");
        Host.await(() -> ((TextView) w.findViewById(R.id.trade)).length() > 0);
        assertEquals(w.getString(R.string.wallet_trade_format, "提现至工商银行张江支行", "200.00"), ((TextView) w.findViewById(R.id.trade)).getText().toString());
    }

    @Test
    public void bankCardsListAndUnbind() {
        WalletActivity w = wallet();
        click(w, R.id.bank);
        Intent asked = shadowOf(w).peekNextStartedActivityForResult().intent;
        BankActivity bank = (BankActivity) forResult(w);
        click(bank, R.id.add);
        Intent addAsk = shadowOf(bank).peekNextStartedActivityForResult().intent;
        Activity bind = forResult(bank);
        type(bind, R.id.name, "张三");
        type(bind, R.id.no, "6222020200112233445");
        type(bind, R.id.address, "工商银行张江支行");
        click(bind, R.id.get);
        Host.await(() -> server.smsCode(Money.PHONE) != null);
        type(bind, R.id.verifyCode, server.smsCode(Money.PHONE));
        click(bind, R.id.sure);
        Host.await(bind::isFinishing);
        shadowOf(bank).receiveResult(addAsk, shadowOf(bind).getResultCode(), null);
        Host.await(() -> Host.texts(bank).contains("6222020200112233445"));
        // The result intent's boolean flag reports whether a card is bound: true after binding,
        // false after unbinding.
        assertTrue(shadowOf(bank).getResultIntent().getBooleanExtra("boolean", false));

        // In each card row, the view with id amount is the unbind control.
        android.view.View unbind = ((androidx.recyclerview.widget.RecyclerView) bank.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.amount);
        unbind.performClick();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> !Host.texts(bank).contains("6222020200112233445"));
        assertFalse(shadowOf(bank).getResultIntent().getBooleanExtra("boolean", true));
        // Passing the list's result intent back lets the wallet learn that no card is left, which
        // decides where withdraw leads next.
        shadowOf(w).receiveResult(asked, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        // no card now: withdraw leads to binding one
        click(w, R.id.withdraw);
        assertEquals(BindBankActivity.class.getName(), shadowOf(w).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
