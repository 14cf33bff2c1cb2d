/*
 * Shows review entries from Api.reviewList, called with page and a size argument of 10; each row
 * shows the title, creation time and cover image. page is the page number sent with each request:
 * pullToRefresh resets it to 1, load-more requests reuse it, and every successful response
 * replaces it with what PageList.show returns. Both callbacks check refreshLayout first, because
 * the binding's unbind nulls it.
 */
package com.callelio.mall.ui.mvp.review;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseFragment;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ReviewInfo;
import com.callelio.mall.http.entity.ReviewResult;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;

import java.util.ArrayList;

/**
 * Review tab: pages of Api.reviewList; a tap opens VideoActivity for a video, ArticleActivity
 * otherwise.
 */
public class ReviewFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<ReviewInfo, BaseViewHolder> adapter;
    private int page = 1;

    /**
     * Each call builds a new fragment with no arguments.
     */
    public static Fragment getInstance() {
        return new ReviewFragment();
    }

    @Override
    protected void initView() {
        adapter = new BaseQuickAdapter<ReviewInfo, BaseViewHolder>(R.layout.item_image_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, ReviewInfo item) {
                helper.setText(R.id.title, item.getTitle()).setText(R.id.timestamp, item.getCreatedAt());
                Glide.with(mContext).load(item.getCoverImage()).error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            ReviewInfo info = adapter.getData().get(position);
            // The choice rests only on TextUtils.isEmpty(getVideoUrl()): null or "" opens
            // ArticleActivity, and any other string opens VideoActivity. The whole ReviewInfo goes
            // under the extra key "data".
            startActivity(new Intent(requireActivity(), TextUtils.isEmpty(info.getVideoUrl()) ? ArticleActivity.class : VideoActivity.class)
                    .putExtra("data", info));
        });
        recyclerView.setAdapter(adapter);
        // The adapter's load-more listener calls getData directly. page is not advanced here, so
        // the number left by the last PageList.show call decides the next page.
        adapter.setOnLoadMoreListener(this::getData, recyclerView);
        autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        page = 1;
        getData();
    }

    private void getData() {
        requestApi(Api.reviewList(page, 10), new ApiCallBack<HttpResponse<ReviewResult>>() {
            @Override
            public void onSuccess(HttpResponse<ReviewResult> response) {
                super.onSuccess(response);
                // Once ReviewFragment_ViewBinding.unbind has nulled refreshLayout, a late response
                // is dropped here instead of touching views that no longer exist.
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
                ReviewResult data = response.getData();
                // A null payload becomes null records with current and pages of 0.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(false);
                // Marks the load-more footer as failed, for a failed refresh as well as for a
                // failed next page.
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review;
    }
}
