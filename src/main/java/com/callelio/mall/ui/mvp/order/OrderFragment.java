/*
 * Shows one page-by-page list of orders for a single status given in its arguments. Paging is
 * driven by the current field: pull-to-refresh resets it to 1 and asks OrderPresenter for the
 * first page. Load-more asks for the page current points at. Each reply goes through
 * PageList.show, which fills the adapter and yields the next value of current. Only the list and
 * error callbacks do work here; the detail and action callbacks from the contract are left empty.
 */
package com.callelio.mall.ui.mvp.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpFragment;
import com.callelio.mall.http.entity.OrderCancelMsg;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderInfoList;
import com.callelio.mall.http.entity.OrderReturnMsg;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.ui.adapter.PageList;
import com.callelio.mall.utils.Utils;

import java.util.ArrayList;

/**
 * One list of orders filtered by status (0 = all); a tap opens the order detail.
 */
public class OrderFragment extends BaseMvpFragment<OrderPresenter> implements OrderContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the orders shown; its data list is also what onItemClick indexes into.
     */
    private BaseQuickAdapter<OrderInfo, BaseViewHolder> adapter;
    /**
     * The status sent with every list request, read once from the arguments in initView.
     */
    private int status;
    /**
     * Page to request next; 1 means the first page and is restored on each refresh.
     */
    private int current = 1;

    /**
     * Same as getInstance(0), a list with status 0.
     */
    public static Fragment getInstance() {
        return getInstance(0);
    }

    /**
     * The status travels in the argument bundle so it is still there when the system recreates the
     * fragment.
     */
    public static Fragment getInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_refresh_list;
    }

    @Override
    protected void initView() {
        // requireArguments throws if the fragment was not created through getInstance.
        status = requireArguments().getInt("status");
        adapter = new BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.list_item_order, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, OrderInfo item) {
                // Each row shows the order number, a status label from statusText, the creation
                // time and a total line.
                helper.setText(R.id.orderNo, String.format(mContext.getString(R.string.order_no), item.getOrderNumber()))
                        .setText(R.id.status, statusText(item.getStatus()))
                        .setText(R.id.time, item.getCreatedAt())
                        .setText(R.id.amount, Html.fromHtml(String.format(mContext.getString(R.string.gather_total), item.getProductKid(), item.getPayAmount())));
            }
        };
        adapter.setOnItemClickListener(this);
        // Load-more reuses the stored status and current with a page size of 10, the same size
        // pull-to-refresh uses.
        adapter.setOnLoadMoreListener(() -> getPresenter().orderList(status, current, 10), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps an order status to its label: 1, 4, 5, 8 and 9 have their own strings, and any other
     * value, 0 included, falls to order_close.
     */
    private int statusText(int status) {
        switch (status) {
            case 1:
                return R.string.order_wait_pay;
            case 4:
                return R.string.order_wait_send;
            case 5:
                return R.string.order_wait_receipt;
            case 8:
                return R.string.order_done;
            case 9:
                return R.string.order_after_sale;
            default:
                return R.string.order_close;
        }
    }

    @Override
    protected void onVisible() {
        // Each time the page becomes visible a refresh is started, so switching tabs reloads the
        // list from page 1.
        autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        // Resetting to page 1 here means the reply is the first page of a new list.
        current = 1;
        getPresenter().orderList(status, current, 10);
    }

    @Override
    public void success(OrderInfoList data) {
        refreshLayout.setRefreshing(false);
        // A null reply is passed on as no records with current and pages 0; the returned value
        // replaces current for the next load-more.
        current = PageList.show(adapter, recyclerView, current, data == null ? null : data.getRecords(),
                data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
    }

    @Override
    public void loadMoreFail() {
        // The list request's failure path stops the spinner and marks load-more failed but shows
        // no toast, unlike error.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
    }

    @Override
    public void error(String msg) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter a, View view, int position) {
        // position indexes the adapter's own data, and the order id goes to OrderDetailActivity as
        // extra "id".
        startActivity(new Intent(requireActivity(), OrderDetailActivity.class).putExtra("id", adapter.getData().get(position).getOrderId()));
    }

    /**
     * Detail and action replies are not used by the list page, so this and the callbacks below do
     * nothing.
     */
    @Override
    public void success(OrderInfo data) {
    }

    @Override
    public void checkResult(SkuCheck data) {
    }

    @Override
    public void updateUnpaidSuccess() {
    }

    @Override
    public void operateSuccess() {
    }

    @Override
    public void oneMoreSuccess(ArrayList<Sku> data) {
    }

    @Override
    public void cancelReview(OrderCancelMsg msg) {
    }

    @Override
    public void returnReview(OrderReturnMsg msg) {
    }
}
