package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 29-32: pay an order (wallet, Alipay, WeChat), the price difference, coupons, the wallet password, leaving checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PayApps.Alipay.class, PayApps.WeChat.class})
public class CheckoutTest {
    private MallServer server;
    private String addr;

    @Before
    public void setUp() {
        Shop.install();
        server = Host.server();
        Shop.login();
        addr = Shop.address("张三");
        PayApps.alipayOrders.clear();
        PayApps.alipayAnswers.clear();
        PayApps.wechatRequests.clear();
        Shop.call(Api.walletPwd("{\"password\":\"" + Utils.MD5("123456" + "8000") + "\"}"), new Shop.Got<HttpResponse<String>>() {
        });
    }

    /** An order placed as PreOrderActivity places it. */
    private String order(String sku, int num) {
        return Shop.call(Api.preOrder("{\"addressId\":\"" + addr + "\",\"skuList\":[{\"skuId\":\"" + sku + "\",\"wareroomId\":\"11\",\"num\":" + num + "}]}"),
                new Shop.Got<HttpResponse<PreOrderResult>>() {
                }).getOrderId();
    }

    private static CheckoutActivity checkout(String id) {
        CheckoutActivity c = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("id", id).putExtra("pre_class", "进货单-结算"));
        Host.await(() -> Shop.field(c, "orderInfo") != null && ((TextView) c.findViewById(R.id.walletTitle)).length() > 0);
        return c;
    }

    private static OrderInfo info(String id) {
        return Shop.call(Api.orderDetail(id), new Shop.Got<HttpResponse<OrderInfo>>() {
        });
    }

    private static String wallet() {
        return Shop.call(Api.wallet(), new Shop.Got<HttpResponse<WalletResult>>() {
        }).getAmount();
    }

    private static Dialog dialog(FragmentActivity a, String tag) {
        Host.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog();
    }

    /** Waits for the bill screen the paid order opens. */
    private static void billed(Activity c) {
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(c).getNextStartedActivity()) != null);
        assertEquals(BillActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The pay provider tells the server the money arrived (its notify call). */
    private static void providerConfirms(boolean wechat) {
        Shop.call(wechat ? Api.wxPayCallback() : Api.aliPayCallback(), new Shop.Got<HttpResponse<String>>() {
        });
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
        Host.await(() -> "支付密码错误".equals(Shop.toast()));
        assertEquals(1, info(id).getStatus());
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("123456");
        billed(c);
        assertEquals(4, info(id).getStatus());
        assertEquals("230.00", wallet());
    }

    @Test
    public void alipayWithTheBestCouponAfterACancelledTry() {
        String id = order("1001", 2);
        CheckoutActivity c = checkout(id);
        click(c, R.id.walletRb2);
        // 536 + 4 freight - coupon 20 (the best one is chosen)
        assertEquals(c.getString(R.string.pay_now, "520.00"), text(c, R.id.sure));
        // job 32: the coupon's rules
        Shop.clickIn(c.findViewById(R.id.couponList), 0, R.id.info);
        dialog(c, "tip");
        click(c, R.id.sure);
        String pay = PayApps.alipayOrder();
        assertTrue(pay, pay.contains("total_amount=520.00"));
        PayApps.alipayAnswers("6001");
        Host.await(() -> c.getString(R.string.pay_error).equals(Shop.toast()));
        assertEquals(1, info(id).getStatus());
        click(c, R.id.sure);
        PayApps.alipayOrder();
        providerConfirms(false);
        PayApps.alipayAnswers("9000");
        billed(c);
        OrderInfo o = info(id);
        assertEquals(4, o.getStatus());
        assertEquals("20.00", o.getCouponAmount());
        assertEquals("500.00", wallet());
    }

    @Test
    public void wechatAfterAPriceRiseIsConfirmedFirst() {
        String id = order("1003", 1);
        server.skuField("1003", "tiers", "[[1, 0, \"900.00\"]]");
        CheckoutActivity c = checkout(id);
        click(c, R.id.walletRb2);
        click(c, R.id.payWx);
        click(c, R.id.sure);
        Dialog d = dialog(c, "remind");
        androidx.recyclerview.widget.RecyclerView rv = d.findViewById(R.id.recyclerView);
        Shop.layout(rv);
        assertEquals(c.getString(R.string.sku_price_change),
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state)).getText().toString());
        d.findViewById(R.id.right).performClick();
        PayReq req = (PayReq) PayApps.wechatRequest();
        assertEquals("wxmallserver0001", req.appId);
        // 900 + 2 freight - coupon 50
        assertEquals("852.00", info(id).getPayMoney());
        providerConfirms(true);
        PayApps.wechatAnswers(0, req.prepayId);
        Activity entry = Host.next(null);
        assertEquals("com.callelio.frozen.wxapi.WXPayEntryActivity", entry.getClass().getName());
        billed(c);
        assertEquals(4, info(id).getStatus());
    }

    @Test
    public void priceDifferenceIsPaidFromWalletAndAlipay() {
        String id = order("1003", 1);
        checkoutByWallet(id);
        // weighed at 22 kg instead of 20: 88.00 more is owed once the order ships
        server.skuField("1003", "actualWeight", "\"22\"");
        server.backdate(id, 24 * 3600000L);
        Host.await(() -> info(id).getDeliverStatus() == 2);
        CheckoutActivity c = checkout(id);
        assertEquals(c.getString(R.string.price, "88.00"), text(c, R.id.agioAmount));
        click(c, R.id.walletRb2);
        click(c, R.id.sure);
        String pay = PayApps.alipayOrder();
        assertTrue(pay, pay.contains("total_amount=88.00"));
        providerConfirms(false);
        PayApps.alipayAnswers("9000");
        billed(c);
        assertEquals(3, info(id).getDeliverStatus());
    }

    private void checkoutByWallet(String id) {
        CheckoutActivity c = checkout(id);
        click(c, R.id.sure);
        ((TextView) dialog(c, "pwd").findViewById(R.id.et_pwd)).setText("123456");
        billed(c);
        c.finish();
    }

    @Test
    public void leavingCheckoutAsksThenOpensTheUnpaidOrders() {
        CheckoutActivity c = checkout(order("1001", 1));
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
