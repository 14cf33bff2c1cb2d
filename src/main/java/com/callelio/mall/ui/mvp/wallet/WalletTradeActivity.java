/*
 * Lists the wallet's trades page by page, twenty rows at a time. A refresh starts again from page
 * one, and a scroll to the end asks for the next page. The page field is shared by both paths, and
 * PageList.show decides its next value from each response.
 */
package com.callelio.mall.ui.mvp.wallet;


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
import com.callelio.mall.http.entity.TradeResult;
import com.callelio.mall.http.entity.WalletResult;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;

import java.util.ArrayList;

/**
 * Wallet ledger: pages of Api.walletTrade, pull to refresh and load more.
 */
public class WalletTradeActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TradeAdapter adapter;
    /**
     * Page to request next, starting at 1. Only pullToRefresh and the return value of
     * PageList.show change it.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet_account);
        adapter = new TradeAdapter();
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
        // Does not advance page itself; it requests the value that PageList.show left after the
        // previous response.
        getData();
    }

    private void getData() {
        requestApi(Api.walletTrade(page, 20), new ApiCallBack<HttpResponse<TradeResult>>() {
            @Override
            public void onSuccess(HttpResponse<TradeResult> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                TradeResult data = response.getData();
                // A null response body is passed as null records with current and pages of 0, so
                // PageList.show handles the empty case, and its return value becomes page.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                refreshLayout.setRefreshing(false);
                // page is left unchanged on failure, so the retry offered after loadMoreFail asks
                // for the same page again.
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_trade;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    /**
     * Static, so the adapter holds no reference to the activity.
     */
    private static class TradeAdapter extends BaseQuickAdapter<WalletResult, BaseViewHolder> {
        TradeAdapter() {
            super(R.layout.item_text_row, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletResult item) {
            // The amount cell is styled by SpannableBuilder from the trade type and the trade
            // amount.
            helper.setText(R.id.title, item.getDescribe())
                    .setText(R.id.date, item.getDate())
                    .setText(R.id.amount, new SpannableBuilder().tradeResult(item.getType(), item.getTradeAmount()));
        }
    }
}
