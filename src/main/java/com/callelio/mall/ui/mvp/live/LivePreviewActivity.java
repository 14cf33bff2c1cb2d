/*
 * Pages through a list of lives with pull to refresh and load more. Subclasses change only the
 * title and the request, by overriding title() and list(). pullToRefresh resets page to 1,
 * loadMore requests the stored page, and each reply goes through PageList.show, whose return value
 * becomes the next page. A tapped row goes to LiveRowAdapter.open, which picks play, replay or
 * detail by status.
 */
package com.callelio.mall.ui.mvp.live;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;


/**
 * Full list of live previews (Api.liveList status 1); a tap opens the preview detail.
 */
public class LivePreviewActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LiveRowAdapter adapter;
    /**
     * Next page to request, starting at 1, passed to list(page) on every fetch.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setBarTitle(title());
        adapter = new LiveRowAdapter();
        adapter.setOnItemClickListener((a, view, position) -> LiveRowAdapter.open(this, adapter.getData().get(position)));
        recyclerView.setAdapter(adapter);
        loadMore(adapter, recyclerView);
        autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        page = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        getData();
    }

    private void getData() {
        requestApi(list(page), new ApiCallBack<HttpResponse<LiveList>>() {
            @Override
            public void onSuccess(HttpResponse<LiveList> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                LiveList data = response.getData();
                // A missing body becomes null records with current and pages set to 0, so
                // PageList.show handles the empty case.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    /**
     * Hook for subclasses: the string resource that initView uses as the bar title.
     */
    protected int title() {
        return R.string.live_preview_list;
    }

    /**
     * Hook for subclasses, called on every fetch with the current page; this default asks for ten
     * previews per page.
     */
    protected ApiRequest<HttpResponse<LiveList>> list(int page) {
        return Api.liveList(1, page, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_preview;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
