package com.callelio.mall.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.dao.model.AddressItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared steps of the shop tests: login, city, an address on the server and in the local store, server reads. */
final class Shop {
    static final String PHONE = "13800138000";

    private Shop() {}

    /** Fresh server and app, in Shanghai, with no cached address. */
    static void install() {
        Host.install();
        DaoFactory.getAddress(RuntimeEnvironment.getApplication()).deleteAll();
        PreferenceCityUtil.getInstance().setCityId(310100, () -> PreferenceCityUtil.getInstance().setCity("上海市"));
        Host.idle();
    }

    /** Logs the seeded user in as the password login does, with city partner 21 as MallActivity picks it. */
    static void login() {
        Host.login(PHONE);
    }

    /** A reply catcher; made as new Got<HttpResponse<X>>() {} so the app's ApiHelper reads the reply type from it. */
    abstract static class Got<R extends HttpResponse<?>> extends ApiCallBack<R> {
        Object got;

        @Override
        public void onSuccess(R r) {
            got = r.getData() == null ? "" : r.getData();
        }

        @Override
        public void onFailure(Throwable t, String hint) {
            got = new AssertionError(hint);
        }
    }

    /** Runs one Api request and returns its data (fails on an error answer). */
    @SuppressWarnings("unchecked")
    static <T, R extends HttpResponse<T>> T call(ApiRequest<R> request, Got<R> cb) {
        ApiHelper.request(request, cb, "shop-test");
        Host.await(() -> cb.got != null);
        if (cb.got instanceof AssertionError) throw (AssertionError) cb.got;
        return (T) cb.got;
    }

    /** Adds an address on the server (Pudong, Shanghai) and returns its id. */
    static String address(String name) {
        return address(name, "310000", "上海", "310100", "上海市", "310115", "浦东新区", 1);
    }

    static String address(String name, String pid, String p, String cid, String c, String did, String d, int isDefault) {
        return call(Api.editAddress(new Gson().toJson(new UniversalRequestBody.Address(null, name, "13911112222", "张江路1号",
                pid, p, cid, c, did, d, "顺丰", isDefault, null, -1))), new Got<HttpResponse<AddressResult>>() {}).getAddrId();
    }

    /** An order of num x sku (warehouse 11) to addr, placed as PreOrderActivity places it. */
    static PreOrderResult order(String addr, String sku, int num) {
        return call(Api.preOrder("{\"addressId\":\"" + addr + "\",\"skuList\":[{\"skuId\":\"" + sku + "\",\"wareroomId\":\"11\",\"num\":" + num + "}]}"),
                new Got<HttpResponse<PreOrderResult>>() {});
    }

    /** In the address list the asker opened for a result, taps the row of address id; the pick goes back to the asker. */
    static void pickAddress(Activity asker, String id) {
        Activity l = forResult(asker);
        RecyclerView rows = l.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        Host.await(() -> a.getData().stream().anyMatch(i -> ((AddressItem) i).getId().equals(id)));
        for (int i = 0; i < a.getData().size(); i++) if (((AddressItem) a.getData().get(i)).getId().equals(id)) clickIn(rows, i, 0);
        Host.await(l::isFinishing);
        back(asker, l);
    }

    /** Puts num of sku (warehouse w) in the server cart. */
    static void addCart(String sku, String w, int num) {
        call(Api.addCart(new Gson().toJson(new UniversalRequestBody.Sku(sku, w, num, null, null))), new Got<HttpResponse<String>>() {});
    }

    static String toast() {
        return Host.toast();
    }

    static String text(Activity a, int id) {
        return Host.text(a, id);
    }

    /** A user's tap, a while after the last one (the app drops taps within a second of each other). */
    static void click(Activity a, int id) {
        Host.later();
        Host.click(a, id);
    }

    /** Clicks a view inside row pos of a RecyclerView (laid out first). */
    static void clickIn(RecyclerView rv, int pos, int id) {
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        (id == 0 ? h.itemView : h.itemView.findViewById(id)).performClick();
        Host.idle();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }

    /** Launches what from started for a result and returns it. */
    static Activity forResult(Activity from) {
        return Host.launch(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the result the finished activity set back to the activity that asked for it. */
    static void back(Activity asker, Activity done) {
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        Host.idle();
    }

    /** A field of a screen, read as the screen holds it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(name);
    }

    /** Taps item i of the app's latest list dialog (a long-press menu). */
    static void menuItem(int i) {
        android.widget.ListView lv = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Host.idle();
    }

    /** The user pulls the activity's list down to refresh it. */
    static void pull(Activity a) {
        // a user's pull shows the spinner first, as the layout does before it tells its listener
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.refreshLayout)).setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field(a.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
        Host.idle();
    }
}
