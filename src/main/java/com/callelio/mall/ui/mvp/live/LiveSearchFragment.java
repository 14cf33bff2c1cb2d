/*
 * Shows one type of live search results, with pull to refresh and load more. The keyword arrives
 * either through a local broadcast, which stores it and restarts the search, or from the host
 * activity's content field during initView. pullToRefresh refuses to search with an empty keyword;
 * otherwise it resets to page 1 and calls getData. getData sends the keyword and the fragment's
 * type argument and passes the reply to PageList.show for the next page.
 */
package com.callelio.mall.ui.mvp.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseFragment;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;


/**
 * One search result group of LiveSearchActivity (Api.liveSearchByType). The keyword comes from the
 * "live_search" broadcast, or from the search field when the page is built after it.
 */
public class LiveSearchFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LiveRowAdapter adapter;
    private String keyword;
    private int page = 1;

    /**
     * The type is stored in the arguments and read back on every request.
     */
    public static Fragment getInstance(int type) {
        LiveSearchFragment fragment = new LiveSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keyword is always stored, but the search restarts only while refreshLayout is bound, so
     * a broadcast after unbinding does not touch views.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            keyword = intent.getStringExtra("data");
            if (refreshLayout != null) pullToRefresh();
        }
    };

    @Override
    protected void initView() {
        adapter = new LiveRowAdapter();
        adapter.setOnItemClickListener((a, view, position) -> LiveRowAdapter.open(requireActivity(), adapter.getData().get(position)));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::getData, recyclerView);
        refreshLayout.setOnRefreshListener(this::pullToRefresh);
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.live_search");
        TextView content = requireActivity().findViewById(R.id.content);
        // A keyword already set by a broadcast wins over the field's text. The field is looked up
        // in the host activity and may be absent.
        if (keyword == null && content != null) keyword = content.getText().toString();
        pullToRefresh();
    }

    @Override
    protected void pullToRefresh() {
        // An empty or null keyword stops the spinner and sends nothing, so no page is requested.
        if (TextUtils.isEmpty(keyword)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        // The spinner is shown here because this path is also reached from the broadcast and from
        // initView, not only from a swipe.
        refreshLayout.setRefreshing(true);
        getData();
    }

    private void getData() {
        // The keyword is read when the request is sent, so a new broadcast affects the next
        // request.
        requestApi(Api.liveSearchByType(keyword, requireArguments().getInt("type"), page, 10), new ApiCallBack<HttpResponse<LiveList>>() {
            @Override
            public void onSuccess(HttpResponse<LiveList> response) {
                super.onSuccess(response);
                // Replies that arrive after the views are unbound are ignored.
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
                LiveList data = response.getData();
                // A missing body becomes null records with current and pages set to 0;
                // PageList.show's return value is the next page.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_search;
    }
}
