/*
 * Manages the user's bank cards. One request loads up to 100 cards into a list, and each row
 * offers an unbind action behind a confirmation dialog. The add button opens BindBankActivity for
 * a result. Both an unbind and a successful bind end in pullToRefresh, which also rewrites the
 * activity result.
 */
package com.callelio.mall.ui.mvp.withdraw;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.BankInfo;
import com.callelio.mall.http.entity.BankResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Bound bank cards: lists them, unbinds one, or adds one through BindBankActivity. Each load
 * returns RESULT_OK with "boolean" = whether any card is bound.
 */
public class BankActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<BankInfo, BaseViewHolder> adapter;

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet_bank);
        adapter = new BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.item_text_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, BankInfo item) {
                // Each row reuses the trade row layout: the bank name goes in the title, the card
                // number in the date cell, and the amount cell shows the unbind label and is
                // registered as the clickable child.
                helper.setText(R.id.title, item.getBankName())
                        .setText(R.id.date, item.getCardNo())
                        .setText(R.id.amount, R.string.bank_unbind)
                        .addOnClickListener(R.id.amount);
            }
        };
        // Only the amount cell is a child click target, so position always refers to the row whose
        // unbind label was tapped.
        adapter.setOnItemChildClickListener((a, view, position) -> unbind(adapter.getData().get(position)));
        recyclerView.setAdapter(adapter);
        autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        // Requests page 1 with size 100 and has no load-more, so only the first 100 cards are ever
        // shown.
        requestApi(Api.bankList(1, 100), new ApiCallBack<HttpResponse<BankResult>>() {
            @Override
            public void onSuccess(HttpResponse<BankResult> response) {
                super.onSuccess(response);
                refreshLayout.setRefreshing(false);
                // Null data and null records both become an empty list, so the adapter and the
                // result below never see null.
                ArrayList<BankInfo> list = response.getData() == null || response.getData().getRecords() == null
                        ? new ArrayList<>() : response.getData().getRecords();
                adapter.setNewData(list);
                if (list.isEmpty()) {
                    // The empty view is inflated against the recycler's parent only to get its
                    // layout params, with attachToRoot false, because the adapter adds the view
                    // itself.
                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false));
                }
                // Set on every successful load, so finishing after unbinding the last card reports
                // false. A failed load leaves any earlier result as it was.
                setResult(RESULT_OK, new Intent().putExtra("boolean", !list.isEmpty()));
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                refreshLayout.setRefreshing(false);
                Utils.showToast(msg);
            }
        });
    }

    private void unbind(BankInfo bank) {
        // The cancel button has no listener and only dismisses the dialog; the sure button sends
        // the card's id as a JSON Id body.
        new AlertDialog.Builder(this)
                .setMessage(R.string.bank_unbind_hint)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) ->
                        requestApi(Api.unbindBank(new Gson().toJson(new UniversalRequestBody.Id(bank.getId()))), new UIApiCallBack<HttpResponse<String>>(this) {
                            @Override
                            public void onSuccess(HttpResponse<String> response) {
                                super.onSuccess(response);
                                // Reloading after an unbind also refreshes the result sent back to
                                // the caller.
                                pullToRefresh();
                            }

                            @Override
                            public void onFailure(Throwable e, String msg) {
                                super.onFailure(e, msg);
                                Utils.showToast(msg);
                            }
                        }))
                .show();
    }

    @OnClick(R.id.add)
    void add() {
        startActivityForResult(new Intent(this, BindBankActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 with RESULT_OK, so backing out of BindBankActivity
        // without binding triggers no request.
        if (requestCode == 1 && resultCode == RESULT_OK) pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
