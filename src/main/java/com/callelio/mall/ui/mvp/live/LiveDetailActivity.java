/*
 * Shows one live broadcast preview: on creation it reads an "id" extra, loads the detail through a
 * swipe-refresh, and copies the returned LiveInfo into the header views and a product list. The
 * data field is the shared state. The follow and appointment buttons read it to choose their
 * dialog text, and after a confirmed request succeeds they flip both the checkable view and the
 * stored flag, so the next tap shows the opposite dialog. Tapping a listed product opens the
 * product screen with that Sku.
 */
package com.callelio.mall.ui.mvp.live;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.common.DialogAppointment;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.adapter.LivePreviewProductAdapter;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.BookingNumView;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LiveDetailActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv)
    AppCompatImageView cover;
    @BindView(R.id.avatar)
    AppCompatImageView avatar;
    @BindView(R.id.name)
    AppCompatTextView name;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.describe)
    AppCompatTextView describe;
    @BindView(R.id.follow)
    CheckableTextView follow;
    @BindView(R.id.appointment)
    CheckableTextView appointment;
    @BindView(R.id.timestamp)
    AppCompatTextView timestamp;
    @BindView(R.id.appointmentNum)
    BookingNumView appointmentNum;
    @BindView(R.id.records)
    View skuView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Last detail loaded from the server. It stays null until the first successful request, which
     * is why every handler returns early on null.
     */
    private LiveInfo data;

    private LivePreviewProductAdapter adapter;

    private String id;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_preview_detail;
    }

    /**
     * Runs on the refresh gesture and only reloads the detail.
     */
    @Override
    protected void pullToRefresh() {
        getData();
    }

    private void getData() {
        // Both branches stop the spinner. On failure the previously shown data stays on screen and
        // the server's message is shown as a toast.
        requestApi(Api.liveDetail(id), new ApiCallBack<HttpResponse<LiveInfo>>() {
            @Override
            public void onSuccess(HttpResponse<LiveInfo> response) {
                refreshLayout.setRefreshing(false);
                data = response.getData();
                initSurfaceView();
            }

            @Override
            public void onFailure(Throwable throwable, String desc) {
                refreshLayout.setRefreshing(false);
                Utils.showToast(desc);
            }
        });
    }

    /**
     * Sets every header view from data, so it can run again after each refresh without leaving
     * stale values.
     */
    private void initSurfaceView() {
        if (data == null) {
            return;
        }
        // The query string asks the image server for a copy fitted within 600 by 600; the avatar
        // below asks for 120 by 120.
        GlideApp.with(this).load(data.getCover() + "?x-oss-process=image/resize,m_lfit,h_600,w_600")
                .into(cover);
        GlideApp.with(this).load(data.getAnchorAvatar() + "?x-oss-process=image/resize,m_lfit,h_120,w_120")
                .into(avatar);
        name.setText(data.getAnchorName());
        title.setText(data.getTitle());
        describe.setText(data.getDescribe());
        follow.setChecked(data.isFollow());
        // The icon is the opposite of the state: a followed anchor shows follow_un and an
        // unfollowed one shows follow.
        follow.setCompoundDrawablesWithIntrinsicBounds(data.isFollow() ? R.mipmap.follow_un : R.mipmap.follow, 0, 0, 0);
        timestamp.setText(String.format(getString(R.string.live_start_timestamp), Utils.getDisplayTime(data.getTimestamp())));
        appointmentNum.setText(data.getAppointmentNum());
        appointment.setChecked(data.isAppointment());
        // The product section is hidden when goods is null or empty. For example, zero products
        // gives GONE and three give VISIBLE.
        skuView.setVisibility(data.getGoods() == null || data.getGoods().isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setNewData(data.getGoods());
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.live_preview_detail);
        // Must be read before autoRefresh, because getData sends this id.
        id = getIntent().getStringExtra("id");
        adapter = new LivePreviewProductAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is enabled only while the scroll view is at its top (scrollY 0), so
        // scrolling back up inside the page does not start a refresh.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> refreshLayout.setEnabled(scrollY == 0));
        autoRefresh(refreshLayout);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a position beyond the current list, such as a tap that arrives after setNewData
        // shrank it.
        if (position >= this.adapter.getData().size()) {
            return;
        }
        Sku sku = this.adapter.getData().get(position);
        // The Sku itself goes in the "data" extra, along with a fixed pre_class label for the
        // product screen.
        startActivity(new Intent(LiveDetailActivity.this, ProductActivity.class)
                .putExtra("data", sku)
                .putExtra("pre_class", "直播预告详情"));
    }

    /**
     * The dialog's title and text depend on the current state, so an existing appointment shows
     * the cancel wording. The request is sent only when the dialog reports result 1, and its msg
     * is passed as the reason.
     */
    @OnClick({R.id.appointment})
    void appointment() {
        if (data == null) {
            return;
        }
        DialogAppointment.newInstance(getString(data.isAppointment() ? R.string.live_un_appointment : R.string.live_appointment),
                getString(data.isAppointment() ? R.string.live_un_appointment_describe : R.string.live_appointment_describe), data.isAppointment())
                .setOnFollowCallback((result, msg) -> {
                    if (result == 1) {
                        operateAppointment(msg);
                    }
                }).show(getSupportFragmentManager(), "confirm");
    }

    @OnClick({R.id.follow})
    void follow() {
        if (data == null) {
            return;
        }
        // Same pattern as appointment, with the anchor name formatted into the message.
        DialogAppointment.newInstance(getString(data.isFollow() ? R.string.un_follow : R.string.follow),
                data.isFollow() ? String.format(getString(R.string.live_un_follow_describe), data.getAnchorName()) : String.format(getString(R.string.live_follow_describe), data.getAnchorName()),
                data.isFollow())
                .setOnFollowCallback((result, msg) -> {
                    if (result == 1) {
                        operateFollow(msg);
                    }
                }).show(getSupportFragmentManager(), "confirm");
    }

    private void operateAppointment(String reason) {
        if (data == null) {
            return;
        }
        // Posts the live id and reason as JSON. On success the checkbox is first set to the
        // negated flag and then the flag itself is flipped, so both end up equal.
        requestApi(Api.liveAppointment(new Gson().toJson(new UniversalRequestBody.LiveReserve(data.getId(), reason))), new UIApiCallBack<HttpResponse<String>>(this) {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                appointment.setChecked(!data.isAppointment());
                data.setAppointment(!data.isAppointment());
            }
        });
    }

    private void operateFollow(String reason) {
        if (data == null) {
            return;
        }
        requestApi(Api.liveFollow(new Gson().toJson(new UniversalRequestBody.AnchorFollow(data.getAnchorId(), reason))), new UIApiCallBack<HttpResponse<String>>(this) {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                // Each line reads the old flag, so the flip must stay last; moving it earlier
                // would invert the checkbox and the icon.
                follow.setChecked(!data.isFollow());
                follow.setCompoundDrawablesWithIntrinsicBounds(!data.isFollow() ? R.mipmap.follow_un : R.mipmap.follow, 0, 0, 0);
                data.setFollow(!data.isFollow());
            }
        });
    }
}
