/*
 * Shows a live-streaming home list. Each refresh calls the presenter's start; its success result
 * rebuilds the list with a search row, current streams and previews, then asks for replay page 1.
 * Each replay page adds rows and moves the paging state in page, current and currentPage, which
 * the load-more callback reads. A scroll listener shrinks the bg view and fades the toolbar, and a
 * login/quit broadcast starts a new refresh. Clicks on whole rows and on nested row items lead to
 * search, live entry, replay, preview list, detail or an appointment dialog.
 */
package com.callelio.mall.ui.mvp.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.common.DialogAppointment;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.http.entity.LiveResult;
import com.callelio.mall.ui.adapter.LiveAdapter;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.entity.LiveMultipleEntity;
import com.callelio.mall.ui.view.CalcHeightLinerLayoutManager;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 直播首页
 * </p>
 */
public class LiveActivity extends BaseMvpActivity<LivePresenter> implements LiveContract.View,
        BaseQuickAdapter.OnItemClickListener, OnClickCallback, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds LiveMultipleEntity rows, whose item type picks the layout: -1 search row, 0 group of
     * current streams, 1 single stream, 2 previews, and 3 a row added once before the replay rows.
     */
    private LiveAdapter adapter;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bg)
    View bg;
    /**
     * page is the total page count from the last replay response; current is the next replay page
     * that onLoadMoreRequested will ask for.
     */
    private int page = 1, current;
    /**
     * The replay page most recently added; a response for the same page is dropped, and success
     * resets it to 0 so that page 1 is always accepted after a refresh.
     */
    private volatile int currentPage;

    @Override
    protected void initView() {
        // The header height is the status bar plus 54dp.
        adapter = new LiveAdapter(new ArrayList<>()).setOnTypeClickCallback(this).setStatusAndBarHeight(StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_54));
        recyclerView.setLayoutManager(new CalcHeightLinerLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // A login or logout broadcast goes to mReceiver, which refreshes the whole list.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.user_login_or_quit");
        init();
        autoRefresh(refreshLayout);
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter();
    }

    private void init() {
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Turning off change animations means notifyItemChanged, as used after an appointment
        // toggle, rebinds the row without a cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        int barHeight = StatusBarUtil.getStatusBarHeight(this);
        // The full height of bg when the list is at the top: status bar plus 180dp.
        int bgHeight = barHeight + getResources().getDimensionPixelSize(R.dimen.dp_180);
        // One LayoutParams object is read here and changed in place on every scroll event.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: a 600px bgHeight with 100px scrolled gives an offset of 100. That makes
                // bg 500px tall and alpha about 0.17.
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset == 0) {
                    params.height = bgHeight;
                } else {
                    // Once the offset passes bgHeight the height stays at 0; below that the
                    // difference is never negative.
                    params.height = offset > bgHeight ? 0 : Math.abs(bgHeight - offset);
                }
                bg.setLayoutParams(params);
                // Alpha grows in step with the offset and stops at 1 once the list has scrolled
                // past bgHeight.
                float alpha = Math.min((offset * 1f / bgHeight), 1.0f);
                // Past 48dp the toolbar gets the gradient background, faded by alpha; closer to
                // the top it is transparent but fully opaque, so its contents stay visible.
                if (offset > getResources().getDimensionPixelSize(R.dimen.dp_48)) {
                    toolbar.setBackgroundResource(R.drawable.shape_gradient_blue);
                    toolbar.setAlpha(alpha);
                } else {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolbar.setAlpha(1f);
                }
            }
        });
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void pullToRefresh() {
        // The presenter's answer arrives in success or error.
        getPresenter().start();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Rebuilds the list in place. One current stream becomes a single 210dp type 1 row, several
     * become one type 0 group, and an empty or null list adds no row. Previews form one type 2
     * row. Load-more stays off until a replay page arrives.
     */
    @Override
    public void success(LiveResult data) {
        refreshLayout.setRefreshing(false);
        ArrayList<LiveInfo> now = data.getNow();
        List<LiveMultipleEntity> dataList = adapter.getData();
        dataList.clear();
        dataList.add(new LiveMultipleEntity(-1));
        if (now != null && !now.isEmpty()) {
            if (now.size() == 1) {
                dataList.add(new LiveMultipleEntity(1, now.get(0), getResources().getDimensionPixelSize(R.dimen.dp_210)));
            } else {
                dataList.add(new LiveMultipleEntity(0, now));
            }
        }
        ArrayList<LiveInfo> preview = data.getPreview();
        if (preview != null && !preview.isEmpty()) {
            dataList.add(new LiveMultipleEntity(2, preview));
        }
        adapter.setNewData(dataList);
        adapter.setEnableLoadMore(false);
        currentPage = 0;
        current = 1;
        // Chains the first replay request, 10 items per page, right after the header rows are in
        // place.
        getPresenter().replayList(1, 10);
    }

    @Override
    public void replay(LiveList data) {
        refreshLayout.setRefreshing(false);
        ArrayList<LiveInfo> records = data.getRecords();
        // An empty page ends load-more and leaves the rows as they are.
        if (null == records || records.isEmpty()) {
            adapter.loadMoreEnd(true);
            return;
        }
        synchronized (new Object()) {
            if (currentPage == data.getCurrent()) {
                return;
            }
            // current first takes the page number received and is raised by one after the rows are
            // added. Example: a response for page 2 of 5 with 10 records keeps load-more on and
            // sets current to 3.
            current = currentPage = data.getCurrent();
            page = data.getPages();
            // A short page or the last page ends load-more.
            if (records.size() < 10 || current == page) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
            List<LiveMultipleEntity> dataList = adapter.getData();
            // Rows are added after the existing ones, so start is the first new index; on page 1
            // the inserted range also covers the type 3 row.
            int start = dataList.size();
            if (current == 1) {
                adapter.getData().add(new LiveMultipleEntity(3));
            }
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_178);
            for (LiveInfo info : records) {
                dataList.add(new LiveMultipleEntity(1, info, itemHeight));
            }
            adapter.notifyItemRangeInserted(start, dataList.size() - start);
            current++;
        }

    }

    @Override
    public void loadMoreFail() {
        // Lets the adapter show its load-more failure state so the user can try again.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
    }

    @Override
    public void error(String err) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(err);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with no action, or with any other action, are ignored.
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "android.intent.action.user_login_or_quit":
                    autoRefresh(refreshLayout);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the data list are ignored.
        if (position >= this.adapter.getData().size()) {
            return;
        }
        LiveMultipleEntity entity = this.adapter.getData().get(position);
        // Only type -1 (search) and type 1 rows react. A type 1 row opens the live room when its
        // status is 2 and the replay when it is 3; other statuses do nothing.
        if (entity.getItemType() == -1) {
            startActivity(new Intent(this, LiveSearchActivity.class));
        } else if (entity.getItemType() == 1) {
            LiveInfo item = entity.getItem();
            if (item.getStatus() == 2) {
                Utils.liveEntry(this, item);
            } else if (item.getStatus() == 3) {
                Utils.liveReplay(this, item);
            }
        }
    }

    @Override
    public void onClick(final String view, final int type, final int position, final int recyclerPosition, final String value) {
        if (position >= adapter.getData().size()) {
            return;
        }
        switch (type) {
            case 0:
                LiveMultipleEntity entity = adapter.getData().get(position);
                Utils.liveEntry(this, (LiveInfo) entity.getData().get(recyclerPosition));
                break;
            case 2:
                // -1 marks the previews row's own entry point, which opens the full preview list.
                if (recyclerPosition == -1) {
                    startActivity(new Intent(this, LivePreviewActivity.class));
                } else {
                    LiveMultipleEntity mposition = adapter.getData().get(position);
                    final LiveInfo info = (LiveInfo) mposition.getData().get(recyclerPosition);

                    if (TextUtils.equals("confirm", value)) {

                        // Requires login first. The dialog's title and text depend on whether the
                        // stream is already booked, and only a result code of 1 sends the request,
                        // with the dialog's message as content.
                        Utils.needLogin(this, "直播预约", () -> DialogAppointment.newInstance(getString(info.isAppointment() ? R.string.live_un_appointment : R.string.live_appointment), getString(info.isAppointment() ? R.string.live_un_appointment_describe : R.string.live_appointment_describe), info.isAppointment()).setOnFollowCallback((code, msg) -> {
                            if (code == 1) {
                                operateAppointment(position, info, msg);
                            }
                        }).show(getSupportFragmentManager(), "confirm"));
                    } else {
                        startActivity(new Intent(this, LiveDetailActivity.class).putExtra("id", info.getId()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the stream id and content as JSON. The local booked flag flips only in onSuccess, and
     * then the whole outer row mPosition is rebound.
     */
    private void operateAppointment(final int mPosition, final LiveInfo entity, String content) {
        requestApi(Api.liveAppointment(new Gson().toJson(new UniversalRequestBody.LiveReserve(entity.getId(), content))), new UIApiCallBack<HttpResponse<String>>(LiveActivity.this) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                entity.setAppointment(!entity.isAppointment());
                LiveActivity.this.adapter.notifyItemChanged(mPosition);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for page current, which replay set after the last page it accepted.
        getPresenter().replayList(current, 10);
    }

}
