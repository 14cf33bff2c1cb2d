/*
 * Drives wallet top-ups through the real screens under Robolectric, against the stub mall server
 * and the stub storage server. setUp logs in and opens the wallet. payFor turns either the first
 * offer or a typed amount into the pay screen. The tests then play the outside parties:
 * providerConfirms sends the provider's notify call to the server, wechatAnswers delivers WeChat's
 * reply to the app, and answerPaidDialog answers the pay screen's own question. Balances are read
 * back from the server starting at 500.00, so the 1000 offer with 30 given ends at 500.00 + 1000 +
 * 30 = 1530.00.
 */
package com.callelio.mall.money;

import static com.callelio.mall.money.Money.click;
import static com.callelio.mall.money.Money.toast;
import static com.callelio.mall.money.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.recharge.PayActivity;
import com.callelio.mall.ui.mvp.recharge.SuccessActivity;
import com.callelio.mall.ui.mvp.transfer.TransferInfoActivity;
import com.callelio.mall.ui.mvp.transfer.TransferUploadActivity;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.stub.server.OssServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.callelio.stub.server.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Topping up the wallet by WeChat, the mini programs and bank transfer, the transfer voucher. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Wallet screen opened in setUp; payFor starts every pay screen from it, and the first test
     * later reads its refreshed hint, so it must stay alive for the whole test.
     */
    private WalletActivity wallet;

    @Before
    public void setUp() {
        Host.install();
        Money.login();
        wallet = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        // Waiting for the recharge button means the wallet's layout is in place before any helper
        // clicks it or reads its list.
        Host.await(() -> wallet.findViewById(R.id.recharge) != null);
    }

    /** Tapping an offer (or typing an amount in the footer) opens the pay screen. */
    private PayActivity payFor(String amount) {
        // With null, the first offer row is tapped, so the pay screen carries that offer's amount
        // and label. Otherwise the amount is typed into the footer and the recharge button is
        // pressed.
        if (amount == null) {
            ((RecyclerView) wallet.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        } else {
            type(wallet, R.id.content, amount);
            click(wallet, R.id.recharge);
        }
        // The pay screen is whatever the wallet started next; the cast fails the test if some
        // other screen was started.
        return (PayActivity) Host.next(wallet);
    }

    /** The pay provider tells the server the money arrived (its notify call). */
    private static void providerConfirms(boolean wechat) {
        // Holds "ok" on success or the failure message; null means no callback has run yet, which
        // is what the wait below polls.
        AtomicReference<String> done = new AtomicReference<>();
        // The app's own request helper sends the WeChat notify call when wechat is true and the
        // Alipay one otherwise, so the server books the payment as it would for the real provider.
        ApiHelper.request(wechat ? Api.wxPayCallback() : Api.aliPayCallback(), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> r) {
                done.set("ok");
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                done.set(msg);
            }
        }, "test");
        Host.await(() -> done.get() != null);
        // If the server refused the notify call, its message appears here instead of "ok".
        assertEquals("ok", done.get());
    }

    private static SuccessActivity success(Activity pay) {
        // The pay screen must finish first; the activity it started is then taken as the success
        // screen, and the cast fails on anything else.
        Host.await(pay::isFinishing);
        return (SuccessActivity) Host.next(pay);
    }

    /** WeChat answers a pay request the way it does: a message to the app's WXPayEntryActivity. */
    private static Activity wechatAnswers(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // Wraps the application so that only the package name changes. The SDK message is
        // therefore sent as if it came from WeChat's package.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // The PayResp is serialised into the bundle with its error code. In the tests below, 0
        // leads to the pay_success toast and -2 leads to pay_error.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's package and to the pay entry activity by class
        // name, which is the activity WeChat replies to.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.callelio.frozen.wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(wechat, args);
        // The entry activity handles the reply and finishes at once. The two asserts check both
        // its class and that it is finishing.
        Activity entry = Host.next(null);
        assertEquals("com.callelio.frozen.wxapi.WXPayEntryActivity", entry.getClass().getName());
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void wechatTopUpOfAnOfferIsAnsweredThroughWXPayEntryActivity() {
        PayActivity pay = payFor(null);
        // The first offer's label is carried onto the pay screen's amount field.
        assertEquals("充1000送30", ((TextView) pay.findViewById(R.id.amount)).getText().toString());
        click(pay, R.id.payWx);
        click(pay, R.id.sure);
        // WeChat is not installed under Robolectric, so the pay request ends in this toast, and
        // the test delivers WeChat's answers itself.
        Host.await(() -> pay.getString(R.string.we_chat_non_support).equals(toast()));
        // A cancelled answer shows pay_error and leaves the pay screen open for another try.
        wechatAnswers(-2);
        assertEquals(pay.getString(R.string.pay_error), toast());
        assertTrue(!pay.isFinishing());
        // The server is told of the payment before WeChat's success answer arrives, so the stored
        // balance already holds the top-up when the success screen and the wallet read it.
        providerConfirms(true);
        wechatAnswers(0);
        assertEquals(pay.getString(R.string.pay_success), toast());
        SuccessActivity done = success(pay);
        assertEquals(done.getString(R.string.recharge_success_given, "30.00"), ((TextView) done.findViewById(R.id.given)).getText().toString());
        // Worked through: 500.00 at the start plus 1000 paid plus 30 given is 1530.00.
        assertEquals("1530.00", Money.wallet().getAmount());
        // the wallet refreshed on the recharge_success broadcast
        String hint = wallet.getString(R.string.wallet_recharge_given, "1500.00", "30.00");
        // The hint's first figure grows from 500.00 to 1500.00 and the given figure from 0.00 to
        // 30.00. No reload is triggered here, so the update can only come from the broadcast the
        // wallet listens to.
        Host.await(() -> hint.equals(((TextView) wallet.findViewById(R.id.amountHint)).getText().toString()));
    }

    @Test
    public void alipayAppPayWithoutAlipayOnTheDeviceEndsInPayFailed() {
        // No pay method is clicked, so the pay screen's preselected method is used. Without the
        // provider's app that payment fails, and the balance stays at 500.00.
        PayActivity pay = payFor("200");
        click(pay, R.id.sure);
        Host.await(() -> pay.getString(R.string.pay_error).equals(toast()));
        assertTrue(!pay.isFinishing());
        assertEquals("500.00", Money.wallet().getAmount());
    }

    /** After a mini program is launched the pay screen asks, 3 s later, whether the user paid. */
    private static void answerPaidDialog(PayActivity pay) {
        // Advancing the main looper by 3 s runs the delayed question. btn0 is pressed in both
        // uses; whether pay_error follows or the success screen opens depends only on whether the
        // server has been told of the payment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn0).performClick();
        Host.idle();
    }

    @Test
    public void miniProgramTopUpsAskWhetherPaidAndCheckWithTheServer() {
        MallServer server = Host.server();
        // The pay modes are changed on the server before this test opens any pay screen, and the
        // steps below then take the mini-program paths.
        server.payModes(2, 2);
        // An amount of 0 is refused on the wallet with a hint toast, and no pay screen opens.
        type(wallet, R.id.content, "0");
        click(wallet, R.id.recharge);
        assertEquals(wallet.getString(R.string.goto_recharge_zero_hint), toast());
        PayActivity pay = payFor("300");
        // The confirm button shows the typed amount formatted to two decimals.
        assertEquals(pay.getString(R.string.pay_now, "300.00"), ((TextView) pay.findViewById(R.id.sure)).getText().toString());
        click(pay, R.id.payWx);
        click(pay, R.id.sure);
        // the WeChat mini program is launched (WeChat is not installed here); the user comes back without paying
        Host.await(() -> pay.getString(R.string.we_chat_non_support).equals(toast()));
        answerPaidDialog(pay);
        Host.await(() -> pay.getString(R.string.pay_error).equals(toast()));
        assertTrue(!pay.isFinishing());

        click(pay, R.id.payAli);
        click(pay, R.id.sure);
        // The Alipay mini program is opened through an alipays link. Its data string is the assert
        // message, so a failure shows the actual link. %3D is the URL-encoded "=" in
        // total_amount=300.00.
        Host.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipays://platformapi/startapp?appId=") && alipay.getDataString().contains("total_amount%3D300.00"));
        // This time the server has the payment before the question is answered, so the same btn0
        // leads to the success screen, and the balance reaches 500.00 + 300.00 = 800.00.
        providerConfirms(false);
        answerPaidDialog(pay);
        SuccessActivity done = success(pay);
        assertEquals(done.getString(R.string.recharge_success_amount, "300.00"), ((TextView) done.findViewById(R.id.amount)).getText().toString());
        assertEquals("800.00", Money.wallet().getAmount());
    }

    @Test
    public void publicTransferTopUpUploadsAVoucherAfterAskingCustomerService() throws Exception {
        OssServer oss = Host.oss();
        PayActivity pay = payFor(null);
        // Asking for an invoice disables Alipay and enables public transfer. Confirming then
        // starts the transfer details screen instead of a provider.
        click(pay, R.id.invoiceYes);
        assertTrue(!pay.findViewById(R.id.payAli).isEnabled() && pay.findViewById(R.id.payPublic).isEnabled());
        click(pay, R.id.sure);
        Host.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TransferInfoActivity info = (TransferInfoActivity) Host.next(pay);
        String no = ((TextView) info.findViewById(R.id.orderNo)).getText().toString();
        assertTrue(no.startsWith("R"));
        // The account number loads after the screen opens, so the test waits for it before
        // comparing.
        Host.await(() -> ((TextView) info.findViewById(R.id.account)).length() > 0);
        assertEquals("121900000000001", ((TextView) info.findViewById(R.id.account)).getText().toString());
        click(info, R.id.upload);
        TransferUploadActivity up = (TransferUploadActivity) Host.next(info);
        assertEquals(no, ((TextView) up.findViewById(R.id.rechargeNo)).getText().toString());
        // The voucher is for the 1000.00 paid; the 30 given is not part of the transfer.
        assertEquals("1000.00", ((TextView) up.findViewById(R.id.amount)).getText().toString());

        click(up, R.id.submit);
        // Submitting without a photo is refused with a toast.
        assertEquals(up.getString(R.string.transfer_certificate_img_none), toast());
        // Storage permission is granted before the photo cell is tapped. Money.answer then hands a
        // picked photo back to the upload screen as its activity result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewGroup) ((RecyclerView) up.findViewById(R.id.photoView)).getChildAt(0)).getChildAt(0).performClick();
        Money.answer(up, new Intent().setData(Money.photo()));
        // Submitting before the upload screen's token field is set would run ahead of the upload
        // credentials, so the test waits for it.
        Money.awaitField(up, "token");

        click(up, R.id.submit);
        ((DialogFragment) up.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn0).performClick();
        Host.idle();
        Intent service = shadowOf(up).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(up.getString(R.string.transfer_upload), service.getStringExtra("text"));
        assertTrue(oss.objects.isEmpty());

        click(up, R.id.submit);
        ((DialogFragment) up.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn1).performClick();
        Host.await(() -> up.getString(R.string.transfer_upload_success).equals(toast()));
        assertEquals(1, oss.objects.size());
        assertTrue(oss.objects.keySet().iterator().next().startsWith("example-bucket/dsf/"));
        assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1530.00", Money.wallet().getAmount());

        // money topped up with an invoice is withdrawn through the city partner: the wallet offers to call them
        WalletActivity again = Host.launch(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        Host.await(() -> ((TextView) again.findViewById(R.id.amountHint)).length() > 0);
        // With invoiced money in the wallet, withdraw asks to call the partner, and btn0 starts a
        // dial intent for the partner's number.
        click(again, R.id.withdraw);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn0).performClick();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02150001000", dial.getDataString());
    }
}
