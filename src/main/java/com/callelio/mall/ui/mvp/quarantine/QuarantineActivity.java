/*
 * Shows a paged product list from Api.quarantineList, called with page and a size argument of 20.
 * Each row shows a title, the warehouse name and an image. page is the page number sent with each
 * request: pullToRefresh resets it to 1, loadMore reuses it, and every successful response
 * replaces it with what PageList.show returns. A failure stops the refresh spinner, marks
 * load-more as failed and toasts the message.
 */
package com.callelio.mall.ui.mvp.quarantine;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.QuarantineList;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.product.BatchMediaActivity;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;

import java.util.ArrayList;

/**
 * Quarantine and weighing reports (Api.quarantineList): one row per product; a tap opens its
 * batch photos.
 */
public class QuarantineActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<Sku, BaseViewHolder> adapter;
    private int page = 1;

    @Override
    protected void initView() {
        setBarTitle(R.string.quarantine_report);
        // Rows use item_image_row, and the timestamp slot shows the warehouse name, not a time.
        adapter = new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_image_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Sku item) {
                helper.setText(R.id.title, item.getTitle()).setText(R.id.timestamp, item.getWarehouseName());
                // When the image fails to load, Glide shows R.mipmap.error in its place.
                Glide.with(mContext).load(item.getImages()).error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Sku sku = adapter.getData().get(position);
            // The product id goes under the extra key "id" and its supplier id under "data".
            startActivity(new Intent(this, BatchMediaActivity.class).putExtra("id", sku.getId()).putExtra("data", sku.getSupplierId()));
        });
        recyclerView.setAdapter(adapter);
        // The adapter is attached and load-more is wired before autoRefresh, because every
        // response writes into adapter and recyclerView.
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
        // page is not changed here, so the value left by the last PageList.show call decides which
        // page is fetched.
        getData();
    }

    private void getData() {
        requestApi(Api.quarantineList(page, 20), new ApiCallBack<HttpResponse<QuarantineList>>() {
            @Override
            public void onSuccess(HttpResponse<QuarantineList> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                QuarantineList data = response.getData();
                // A null payload is passed on as null records with current and pages of 0, and
                // page takes whatever PageList.show returns.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                refreshLayout.setRefreshing(false);
                // Marks the load-more footer as failed. This also runs when the failed request was
                // a pull-to-refresh.
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quarantine;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
