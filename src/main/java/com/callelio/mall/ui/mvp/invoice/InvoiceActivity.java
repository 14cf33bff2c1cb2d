/*
 * Lists invoices page by page under two tabs, with pull to refresh and load more. The selected tab
 * decides the request in getData: position 0 calls Api.waitInvoiceList and any other position
 * calls Api.invoiceList, ten per page. pullToRefresh resets current to 1 before fetching, and
 * loadMore fetches the page current holds. Each reply goes through PageList.show, which returns
 * the next page. Tapping a row in the first tab opens InvoicingActivity for a result, and
 * RESULT_OK reloads the list.
 */
package com.callelio.mall.ui.mvp.invoice;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.InvoiceList;
import com.callelio.mall.http.entity.InvoiceResult;
import com.callelio.mall.ui.adapter.PageList;
import com.callelio.mall.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * My invoices in two tabs: payments waiting for an invoice (a tap requests one in
 * InvoicingActivity) and invoices already issued.
 */
public class InvoiceActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<InvoiceResult, BaseViewHolder> adapter;
    /**
     * Page to request next, shared by both tabs. pullToRefresh sets it back to 1, and each
     * successful reply replaces it with the value PageList.show returns.
     */
    private int current = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_list;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_invoice);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.invoice_wait));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.invoice_done));
        adapter = new BaseQuickAdapter<InvoiceResult, BaseViewHolder>(R.layout.list_item_invoice, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, InvoiceResult item) {
                helper.setText(R.id.orderNo, String.format(mContext.getString(R.string.order_no), item.getClazzNo()))
                        .setText(R.id.time, item.getCreatedAt())
                        .setText(R.id.amount, String.format(mContext.getString(R.string.price2), item.getRealTransferAmount()));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Only the waiting tab reacts to taps; rows in the issued tab only display. The
            // request code 1 is not checked in onActivityResult.
            if (tabLayout.getSelectedTabPosition() == 0)
                startActivityForResult(new Intent(this, InvoicingActivity.class).putExtra("data", adapter.getData().get(position)), 1);
        });
        recyclerView.setAdapter(adapter);
        loadMore(adapter, recyclerView);
        tabLayout.addOnTabSelectedListener(this);
        autoRefresh(refreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list whatever the request code; any other result code leaves
        // the list as it is.
        if (resultCode == RESULT_OK) autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        // The reset must come before getData, because getData sends whatever page current holds.
        current = 1;
        getData();
    }

    @Override
    protected void loadMore() {
        getData();
    }

    private void getData() {
        // The tab is read when the request is sent, not when the reply arrives.
        requestApi(tabLayout.getSelectedTabPosition() == 0 ? Api.waitInvoiceList(current, 10) : Api.invoiceList(current, 10),
                new ApiCallBack<HttpResponse<InvoiceList>>() {
                    @Override
                    public void onSuccess(HttpResponse<InvoiceList> response) {
                        super.onSuccess(response);
                        refreshLayout.setRefreshing(false);
                        InvoiceList list = response.getData();
                        // A missing body is passed as null records with current and pages set to
                        // 0, which leaves the empty case to PageList.show. Its return value
                        // becomes the next page.
                        current = PageList.show(adapter, recyclerView, current, list == null ? null : list.getRecords(),
                                list == null ? 0 : list.getCurrent(), list == null ? 0 : list.getPages());
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        super.onFailure(t, msg);
                        refreshLayout.setRefreshing(false);
                        // On failure the load-more footer is also marked failed, besides stopping
                        // the spinner, so both a refresh and a load more end their indicators.
                        adapter.loadMoreFail();
                        Utils.showToast(msg);
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only a new selection reloads; reselecting the current tab does nothing.
        autoRefresh(refreshLayout);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
