/*
 * Shows one home tab as an endless product grid. The tab arrives as a serialized argument, and
 * initView reads it and loads the first page. The adapter's load-more hook calls getData again for
 * the next page. request() picks the API from the tab id. The success handler replaces the list on
 * page 1, appends later pages and moves current forward from the server's page number. Tapping a
 * product opens ProductActivity.
 */
package com.callelio.mall.ui.mvp.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseFragment;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.http.entity.TabResult;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.mvp.product.ProductActivity;

import java.util.ArrayList;

/**
 * One home tab: the SKUs of the tab's category ("supply" = all products, "checklist" = bought
 * products), 10 per page.
 */
public class HomeListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ListProductGridAdapter adapter;
    private TabResult tab;
    /**
     * Next page to request, starting at 1; it advances only after a page arrives that is not the
     * last one.
     */
    private int current = 1;

    /**
     * The tab goes into the arguments Bundle, so initView can read it back whenever the fragment
     * is created.
     */
    public static Fragment getInstance(TabResult tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", tab);
        HomeListFragment fragment = new HomeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView() {
        tab = (TabResult) requireArguments().getSerializable("data");
        adapter = new ListProductGridAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        // Load more reuses getData, which requests whatever page current holds at that moment.
        adapter.setOnLoadMoreListener(this::getData, recyclerView);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private ApiRequest<HttpResponse<SkuList>> request() {
        // A missing tab gives a null id, which matches neither keyword and is passed to
        // productCategoryList as the category.
        String id = tab == null ? null : tab.getId();
        if (TextUtils.equals(id, "supply")) return Api.productList(null, current, 10);
        // For any other id, the id itself is used as the category id; for example, "supply" gives
        // productList(null, current, 10).
        if (TextUtils.equals(id, "checklist")) return Api.productTypeList(9, current, 10);
        return Api.productCategoryList(id, current, 10);
    }

    private void getData() {
        requestApi(request(), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                SkuList list = response.getData();
                // A missing body or record list ends paging instead of failing, so the grid keeps
                // what it already shows.
                if (list == null || list.getRecords() == null) {
                    adapter.loadMoreEnd();
                    return;
                }
                // Page 1 replaces the list, so a fresh load never shows stale items under new
                // ones.
                if (current == 1) adapter.setNewData(list.getRecords());
                else adapter.addData(list.getRecords());
                // Example: current 2 of 5 pages sets current to 3 and re-enables loading; current
                // 5 of 5 ends loading.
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
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from this.adapter, not from the callback parameter. pre_class carries
        // the tab's category name after a fixed prefix, or the prefix alone when tab is null.
        startActivity(new Intent(requireActivity(), ProductActivity.class)
                .putExtra("data", this.adapter.getData().get(position))
                .putExtra("pre_class", "首页-" + (tab == null ? "" : tab.getCategoryName())));
    }
}
