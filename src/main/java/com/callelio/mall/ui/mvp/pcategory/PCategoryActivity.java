/*
 * Shows a grid of products fetched in pages of 10, where the source request depends on the
 * "pre_class" extra. A refresh resets current to 1, and a load-more fetches the page it points at.
 * Each reply goes through PageList.show, which updates the adapter and the next page number.
 * Refresh and load-more share one request path, so the choice of source is made on each call.
 */
package com.callelio.mall.ui.mvp.pcategory;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.adapter.PageList;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.Utils;

import java.util.ArrayList;

/**
 * A product list titled by extra "text". Extra "pre_class" says where it comes from: 0 a home
 * module ("id", category "type"), 1 the seen/bought lists ("type" 8/9), 2 a group-buy
 * recommendation ("id" group, "data" sku), 3 a category banner ("id").
 */
public class PCategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the loaded products; onItemClick reads the tapped item from its data.
     */
    private ListProductGridAdapter adapter;
    /**
     * Next page to request, starting at 1 and reset on each pull-to-refresh.
     */
    private int current = 1;
    /**
     * Kept so the tapped product's screen can be told, as its "pre_class" extra, which list it
     * came from.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p_category;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("text");
        setBarTitle(title);
        adapter = new ListProductGridAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadMore(adapter, recyclerView);
        // loadMore is set up before the first refresh so the adapter can ask for later pages once
        // page 1 arrives.
        autoRefresh(refreshLayout);
    }

    /**
     * Picks the request for the current page: pre_class 1 uses only type, 3 uses only id, and 0 or
     * any other value falls to moduleSkusList with both. Example: pre_class 3, id "x" and current
     * 2 request categoryBannerList("x", 2, 10).
     */
    private ApiRequest<HttpResponse<SkuList>> request() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        int type = intent.getIntExtra("type", 0);
        switch (intent.getIntExtra("pre_class", 0)) {
            case 1:
                return Api.productTypeList(type, current, 10);
            case 2:
                // This source passes the literal 1 rather than current, so later pages ask for the
                // same data as the first.
                return Api.groupRecommend(id, intent.getStringExtra("data"), 1);
            case 3:
                return Api.categoryBannerList(id, current, 10);
            default:
                return Api.moduleSkusList(id, type, current, 10);
        }
    }

    @Override
    protected void pullToRefresh() {
        // Resetting before getData makes the request for page 1, so PageList.show can treat the
        // reply as a new list.
        current = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        getData();
    }

    private void getData() {
        // request() is built on each call, so it always carries the current page number.
        requestApi(request(), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                SkuList list = response.getData();
                // A null reply counts as no records with current and pages 0; the returned number
                // becomes the next page to load.
                current = PageList.show(adapter, recyclerView, current, list == null ? null : list.getRecords(),
                        list == null ? 0 : list.getCurrent(), list == null ? 0 : list.getPages());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                refreshLayout.setRefreshing(false);
                // The toast shows the failure message, and loadMoreFail lets the user retry the
                // page that failed.
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter a, View view, int position) {
        // The whole product object is passed as "data", and the list title goes along as
        // "pre_class".
        startActivity(new Intent(this, ProductActivity.class)
                .putExtra("data", adapter.getData().get(position))
                .putExtra("pre_class", title));
    }
}
