/*
 * Robolectric tests that run the order notice flows against the stub MallServer returned by
 * Host.install. Each test logs in with an address in setUp, places orders through the Api via
 * OrderFix, and changes warehouse stock with server.stocktake before or during payment to produce
 * oversold cases. Robolectric records the activities a screen starts instead of running them, so
 * each step reads the intent with started(...) and opens the next screen with Host.launch. Amounts
 * are checked on screen and again through the wallet and order detail Api calls.
 */
package com.callelio.mall.order;

import static com.callelio.mall.order.OrderFix.call;
import static com.callelio.mall.order.OrderFix.click;
import static com.callelio.mall.order.OrderFix.info;
import static com.callelio.mall.order.OrderFix.order;
import static com.callelio.mall.order.OrderFix.payByTransfer;
import static com.callelio.mall.order.OrderFix.row;
import static com.callelio.mall.order.OrderFix.started;
import static com.callelio.mall.order.OrderFix.str;
import static com.callelio.mall.order.OrderFix.text;
import static com.callelio.mall.order.OrderFix.texts;
import static com.callelio.mall.order.OrderFix.view;
import static com.callelio.mall.order.OrderFix.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.ui.mvp.DialogActivity;
import com.callelio.mall.ui.mvp.bill.BillActivity;
import com.callelio.mall.ui.mvp.bill.LadderRefundActivity;
import com.callelio.mall.ui.mvp.bill.OverSoldActivity;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.ui.mvp.order.OrderDetailActivity;
import com.callelio.mall.ui.mvp.order.OrderFragment;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.Utils;
import com.callelio.stub.server.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The oversold and refund notices, and the order list and bill screens that lead to the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub server from Host.install; tests call stocktake on it to change stock between Api
     * calls.
     */
    private MallServer server;
    /**
     * Address id from OrderFix.login; every order in this class is placed to it.
     */
    private String addr;

    @Before
    public void setUp() {
        server = Host.install();
        // Runs after Host.install because login already calls the Api to add the address.
        addr = OrderFix.login();
    }

    /** The home page's popup screen with what the server has for the user, as HomeFragment opens it. */
    private DialogActivity popups() {
        // The popup data is fetched once, when this is called, so it only holds notices created by
        // payments made before the call.
        return Host.launch(new Intent(app, DialogActivity.class).putExtra("data", call(Api.remind(), PopupResult.class)));
    }

    private static void sure(OverSoldActivity a) {
        click(a, R.id.sure);
        // Moves the paused main looper's clock 1.6 s ahead, so work the click posted with a delay
        // up to that runs before the caller reads what was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** Order list from Mine ("position" = tab): the unpaid tab lists the order; a tap opens its detail. */
    @Test
    public void orderListTabOpensTheOrder() {
        String id = order(addr, "1001", 2);
        // "position" 1 selects the second tab, which the next assertion checks on the ViewPager.
        OrderActivity a = Host.launch(new Intent(app, OrderActivity.class).putExtra("position", 1));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        // The pager can hold more than one OrderFragment; the first resumed one is taken as the
        // shown tab.
        Fragment f = a.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof OrderFragment && x.isResumed()).findFirst().get();
        RecyclerView rv = f.requireView().findViewById(R.id.recyclerView);
        List<String> row = texts(row(rv, 0));
        // row.toString() is the failure message, so a failing run prints every text found in the
        // row.
        assertTrue(row.toString(), row.contains(str(R.string.order_no, info(id).getOrderNumber())));
        assertTrue(row.contains(str(R.string.order_wait_pay)));
        row(rv, 0).performClick();
        Intent detail = started(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
    }

    /** 33: a stocktake found one box short before the transfer came in: the transfer popup leads to the over-sold notice, then the bill. */
    @Test
    public void overSoldNoticeAfterTransferLeadsToBill() {
        String id = order(addr, "1001", 2);
        // Stock of sku 1001 in warehouse 11 drops to 1 while the order holds 2, before the
        // transfer confirms it, so one box is oversold.
        server.stocktake("1001", "11", 1);
        payByTransfer(id);
        DialogActivity d = popups();
        // view() lays the popup window out first if it has not drawn a frame yet, so the button
        // can be found and clicked.
        view(d.getWindow().getDecorView(), R.id.operate).performClick();
        Intent notice = started(d);
        assertEquals(OverSoldActivity.class.getName(), notice.getComponent().getClassName());
        OverSoldActivity o = Host.launch(notice);
        assertEquals("很抱歉，冷冻猪肋排 10kg/箱 超卖1箱，已退款￥268.00至钱包，并补偿您一张优惠券", text(o, R.id.overSold));
        assertTrue(texts(row(o.findViewById(R.id.recyclerView), 0)).toString().contains("满500减20"));
        // The refund goes to the wallet: 768.00 here, against 500.00 in the checkout test, where
        // the wallet payment and its refund cancel out.
        assertEquals("768.00", wallet());
        assertEquals(1, info(id).getProductNum());

        sure(o);
        Intent bill = started(o);
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        BillActivity b = Host.launch(bill);
        String number = info(id).getOrderNumber();
        // The bill screen fills in the order number after its own request, hence the wait instead
        // of a direct read.
        Host.await(() -> text(b, R.id.orderNo).equals(str(R.string.order_no, number)));
        click(b, R.id.order);
        assertEquals(id, started(b).getStringExtra("id"));
    }

    /** 33 from checkout: the stock runs out while the user types the wallet password; the paid order is closed and refunded, and the notice leads to the wallet. */
    @Test
    public void overSoldAtCheckoutClosesTheOrderAndOpensTheWallet() {
        // Sets the wallet password that the dialog receives below, so the checkout reaches
        // payment.
        call(Api.walletPwdReset("{\"password\":\"" + Utils.MD5("123456" + "8000") + "\"}"), String.class);
        String id = order(addr, "1001", 1);
        CheckoutActivity c = Host.launch(new Intent(app, CheckoutActivity.class).putExtra("id", id).putExtra("pre_class", "进货单-结算"));
        // The wallet option is checked only once the checkout data has loaded; clicking sure
        // earlier would not test the wallet path.
        Host.await(() -> ((CheckableTextView) c.findViewById(R.id.walletRb1)).isChecked());
        click(c, R.id.sure);
        DialogFragment pwd = OrderFix.dialog(c, "pwd");
        // Stock goes to 0 after the password dialog is open and before the password is typed, so
        // the order is already placed when the stock runs out.
        server.stocktake("1001", "11", 0);
        ((TextView) pwd.requireDialog().findViewById(R.id.et_pwd)).setText("123456");
        Intent notice = started(c);
        assertEquals(OverSoldActivity.class.getName(), notice.getComponent().getClassName());
        OverSoldActivity o = Host.launch(notice);
        assertEquals("很抱歉，冷冻猪肋排 10kg/箱 超卖1箱，已退款￥270.00至钱包，并补偿您一张优惠券", text(o, R.id.overSold));
        assertEquals(10, info(id).getStatus());
        assertEquals("500.00", wallet());
        sure(o);
        List<String> opened = new ArrayList<>();
        // Both queues are drained, the activity's and the application's, because the next screen
        // may be started through either context.
        for (Intent i; (i = shadowOf(o).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertTrue(opened.toString(), opened.contains(WalletActivity.class.getName()));
        assertTrue(opened.toString(), !opened.contains(BillActivity.class.getName()));
    }

    /** 34: a second group order lowers the ladder price; both orders get the difference back and the popup shows the refund. */
    @Test
    public void ladderRefundNoticeShowsTheReturnedAmount() {
        String first = order(addr, "1005", 5);
        payByTransfer(first);
        String second = order(addr, "1005", 5);
        payByTransfer(second);
        // 650.00 is 500.00 plus the 150.00 ladder refund shown on the notice.
        assertEquals("650.00", wallet());

        DialogActivity d = popups();
        click(d, R.id.close);
        // The operate button is used only after close; what it then starts must be the ladder
        // refund notice.
        view(d.getWindow().getDecorView(), R.id.operate).performClick();
        Intent i = started(d);
        assertEquals(LadderRefundActivity.class.getName(), i.getComponent().getClassName());
        LadderRefundActivity l = Host.launch(i);
        List<String> seen = Host.texts(l);
        assertTrue(seen.toString(), seen.contains("白虾 阶梯返还"));
        assertTrue(seen.toString(), seen.contains("阶梯拼团返还 ¥150.00 已退至钱包"));
        // No "%s" may remain, so every format argument reached the text.
        assertTrue(seen.toString(), seen.stream().noneMatch(t -> t.contains("%s")));
        // Two rows, one for each paid order of sku 1005.
        assertEquals(2, ((RecyclerView) l.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(l, R.id.wallet);
        assertEquals(WalletActivity.class.getName(), started(l).getComponent().getClassName());
    }
}
