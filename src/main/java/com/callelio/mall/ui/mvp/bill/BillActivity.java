/*
 * Loads one order's bill when the screen opens and fills three text views from it; two buttons
 * then leave the screen. initView stores the id extra first because order() reuses it to open the
 * order detail. home() starts MainActivity and sends a local broadcast with action home_page and
 * data 0. Both buttons finish this activity after starting the next one.
 */
package com.callelio.mall.ui.mvp.bill;

import android.content.Intent;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.order.OrderDetailActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;

/**
 * The bill of a paid order (extra "id"): amount, order number and time, with links to the order
 * and back to the home page.
 */
public class BillActivity extends BaseActivity {
    /**
     * These fields are not private so BillActivity_ViewBinding can assign them directly.
     */
    @BindView(R.id.amount)
    AppCompatTextView amount;
    @BindView(R.id.orderNo)
    AppCompatTextView orderNo;
    @BindView(R.id.time)
    AppCompatTextView time;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.bill);
        id = getIntent().getStringExtra("id");
        requestApi(Api.billDetail(id), new UIApiCallBack<HttpResponse<OrderInfo>>(this) {
            @Override
            public void onSuccess(HttpResponse<OrderInfo> response) {
                super.onSuccess(response);
                OrderInfo data = response.getData();
                // A success with no data leaves the three text views as the layout set them.
                if (data == null) return;
                // gather_paid is formatted with productKid first and payAmount second, then parsed
                // as HTML, so the string resource needs two placeholders in that order and may
                // carry markup.
                amount.setText(Html.fromHtml(String.format(getString(R.string.gather_paid), data.getProductKid(), data.getPayAmount())));
                orderNo.setText(String.format(getString(R.string.order_no), data.getOrderNumber()));
                time.setText(data.getCreatedAt());
            }
        });
    }

    @OnClick(R.id.order)
    protected void order() {
        // The same id that loaded the bill opens the order detail.
        startActivity(new Intent(this, OrderDetailActivity.class).putExtra("id", id));
        finish();
    }

    @OnClick(R.id.home)
    protected void home() {
        startActivity(new Intent(this, MainActivity.class));
        // The broadcast is local to the app and carries data 0; the receiver decides what that
        // value selects.
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page").putExtra("data", 0));
        finish();
    }
}
