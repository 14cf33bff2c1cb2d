package com.callelio.mall.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.PreOrderBody;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.ui.mvp.order.OrderDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the order tests: log in, place and pay orders through the app's Api, find dialogs. */
final class OrderFix {
    static final long HOUR = 3600000L;

    private OrderFix() {
    }

    /** The reply's data of one Api call as type; fails with the server's message. */
    static <T> T call(ApiRequest<HttpResponse<T>> request, Class<T> type) {
        AtomicReference<Object> got = new AtomicReference<>();
        ApiHelper.request(request, new ApiCallBack<HttpResponse<T>>() {
            @Override
            public void onSuccess(HttpResponse<T> r) {
                got.set(r.getData() == null ? "" : r.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                got.set(new AssertionError(msg));
            }
        }, "test");
        Host.await(() -> got.get() != null);
        if (got.get() instanceof AssertionError) throw (AssertionError) got.get();
        return new Gson().fromJson(new Gson().toJsonTree(got.get()), type);
    }

    /** Logs the seeded user in as the password login does, picks city partner 21, and adds a Shanghai address. */
    static String login() {
        Host.login("13800138000");
        return call(Api.editAddress(new Gson().toJson(new UniversalRequestBody.Address(null, "老张", "13800138000", "张江路1号",
                "310000", "上海", "310100", "上海市", "310115", "浦东新区", "", 1, null, 0))), AddressResult.class).getAddrId();
    }

    /** An unpaid order of num of sku from warehouse 11, as the pre-order screen submits it. */
    static String order(String addrId, String sku, int num) {
        ArrayList<PreOrderBody> list = new ArrayList<>();
        list.add(new PreOrderBody(sku, num, null, "11", null, null));
        return call(Api.preOrder(new Gson().toJson(new UniversalRequestBody.PreOrder(addrId, 0, 0, "", list))), PreOrderResult.class).getOrderId();
    }

    /** Pays an order by corporate transfer, as the voucher upload screen does (the server confirms it at once). */
    static void payByTransfer(String orderId) {
        JsonObject b = new JsonObject();
        JsonArray images = new JsonArray();
        images.add("voucher/1.png");
        b.addProperty("category", 1);
        b.addProperty("clazzId", orderId);
        b.addProperty("money", "99999");
        b.addProperty("bankCategory", 1);
        b.add("images", images);
        call(Api.uploadTransferInfo(b.toString()), String.class);
    }

    static OrderInfo info(String orderId) {
        return call(Api.orderDetail(orderId), OrderInfo.class);
    }

    static String wallet() {
        return call(Api.wallet(), WalletResult.class).getAmount();
    }

    /** The order detail screen as its callers open it, once the order has loaded. */
    static OrderDetailActivity detail(String orderId) {
        OrderDetailActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", orderId));
        Host.await(() -> text(a, R.id.orderNo).equals(info(orderId).getOrderNumber()));
        return a;
    }

    static String text(Activity a, int id) {
        return Host.text(a, id);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(Activity a, int id) {
        Host.click(a, id);
    }

    /** The dialog fragment the activity shows under tag, once it is there. */
    static DialogFragment dialog(FragmentActivity a, String tag) {
        Host.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(f);
        Host.idle();
        return (DialogFragment) f;
    }

    static String text(DialogFragment f, int id) {
        return ((TextView) f.requireDialog().findViewById(id)).getText().toString();
    }

    static void click(DialogFragment f, int id) {
        f.requireDialog().findViewById(id).performClick();
        Host.idle();
    }

    static String toast() {
        return Host.toast();
    }

    /** The view of id on the window, laying the window out if the frame has not come yet. */
    static View view(View root, int id) {
        if (root.findViewById(id) == null || root.findViewById(id).getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2200);
        }
        View v = root.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Row pos of a list, laid out. */
    static View row(RecyclerView rv, int pos) {
        Host.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        if (rv.findViewHolderForAdapterPosition(pos) == null) view(rv.getRootView(), rv.getId());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            Host.idle();
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** What the activity started, once it did. */
    static Intent started(Activity a) {
        Host.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }
}
