/*
 * Lists transfer vouchers from Api.transferList, called with page and a size argument of 20, and
 * opens TransferUploadActivity for uploads. Both entry points start it with request code 1, and a
 * RESULT_OK return for that code reloads the list from page 1. page is the page number sent with
 * each request: pullToRefresh resets it, loadMore reuses it, and each successful response replaces
 * it with what PageList.show returns.
 */
package com.callelio.mall.ui.mvp.transfer;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.callelio.mall.http.entity.TransferList;
import com.callelio.mall.http.entity.TransferVoucher;
import com.callelio.mall.ui.entity.TransferEntity;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.ui.adapter.PageList;

import java.util.ArrayList;

/**
 * Uploaded transfer vouchers and their review state (Api.transferList). The menu uploads a new
 * voucher; a rejected one (status 2) is tapped to upload again.
 */
public class TransferActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<TransferVoucher, BaseViewHolder> adapter;
    private int page = 1;

    @Override
    protected void initView() {
        setBarTitle(R.string.transfer_voucher);
        AppCompatTextView menu = getCustomActionBar().findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText(R.string.transfer_upload);
        // A fresh upload starts with no extras; only a re-upload passes a TransferEntity.
        menu.setOnClickListener(v -> startActivityForResult(new Intent(this, TransferUploadActivity.class), 1));
        adapter = new BaseQuickAdapter<TransferVoucher, BaseViewHolder>(R.layout.item_text_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, TransferVoucher item) {
                // Each row shows the status text built by SpannableBuilder.transferReview, then
                // clazzNo and createdAt joined by two spaces, then payMoney formatted with
                // money_amount. For clazzNo X, the date line starts with "X  ".
                helper.setText(R.id.title, new SpannableBuilder().transferReview(item.getStatus()))
                        .setText(R.id.date, item.getClazzNo() + "  " + item.getCreatedAt())
                        .setText(R.id.amount, String.format(getString(R.string.money_amount), item.getPayMoney()));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            TransferVoucher item = adapter.getData().get(position);
            // Only status 2 rows respond, and taps on any other status do nothing.
            if (item.getStatus() == 2) {
                // The TransferEntity carries clazzId, clazzNo, payMoney and category from the row,
                // plus a fixed 6 as its last value, under the extra key "data".
                startActivityForResult(new Intent(this, TransferUploadActivity.class).putExtra("data",
                        new TransferEntity(item.getClazzId(), item.getClazzNo(), item.getPayMoney(), item.getCategory(), 6)), 1);
            }
        });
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
        // page is left as the last PageList.show call set it, so that value picks the page
        // fetched.
        getData();
    }

    private void getData() {
        requestApi(Api.transferList(page, 20), new ApiCallBack<HttpResponse<TransferList>>() {
            @Override
            public void onSuccess(HttpResponse<TransferList> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                TransferList data = response.getData();
                // A null payload is passed on as null records with current and pages of 0.
                page = PageList.show(adapter, recyclerView, page, data == null ? null : data.getRecords(),
                        data == null ? 0 : data.getCurrent(), data == null ? 0 : data.getPages());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                refreshLayout.setRefreshing(false);
                // The load-more footer is marked as failed even when the failed request was a
                // refresh.
                adapter.loadMoreFail();
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or an upload that returns without RESULT_OK, leave the
        // list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
