/*
 * Shows the anchor's next scheduled live session and lets the anchor start it once the start time
 * is near. pullToRefresh fetches the preview and stores its id, room and anchor data in fields. An
 * empty id switches to an empty page with a dial button. Otherwise the list is rebuilt from typed
 * rows and initButton decides whether starting is allowed yet. The start click handler later reads
 * those stored fields. The shared timer is cancelled by each new countdown, by the empty page and
 * in onDestroy. Row clicks open a coupon dialog, and product callbacks open the product page.
 */
package com.callelio.mall.ui.mvp.live;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.adapter.LiveAnchorAdapter;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.entity.LiveMultipleEntity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.profile.UserInfoActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogCoupon;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.tencent.liteav.liveroom.ui.anchor.TCCameraAnchorActivity;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.liteav.liveroom.user.UserModel;

import java.util.ArrayList;

public class AnchorReserveActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnClickCallback {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.done)
    View operate;
    @BindView(R.id.avatarNick)
    View avatarNick;
    @BindView(R.id.start)
    CheckableTextView button;

    private LiveAnchorAdapter adapter;
    /**
     * Filled from each preview response; liveAvailable's click handler refuses to launch unless
     * id, roomId and roomName are all set.
     */
    private String anchorName, anchorAvatar, id, roomName;
    private int roomId;
    private CountDownTimer timer;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_reserve;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.live_anchor);
        AppCompatTextView menu = getCustomActionBar().findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText(R.string.live_list);
        menu.setOnClickListener(v -> startActivity(new Intent(this, LiveAnchorListActivity.class)));
        adapter = new LiveAnchorAdapter(new ArrayList<>()).setOnTypeClickCallback(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // autoRefresh is expected to trigger pullToRefresh for the first load, which needs the
        // adapter created just above.
        autoRefresh(refreshLayout);
    }

    @OnClick(R.id.avatarNick)
    protected void avatarNick() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    @Override
    protected void pullToRefresh() {
        requestApi(Api.liveAnchorPreview(), new ApiCallBack<HttpResponse<LiveInfo>>() {
            @Override
            public void onSuccess(HttpResponse<LiveInfo> response) {
                // The refresh spinner is stopped on both success and failure, so a failed request
                // does not leave it spinning.
                refreshLayout.setRefreshing(false);
                // These fields are set even when the id is empty. This means a later click on a
                // start button left active from an earlier refresh sees the empty id and does
                // nothing.
                id = response.getData().getId();
                roomId = response.getData().getRoomId();
                roomName = response.getData().getTitle();
                anchorName = response.getData().getAnchorName();
                anchorAvatar = response.getData().getAnchorAvatar();
                if (TextUtils.isEmpty(response.getData().getId())) {
                    setEmptyView(response.getData().getTips(), response.getData().getPhone());
                } else {
                    // The list is rebuilt from scratch in a fixed order. First comes a type 0 row
                    // for the session itself. Then, only for non-empty lists, a type 3 title row
                    // followed by one type 1 row holding all goods, and a type 3 title row
                    // followed by one type 2 row per coupon.
                    adapter.getData().clear();
                    adapter.addData(new LiveMultipleEntity(0, response.getData()));
                    if (response.getData().getGoods() != null && !response.getData().getGoods().isEmpty()) {
                        adapter.addData(new LiveMultipleEntity(3, getString(R.string.live_relative_product)));
                        adapter.addData(new LiveMultipleEntity(1, response.getData().getGoods()));
                    }
                    if (response.getData().getCoupon() != null && !response.getData().getCoupon().isEmpty()) {
                        adapter.addData(new LiveMultipleEntity(3, getString(R.string.live_relative_coupon)));
                        for (CouponResult coupon : response.getData().getCoupon()) {
                            adapter.addData(new LiveMultipleEntity(2, coupon));
                        }
                    }
                    // The button state depends on the session's timestamp, so it is recomputed on
                    // every successful refresh.
                    initButton(response.getData().getTimestamp());
                }
            }

            @Override
            public void onFailure(Throwable tx, String msg) {
                refreshLayout.setRefreshing(false);
                Utils.showToast(msg);
            }
        });
    }

    /**
     * Chooses the start button's state from the time left before the session. Example: a start 45
     * minutes away gives 2,700,000 ms, which is more than the 1,800,000 ms (30 min) threshold. A
     * 900,000 ms timer therefore runs and enables the button at 30 minutes before the start. A
     * start time already past gives a negative difference and enables the button at once.
     */
    private void initButton(String startTimeStr) {
        // The result is subtracted from System.currentTimeMillis(), so it is treated as
        // milliseconds.
        long startTime = Utils.normalizeTime(startTimeStr);
        long countDownTime = startTime - System.currentTimeMillis();
        // more than 30 minutes before the start: wait, checking every 10 seconds
        if (countDownTime > 1800000L) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            button.setTextColor(getResources().getColor(R.color.grayLight));
            button.setText(R.string.live_start_hint);
            // Clears any start handler set by an earlier refresh, so tapping during the wait does
            // nothing.
            operate.setOnClickListener(null);
            // Cancels the previous countdown before replacing it, so repeated refreshes do not
            // leave several timers that would later all call liveAvailable.
            if (timer != null) timer.cancel();
            timer = new CountDownTimer(countDownTime - 1800000L, 10000L) {
                @Override
                public void onTick(long l) {
                }

                // onTick does nothing; only the end of the countdown changes the UI.
                @Override
                public void onFinish() {
                    liveAvailable();
                }
            }.start();
        } else {
            liveAvailable();
        }
    }

    /**
     * Turns the button into the active "start live" state and attaches the launch handler to
     * operate, the surrounding clickable view, not to the button itself.
     */
    private void liveAvailable() {
        button.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_start, 0, 0, 0);
        button.setTextColor(getResources().getColor(R.color.blueTab));
        button.setText(R.string.live_start);
        operate.setOnClickListener(v -> {
            // Camera and audio permission is checked on every tap. If it is missing, a toast is
            // shown and nothing is launched.
            if (!TCUtils.checkRecordPermission(this)) {
                Utils.showToast(R.string.trtcliveroom_tips_start_camera_audio);
                return;
            }
            // Returns silently when the last preview had no session id, room id or title.
            if (TextUtils.isEmpty(id) || roomId == 0 || TextUtils.isEmpty(roomName)) {
                return;
            }
            PreferenceUtil sp = PreferenceUtil.getInstance();
            // The camera activity receives the session id, room id and title, plus a UserModel
            // built from the stored user id and the anchor's name and avatar.
            Intent i = new Intent(AnchorReserveActivity.this, TCCameraAnchorActivity.class)
                    .putExtra("id", id)
                    .putExtra("room_id", roomId)
                    .putExtra("room_title", roomName)
                    .putExtra("data", new UserModel(String.valueOf(sp.getUserId()), anchorName, anchorAvatar));
            Utils.startActivityWithLogin(this, i, "开始预约播");
        });
    }

    /**
     * Shown when the preview has no session. It replaces the list with an empty view and turns the
     * button into a booking action that dials the phone number from the response.
     */
    private void setEmptyView(String tips, String phone) {
        View emptyView = getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false);
        AppCompatTextView view = emptyView.findViewById(R.id.view);
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.empty_live, 0, 0);
        // tips and phone are joined with no separator.
        view.setText(tips + phone);
        // Clears any rows from an earlier session before setting the empty view, so the empty view
        // is actually shown.
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
        // 预约按钮
        if (timer != null) timer.cancel();
        button.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.live_booking, 0, 0, 0);
        button.setTextColor(getResources().getColor(R.color.blueTab));
        button.setText(R.string.live_start_booking);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        operate.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))));
    }

    /**
     * The adapter is null until initView has run, so the null check decides whether this resume
     * also refetches the preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 是否判断已有头像和昵称
        PreferenceUtil sp = PreferenceUtil.getInstance();
        // Checked on every resume, so returning from UserInfoActivity (opened by avatarNick) can
        // hide the prompt.
        avatarNick.setVisibility(sp.hasAvatarNickname() ? View.GONE : View.VISIBLE);
        // The first load comes from initView, which runs after this first onResume (on attach).
        if (adapter != null) pullToRefresh();
    }

    /**
     * Without cancelling, a pending countdown would call liveAvailable and touch views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        // 取消计时器
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions past the data list. For example, while the empty view is shown the
        // list is empty, and a tap at position 0 gives 0 >= 0 and returns.
        if (position >= this.adapter.getData().size()) {
            return;
        }
        LiveMultipleEntity item = this.adapter.getData().get(position);
        // Only coupon rows (type 2) react to a row click. They show a DialogCoupon with the
        // coupon's type, name and explanation.
        switch (item.getItemType()) {
            case 2:
                CouponResult coupon = item.getCoupon();
                // commitAllowingStateLoss lets the dialog be added even if the activity state has
                // already been saved, instead of throwing.
                getSupportFragmentManager().beginTransaction().add(DialogCoupon.newInstance(coupon.getType(), coupon.getName(), coupon.getExplain()), "tip").commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Called by LiveAnchorAdapter for clicks inside a row. pos selects the row and subPos selects
     * an item within it.
     */
    @Override
    public void onClick(String event, int type, int pos, int subPos, String evtPa) {
        if (pos >= adapter.getData().size()) {
            return;
        }
        LiveMultipleEntity item = adapter.getData().get(pos);
        switch (item.getItemType()) {
            case 1:
                // A type 1 row holds the whole goods list, so subPos must be checked against that
                // list before indexing.
                if (subPos >= item.getSkus().size()) {
                    return;
                }
                Sku sku = item.getSkus().get(subPos);
                // Opens the product page with the selected Sku and a fixed source label under
                // "pre_class".
                startActivity(new Intent(AnchorReserveActivity.this, ProductActivity.class)
                        .putExtra("data", sku).putExtra("pre_class", "主播预告详情"));
                break;
        }
    }
}
