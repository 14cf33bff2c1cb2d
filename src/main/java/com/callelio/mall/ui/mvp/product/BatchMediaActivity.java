/*
 * Shows a grid of product media, loaded 30 at a time from Api.batchMedia using the "id" and "data"
 * extras. The first page is requested once from initView. Later pages come from the adapter's
 * load-more, which calls the same getData. current tracks the next page and only moves forward,
 * because this screen has no refresh to reset it. Tapping an item opens PreviewActivity with a
 * copy of every item loaded so far.
 */
package com.callelio.mall.ui.mvp.product;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.BatchMediaList;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SkuImg;
import com.callelio.mall.ui.mvp.PreviewActivity;

import java.util.ArrayList;

/**
 * All batch photos of a product (extra "id" sku, "data" supplier), 3 per row; a tap previews them.
 */
public class BatchMediaActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds every loaded item, in load order; the preview receives a copy of this list.
     */
    private BaseQuickAdapter<SkuImg, BaseViewHolder> adapter;
    /**
     * Next page to request; set to one past the reply's current page each time more pages remain.
     */
    private int current = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batch_media;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.batch_info);
        adapter = new BaseQuickAdapter<SkuImg, BaseViewHolder>(R.layout.item_media_grid, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, SkuImg item) {
                // Category 1 items load their video cover instead of their url; on a load failure
                // the error image is shown.
                Glide.with(mContext).load(item.getCategory() == 1 ? item.getVideoCover() : item.getUrl())
                        .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, PreviewActivity.class)
                .putExtra("position", position).putExtra("data", new ArrayList<>(adapter.getData()))));
        recyclerView.setAdapter(adapter);
        // Enables load-more before the first request so the adapter can ask for the next page
        // after page 1.
        loadMore(adapter, recyclerView);
        getData();
    }

    @Override
    protected void loadMore() {
        getData();
    }

    private void getData() {
        requestApi(Api.batchMedia(getIntent().getStringExtra("id"), getIntent().getStringExtra("data"), current, 30),
                new ApiCallBack<HttpResponse<BatchMediaList>>() {
                    @Override
                    public void onSuccess(HttpResponse<BatchMediaList> response) {
                        super.onSuccess(response);
                        BatchMediaList list = response.getData();
                        // A missing body or record list ends paging, so load-more stops without an
                        // error.
                        if (list == null || list.getRecords() == null) {
                            adapter.loadMoreEnd();
                            return;
                        }
                        adapter.addData(list.getRecords());
                        // Ends paging once the reply's page reaches the page count; example:
                        // current 3 with pages 3 ends, while current 2 with pages 5 sets current
                        // to 3 and allows more.
                        if (list.getCurrent() >= list.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            current = list.getCurrent() + 1;
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        super.onFailure(t, msg);
                        // Only the load-more state is marked failed, with no message shown; the
                        // adapter can then retry the same page, since current was not advanced.
                        adapter.loadMoreFail();
                    }
                });
    }
}
