/*
 * Tests the order detail screen one order state at a time, under Robolectric against the stub mall
 * server. Orders are placed and paid with the OrderFix helpers. They are then moved along on the
 * server: stocktake sets a product's stock, backdate shifts an order's times back, and office
 * changes an order's status through the order edit call. Each test opens the detail screen, checks
 * which action bar and texts it shows, and follows a button to its dialog, toast or started
 * screen. info gives the server's view of the order and wallet the balance, which starts at
 * 500.00.
 */
package com.callelio.mall.order;

import static com.callelio.mall.order.OrderFix.HOUR;
import static com.callelio.mall.order.OrderFix.call;
import static com.callelio.mall.order.OrderFix.click;
import static com.callelio.mall.order.OrderFix.clickText;
import static com.callelio.mall.order.OrderFix.detail;
import static com.callelio.mall.order.OrderFix.dialog;
import static com.callelio.mall.order.OrderFix.info;
import static com.callelio.mall.order.OrderFix.order;
import static com.callelio.mall.order.OrderFix.payByTransfer;
import static com.callelio.mall.order.OrderFix.row;
import static com.callelio.mall.order.OrderFix.shown;
import static com.callelio.mall.order.OrderFix.started;
import static com.callelio.mall.order.OrderFix.str;
import static com.callelio.mall.order.OrderFix.text;
import static com.callelio.mall.order.OrderFix.texts;
import static com.callelio.mall.order.OrderFix.toast;
import static com.callelio.mall.order.OrderFix.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.order.OrderDetailActivity;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.stub.server.MallServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The order detail screen (OrderDetailActivity, "id") and what its action bars do. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private MallServer server;
    /**
     * Address id returned by OrderFix.login; every order in these tests ships to it, except the
     * one placed for the usual carrier.
     */
    private String addr;

    @Before
    public void setUp() {
        server = Host.install();
        addr = OrderFix.login();
    }

    /** The partner's back office acting on an order (cancel or return asked for by phone), through the order edit path. */
    private static void office(String id, int status, String remarks) {
        // Sends the order edit call with the given status and remarks. The statuses used below
        // include -1, read back as closed, and 8, read back after receipt is confirmed.
        call(Api.editOrder(new Gson().toJson(new UniversalRequestBody.OrderEdit(id, 0, status, remarks))), String.class);
    }

    /** 35, 45: an unpaid order shows state, address and items; an item opens the product; "buy again" fills the cart. */
    @Test
    public void viewOrderOpensItemAndBuysItAgain() {
        // A new order with two of product 1001, still unpaid, shows the waitPay bar and no
        // waitSend bar.
        OrderDetailActivity a = detail(order(addr, "1001", 2));
        assertEquals(str(R.string.order_wait_pay), text(a, R.id.orderStatus));
        assertEquals("上海上海市浦东新区张江路1号", text(a, R.id.detail));
        assertTrue(shown(a, R.id.waitPay));
        assertFalse(shown(a, R.id.waitSend));
        View item = row(a.findViewById(R.id.recyclerView), 0);
        assertTrue(texts(item).contains("冷冻猪肋排 10kg/箱"));
        assertTrue(texts(item).contains("再次购买") && text(a, R.id.totalAmount).contains("待付"));
        // Tapping the item starts the product screen with that item's Sku as the data extra.
        item.performClick();
        Intent product = started(a);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", ((Sku) product.getSerializableExtra("data")).getId());

        item.findViewById(R.id.buyAgain).performClick();
        Host.await(() -> str(R.string.add_cart_success).equals(toast()));
        // Buy again adds the item's count, 2, to the cart, and the server's cart list reports that
        // count for the first entry.
        assertEquals(2, call(Api.cartList(addr), CartResult.class).getCartList().get(0).getList().get(0).getProductCount());
    }

    /** 36, 44: cancelling an unpaid order closes it; "again" on the closed order opens the pre-order with its items. */
    @Test
    public void cancelUnpaidOrderThenReorderIt() {
        String id = order(addr, "1001", 2);
        OrderDetailActivity a = detail(id);
        click(a, R.id.waitPayCancel);
        DialogFragment c = dialog(a, "confirm");
        assertEquals(str(R.string.order_cancel_hint), text(c, R.id.msg));
        // Confirming with btn0 closes the order. The screen switches to the close bar, and the
        // server reports status -1.
        click(c, R.id.btn0);
        Host.await(() -> text(a, R.id.orderStatus).equals(str(R.string.order_close)));
        assertTrue(shown(a, R.id.close));
        assertFalse(shown(a, R.id.waitPay));
        assertEquals(-1, info(id).getStatus());

        // On a closed order, again starts the pre-order screen with the order's items and counts,
        // marked with its own pre_class label.
        click(a, R.id.closeAgain);
        Intent pre = started(a);
        assertEquals(PreOrderActivity.class.getName(), pre.getComponent().getClassName());
        assertEquals("再来一单", pre.getStringExtra("pre_class"));
        @SuppressWarnings("unchecked") ArrayList<Sku> skus = (ArrayList<Sku>) pre.getSerializableExtra("data");
        assertEquals("1001", skus.get(0).getId());
        assertEquals(2, skus.get(0).getProductCount());
    }

    /** 37: paying an unpaid order checks price and stock, then opens checkout for it. */
    @Test
    public void payUnpaidOrderOpensCheckout() {
        String id = order(addr, "1001", 2);
        OrderDetailActivity a = detail(id);
        assertEquals(str(R.string.pay), text(a, R.id.waitPayPay));
        // Pay first checks the order with the server, then starts checkout with the order id as
        // the id extra.
        click(a, R.id.waitPayPay);
        Intent checkout = started(a);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(id, checkout.getStringExtra("id"));
    }

    /** 37: stock that ran short before paying: go on with what is left, or only cancel when nothing is left. */
    @Test
    public void stockShortBeforePayingCutsOrCancelsTheOrder() {
        String id = order(addr, "1001", 2);
        OrderDetailActivity a = detail(id);
        // With stock cut to 1 of the 2 ordered, pay shows the remind dialog. Its go-on button
        // carries the reduced total, 270.00 for the one item left. Going on starts checkout and
        // leaves one product on the order.
        server.stocktake("1001", "11", 1);
        click(a, R.id.waitPayPay);
        DialogFragment d = dialog(a, "remind");
        assertEquals(str(R.string.submit_order_go_on, "270.00"), text(d, R.id.right));
        click(d, R.id.right);
        assertEquals(CheckoutActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(1, info(id).getProductNum());

        String none = order(addr, "1005", 1);
        // With no stock left at all, the dialog offers only cancelling: the left button is hidden.
        // Cancelling closes the order, and no screen is started.
        server.stocktake("1005", "11", 0);
        OrderDetailActivity b = detail(none);
        click(b, R.id.waitPayPay);
        DialogFragment all = dialog(b, "remind");
        assertEquals(str(R.string.order_cancel), text(all, R.id.right));
        assertFalse(all.requireDialog().findViewById(R.id.left).getVisibility() == View.VISIBLE);
        click(all, R.id.right);
        Host.await(() -> text(b, R.id.orderStatus).equals(str(R.string.order_close)));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /** 37: an unpaid order past its 30 minutes cannot be paid any more and then shows as closed. */
    @Test
    public void unpaidOrderPastItsTimeoutIsClosed() {
        String id = order(addr, "1001", 2);
        OrderDetailActivity a = detail(id);
        // Backdating by an hour puts the unpaid order past its 30 minutes. Pay then gets the
        // server's state-changed toast instead of opening checkout, and a fresh detail screen
        // shows the order closed.
        server.backdate(id, HOUR);
        click(a, R.id.waitPayPay);
        Host.await(() -> "订单状态已变更，请刷新".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        OrderDetailActivity again = detail(id);
        assertEquals(str(R.string.order_close), text(again, R.id.orderStatus));
        assertTrue(shown(again, R.id.close));
    }

    /** 38: a weighed box heavier than ordered: the difference shows, and "pay the difference" opens checkout for it. */
    @Test
    public void payDifferenceOpensCheckout() {
        // Product 1003 is paid by transfer and backdated. The order waits for shipping with a
        // difference of ¥22.00, and the difference dialog's sure button starts checkout for the
        // same order id.
        String id = order(addr, "1003", 1);
        payByTransfer(id);
        server.backdate(id, HOUR);
        OrderDetailActivity a = detail(id);
        assertEquals(str(R.string.order_wait_send), text(a, R.id.orderStatus));
        assertTrue(shown(a, R.id.waitSendAgio));
        assertTrue(shown(a, R.id.agioView));
        assertEquals("¥22.00", text(a, R.id.agio));
        click(a, R.id.waitSendAgio);
        DialogFragment d = dialog(a, "confirm");
        assertEquals("¥22.00", text(d, R.id.lessOrUp));
        click(d, R.id.sure);
        Intent checkout = started(a);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(id, checkout.getStringExtra("id"));
    }

    /** 46: pre-sale goods short at payment wait for supplement; the list shows what is waiting until a delivery fills it. */
    @Test
    public void replenishmentListsWhatIsWaiting() {
        String id = order(addr, "1003", 2);
        // Two are ordered with stock 1, so after payment one box waits for supplement, and the
        // list shows that missing x1.
        server.stocktake("1003", "11", 1);
        payByTransfer(id);
        OrderDetailActivity a = detail(id);
        assertTrue(shown(a, R.id.waitSendReplenish));
        click(a, R.id.waitSendReplenish);
        DialogFragment d = dialog(a, "confirm");
        assertEquals(str(R.string.replenish_title), text(d, R.id.title));
        assertTrue(texts(row(d.requireDialog().findViewById(R.id.recyclerView), 0)).containsAll(java.util.Arrays.asList("进口牛腩块 20kg/箱", "x1箱")));
        d.dismiss();

        // Raising stock to 2 fills the order. A fresh detail screen drops the replenish button,
        // and the order holds both products.
        server.stocktake("1003", "11", 2);
        OrderDetailActivity later = detail(id);
        assertFalse(shown(later, R.id.waitSendReplenish));
        assertEquals(2, info(id).getProductNum());
    }

    /** 39, 42, 43: a shipped order shows its pickup codes and its vehicle, and confirming receipt finishes it. */
    @Test
    public void shippedOrderShowsCodesAndLogisticsThenReceiptIsConfirmed() {
        String id = order(addr, "1001", 2);
        // After payment and an hour's backdate, the order is awaiting receipt with its pickup
        // codes and vehicle available.
        payByTransfer(id);
        server.backdate(id, HOUR);
        OrderDetailActivity a = detail(id);
        assertEquals(str(R.string.order_wait_receipt), text(a, R.id.orderStatus));
        assertTrue(shown(a, R.id.waitReceiptCopyCode));
        click(a, R.id.waitReceiptCopyCode);
        DialogFragment codes = dialog(a, "copy_code");
        // Each code row lists the item with its weight and box count. Two boxes of 1001 show
        // 20.00kg.
        assertTrue(texts(row(codes.requireDialog().findViewById(R.id.recyclerView), 0)).containsAll(java.util.Arrays.asList("冷冻猪肋排 10kg/箱", "20.00kg", "2箱")));
        codes.dismiss();
        click(a, R.id.waitReceiptLogistics);
        DialogFragment car = dialog(a, "logistics");
        java.util.List<String> car0 = texts(row(car.requireDialog().findViewById(R.id.recyclerView), 0));
        // Either of two vehicles may be the first row, so the assert accepts both and prints the
        // row on failure.
        assertTrue(car0.toString(), car0.contains("沪A12345") || car0.contains("苏A67890"));
        car.dismiss();

        click(a, R.id.waitReceiptSure);
        DialogFragment c = dialog(a, "confirm");
        assertEquals(str(R.string.sure_receiver), text(c, R.id.msg));
        // Confirming receipt finishes the order. The screen shows the after-sale bar with the
        // return button, and the server reports status 8.
        click(c, R.id.btn0);
        Host.await(() -> text(a, R.id.orderStatus).equals(str(R.string.order_done)));
        assertTrue(shown(a, R.id.afterSale));
        assertEquals(str(R.string.receive_return), text(a, R.id.afterSaleReturn));
        assertEquals(8, info(id).getStatus());
    }

    /** 43: goods handed to the user's usual carrier have no vehicle to show. */
    @Test
    public void orderForTheUsualCarrierHasNoLogistics() {
        // An address saved with the user's own carrier named in it; orders to it ship through that
        // carrier.
        String own = call(Api.editAddress(new Gson().toJson(new UniversalRequestBody.Address(null, "老张", "13800138000", "张江路2号",
                "310000", "上海", "310100", "上海市", "310115", "浦东新区", "德邦物流", 0, null, 0))), AddressResult.class).getAddrId();
        String id = order(own, "1001", 1);
        payByTransfer(id);
        server.backdate(id, HOUR);
        OrderDetailActivity a = detail(id);
        // The logistics line names the carrier from the address, and asking for logistics toasts
        // that there is no vehicle.
        assertEquals(str(R.string.logistics_used_hint, "德邦物流"), text(a, R.id.logistics));
        click(a, R.id.waitReceiptLogistics);
        Host.await(() -> str(R.string.logistics_none).equals(toast()));
    }

    /** 40: before shipping "consult" dials the partner; a return within 48 h of receipt is refunded, a later one is refused. */
    @Test
    public void consultAndReturnsAcceptedOrRefused() {
        String waiting = order(addr, "1001", 1);
        payByTransfer(waiting);
        OrderDetailActivity a = detail(waiting);
        // While the paid order waits for shipping, consult opens a dial dialog showing the
        // partner's number.
        click(a, R.id.waitSendConsult);
        assertEquals("02150001000", text(dialog(a, "dial"), R.id.msg));

        String late = order(addr, "1001", 1), fresh = order(addr, "1002", 1);
        // Both orders are paid, backdated past shipping and marked received by the office with
        // status 8, so each has a receipt time to count the return window from.
        for (String id : new String[]{late, fresh}) {
            payByTransfer(id);
            server.backdate(id, HOUR);
            info(id);
            office(id, 8, "");
        }
        // Only the late order is pushed back a further 49 hours, which is past the 48-hour return
        // window, before both get the same return status and reason.
        server.backdate(late, 49 * HOUR);
        office(late, 9, "包装破损");
        office(fresh, 9, "包装破损");

        // The late return shows as refused, and its tip explains that the window has passed.
        OrderDetailActivity refused = detail(late);
        assertEquals(str(R.string.receive_return_reject), text(refused, R.id.afterSaleReturn));
        click(refused, R.id.afterSaleReturn);
        DialogFragment why = dialog(refused, "tip");
        assertEquals(str(R.string.return_reject), text(why, R.id.title));
        assertTrue(text(why, R.id.msg).contains("已超过收货后48小时的退货期限"));

        // The fresh return is refunded: the refund row shows ¥217.00, the tip repeats the reason,
        // and the balance is 500.00 + 217.00 = 717.00.
        OrderDetailActivity done = detail(fresh);
        assertEquals(str(R.string.receive_return_done), text(done, R.id.afterSaleReturn));
        assertTrue(shown(done, R.id.orderRefund));
        assertEquals("¥217.00", text(done, R.id.orderRefundAmount));
        click(done, R.id.afterSaleReturn);
        DialogFragment ok = dialog(done, "tip");
        assertEquals(str(R.string.return_pass), text(ok, R.id.title));
        assertEquals("包装破损", text(ok, R.id.msg));
        assertEquals("717.00", wallet());
    }

    /** 41: a paid order whose cancel is under review shows the review with its refund; at dispatch time it is closed and refunded. */
    @Test
    public void cancelRefundReviewThenRefund() {
        String id = order(addr, "1001", 1);
        payByTransfer(id);
        // A paid order the office cancels with a reason is under refund review. Its more menu
        // lists a review entry, whose tip shows the reason and the 270.00 to refund.
        office(id, -1, "不要了");
        OrderDetailActivity a = detail(id);
        click(a, R.id.waitSendMore);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.refund_review));
        DialogFragment review = dialog(a, "tip");
        assertEquals(str(R.string.refund_review), text(review, R.id.title));
        assertTrue(text(review, R.id.msg).contains("不要了"));
        assertTrue(text(review, R.id.msg).contains("270.00"));

        // Once backdated past dispatch time, the order shows closed, and the refund has reached
        // the wallet: 500.00 + 270.00 = 770.00.
        server.backdate(id, HOUR);
        OrderDetailActivity closed = detail(id);
        assertEquals(str(R.string.order_close), text(closed, R.id.orderStatus));
        assertEquals("770.00", wallet());
    }
}
