/*
 * Robolectric tests pay orders through CheckoutActivity against the MallServer stub, then read
 * order status and wallet balance back through the API. setUp logs in, creates an address and sets
 * the wallet password that the pwd dialog accepts as 123456. Each test places an order with
 * Shop.order and launches checkout for its id, where the 500.00 wallet is applied by default. The
 * third-party legs are simulated: the Alipay mini program's pay call is replayed against the API,
 * and WeChat's reply is sent as a real MMessageActV2 message. Most paths end when BillActivity is
 * started, which billed() waits for.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.bill.BillActivity;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.utils.Utils;
import com.callelio.stub.server.MallServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pay an order (wallet, Alipay, WeChat), the price difference, coupons, the wallet password, leaving checkout. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private MallServer server;
    private String addr;

    @Before
    public void setUp() {
        Shop.install();
        // Kept so tests can change the stub per case: pay modes, sku fields and order clocks.
        server = Host.server();
        Shop.login();
        addr = Shop.address("张三");
        // The stored password is the MD5 of the six-digit PIN followed by a fixed suffix, which is
        // why typing 123456 later succeeds.
        Shop.call(Api.walletPwdReset("{\"password\":\"" + Utils.MD5("123456" + "8000") + "\"}"), new Shop.Got<HttpResponse<String>>() {});
    }

    private String order(String sku, int num) {
        return Shop.order(addr, sku, num).getOrderId();
    }

    private static CheckoutActivity checkout(String id) {
        // pre_class marks the checkout as reached from the cart settlement.
        CheckoutActivity c = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("id", id).putExtra("pre_class", "进货单-结算"));
        // the wallet (500.00) is applied once its balance arrives
        Host.await(() -> Shop.field(c, "orderInfo") != null && ((com.callelio.mall.ui.view.CheckableTextView) c.findViewById(R.id.walletRb1)).isChecked());
        return c;
    }

    private static OrderInfo info(String id) {
        return Shop.call(Api.orderDetail(id), new Shop.Got<HttpResponse<OrderInfo>>() {});
    }

    private static String wallet() {
        // The balance comes back as the server's amount string, e.g. 500.00 before any payment.
        return Shop.call(Api.wallet(), new Shop.Got<HttpResponse<WalletResult>>() {}).getAmount();
    }

    private static Dialog dialog(FragmentActivity a, String tag) {
        // The dialog fragment may be added after the triggering click returns, so its tag is
        // awaited before requireDialog.
        Host.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog();
    }

    /** Waits for the bill screen the paid order opens. */
    private static void billed(Activity c) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is captured in the same call that
        // tests it.
        Host.await(() -> (next[0] = shadowOf(c).getNextStartedActivity()) != null);
        assertEquals(BillActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The Alipay mini program the app opened pays with the query it was given, as the app's server API takes it. */
    private static String alipayMiniPays(Activity c) {
        Intent mini = null;
        // Drains every started intent and keeps the last one with a data URI, the mini-program
        // link; all other starts are discarded.
        for (Intent i; (i = shadowOf(c).getNextStartedActivity()) != null; ) if (i.getData() != null) mini = i;
        // Plus signs in the decoded query are escaped as %2B before it is split into fields.
        String query = android.net.Uri.parse(mini.getData().getQueryParameter("query").replace("+", "%2B")).toString();
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        // Each pair splits at its first '=', so a value may itself contain '='.
        for (String kv : query.split("&")) body.addProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        body.addProperty("payType", 2);
        // The mini program's pay request is replayed through the API with those fields, then the
        // Alipay callback is fired to settle the payment.
        Shop.call(Api.pay(body.toString()), new Shop.Got<HttpResponse<com.callelio.mall.http.entity.PrePayResult>>() {});
        Shop.call(Api.aliPayCallback(), new Shop.Got<HttpResponse<String>>() {});
        return query;
    }

    /** 3 s after the hand-off the app asks whether the payment went through; the user says done. */
    private static void paidDialog(FragmentActivity c) {
        // Advancing the main looper by 3 seconds lets the delayed question show; btn0 answers that
        // the payment finished.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        dialog(c, "confirm").findViewById(R.id.btn0).performClick();
        Host.idle();
    }

    /** WeChat answers the way it does: a message to the app's WXPayEntryActivity. */
    private static void wechatAnswers(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // The wrapper reports WeChat's package name, so the message reaches the app as if sent
        // from WeChat.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        // The token in the bundle matches args.token.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.callelio.frozen.wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(wechat, args);
        // The reply has to open the app's WXPayEntryActivity.
        assertEquals("com.callelio.frozen.wxapi.WXPayEntryActivity", Host.next(null).getClass().getName());
    }

    @Test
    public void walletPaysTheWholeOrderAfterAWrongPassword() {
        String id = order("1001", 1);
        CheckoutActivity c = checkout(id);
        // 268 + 2 freight, all from the wallet (on by default)
        assertEquals(c.getString(R.string.pay_now, "0.00"), text(c, R.id.sure));
        click(c, R.id.sure);
        Dialog pwd = dialog(c, "pwd");
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("111111");
        // A wrong PIN gets the error toast and leaves the order at status 1.
        Host.await(() -> "支付密码错误".equals(Shop.toast()));
        assertEquals(1, info(id).getStatus());
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("123456");
        billed(c);
        assertEquals(4, info(id).getStatus());
        // 500.00 - 270.00 = 230.00.
        assertEquals("230.00", wallet());
    }

    @Test
    public void alipayMiniProgramWithTheBestCoupon() {
        server.payModes(1, 2);
        String id = order("1001", 2);
        CheckoutActivity c = checkout(id);
        // walletRb2 turns the wallet off, so the whole 520.00 goes to Alipay.
        click(c, R.id.walletRb2);
        // 536 + 4 freight - coupon 20 (the best one is chosen)
        assertEquals(c.getString(R.string.pay_now, "520.00"), text(c, R.id.sure));
        // the coupon's rules
        Shop.clickIn(c.findViewById(R.id.couponList), 0, R.id.info);
        // This only checks that the coupon's rules open as the tip dialog.
        dialog(c, "tip");
        click(c, R.id.sure);
        Host.await(() -> shadowOf(c).peekNextStartedActivity() != null);
        String query = alipayMiniPays(c);
        // The query must carry the discounted total and a chosen coupon.
        assertTrue(query, query.contains("total_amount=520.00") && query.contains("user_coupon_id="));
        paidDialog(c);
        billed(c);
        OrderInfo o = info(id);
        assertEquals(4, o.getStatus());
        assertEquals("20.00", o.getCouponAmount());
        // The wallet was not used, so it is still 500.00.
        assertEquals("500.00", wallet());
    }

    @Test
    public void unionPayOpensTheTransferInfoOfTheOrder() {
        String id = order("1001", 1);
        CheckoutActivity c = checkout(id);
        click(c, R.id.walletRb2);
        click(c, R.id.payUnion);
        click(c, R.id.sure);
        Host.await(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity t = (com.callelio.mall.ui.mvp.transfer.TransferInfoActivity) Host.next(c);
        assertEquals(info(id).getOrderNumber(), text(t, R.id.orderNo));
        // 270.00 = 268 for one box of 1001 + 2 freight.
        assertEquals(t.getString(R.string.money_amount, "270.00"), text(t, R.id.amount));
        // The account number fills in later, hence the wait.
        Host.await(() -> "100100000000002".equals(text(t, R.id.account)));
        // unpaid, awaiting the transfer, its way of paying locked to union pay
        OrderInfo o = info(id);
        assertEquals(7, o.getPayType());
        assertEquals(1, o.getPayTypeLock());
        assertEquals(1, o.getStatus());
    }

    @Test
    public void wechatAfterAPriceRiseIsConfirmedFirst() {
        String id = order("1003", 1);
        // Reprices 1003 on the stub after the order was placed, which checkout then flags as a
        // price change.
        server.skuField("1003", "tiers", "[[1, 0, \"900.00\"]]");
        CheckoutActivity c = checkout(id);
        assertEquals(c.getString(R.string.cart_hint), text(c, R.id.noneFixedHint));
        click(c, R.id.walletRb2);
        click(c, R.id.payWx);
        click(c, R.id.sure);
        Dialog d = dialog(c, "remind");
        androidx.recyclerview.widget.RecyclerView rv = d.findViewById(R.id.recyclerView);
        Shop.layout(rv);
        assertEquals(c.getString(R.string.sku_price_change),
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state)).getText().toString());
        // right accepts the new price and goes on to pay.
        d.findViewById(R.id.right).performClick();
        // the order is repriced (900 + 2 freight) and handed to WeChat (not installed here)
        Host.await(() -> c.getString(R.string.we_chat_non_support).equals(Shop.toast()));
        // 900.00 + 2.00 freight = 902.00.
        assertEquals("902.00", info(id).getTotalAmount());
        // WeChat is not installed, so its callback is fired directly and its reply is sent by
        // hand.
        Shop.call(Api.wxPayCallback(), new Shop.Got<HttpResponse<String>>() {});
        wechatAnswers(0);
        billed(c);
        assertEquals(4, info(id).getStatus());
    }

    @Test
    public void priceDifferenceIsPaidFromTheWallet() {
        String id = order("1003", 1);
        payByWeChat(id);
        // weighed at 22 kg instead of 20: 88.00 more is owed once the order ships
        server.skuField("1003", "actualWeight", "\"22\"");
        // Backdating the order by 24 hours is what lets the stub move it on to deliver status 2,
        // after which the difference is due.
        server.backdate(id, 24 * 3600000L);
        Host.await(() -> info(id).getDeliverStatus() == 2);
        CheckoutActivity c = checkout(id);
        // 880.00 for 20 kg is 44.00 per kg, so the 2 extra kg cost 88.00.
        assertEquals(c.getString(R.string.price, "88.00"), text(c, R.id.agioAmount));
        assertEquals(c.getString(R.string.pay_now, "0.00"), text(c, R.id.sure));
        click(c, R.id.sure);
        ((TextView) dialog(c, "pwd").findViewById(R.id.et_pwd)).setText("123456");
        billed(c);
        // paid up, the order ships
        assertEquals(5, info(id).getStatus());
        // Only the difference came from the wallet: 500.00 - 88.00 = 412.00.
        assertEquals("412.00", wallet());
    }

    /**
     * Pays the order in full through the simulated WeChat leg, then finishes that screen so a
     * fresh checkout can be launched for the difference.
     */
    private void payByWeChat(String id) {
        CheckoutActivity c = checkout(id);
        click(c, R.id.walletRb2);
        click(c, R.id.payWx);
        click(c, R.id.sure);
        Host.await(() -> c.getString(R.string.we_chat_non_support).equals(Shop.toast()));
        Shop.call(Api.wxPayCallback(), new Shop.Got<HttpResponse<String>>() {});
        wechatAnswers(0);
        billed(c);
        c.finish();
    }

    @Test
    public void aCheckoutOpenForHoursWhoseOrderLapsedSendsTheUserToTheOrders() throws Exception {
        String id = order("1001", 1);
        CheckoutActivity c = checkout(id);
        // the screen was entered two hours ago (by the app's clock)
        java.lang.reflect.Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Utils.isFastClick();
        java.lang.reflect.Field time = CheckoutActivity.class.getDeclaredField("time");
        time.setAccessible(true);
        // time is set two hours before that reference, in the yyyy-MM-dd HH:mm:ss form the field
        // holds.
        time.set(c, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(last.getLong(null) - 2 * 3600000L)));
        click(c, R.id.sure);
        Dialog pwd = dialog(c, "pwd");
        // Backdating the order 31 minutes while the pwd dialog is open lets it lapse before the
        // password is entered.
        server.backdate(id, 31 * 60000L);
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("123456");
        dialog(c, "confirm").findViewById(R.id.sure).performClick();
        Host.idle();
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        // Drains all started intents, keyed by class name; a later start of the same class
        // replaces the earlier one.
        for (Intent i; (i = shadowOf(c).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
        // The orders must open at position 1, and the lapsed order ends with status -1.
        assertEquals(1, started.get(OrderActivity.class.getName()).getIntExtra("position", 0));
        assertEquals(-1, info(id).getStatus());
    }

    @Test
    public void leavingCheckoutAsksThenOpensTheUnpaidOrders() {
        CheckoutActivity c = checkout(order("1001", 1));
        // Back asks first; btn0 of the confirm dialog leaves, starting both the main screen and
        // the orders at position 1.
        c.onBackPressed();
        Host.idle();
        dialog(c, "confirm").findViewById(R.id.btn0).performClick();
        Host.idle();
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (Intent i; (i = shadowOf(c).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
        assertTrue(started.containsKey(MainActivity.class.getName()));
        assertEquals(1, started.get(OrderActivity.class.getName()).getIntExtra("position", 0));
    }
}
