/*
 * Lets the user pick categories from a list loaded through Api.attentionList. Each tap toggles an
 * item's checked flag, and the submit view is then enabled and relabelled with the count of
 * checked items. Submitting sends the checked ids through Api.selectAttention. A successful submit
 * and the menu item in the action bar both end in closePage, which starts SyncService, sends a
 * fixed local broadcast and finishes. A failed load shows a persistent snackbar whose retry loads
 * again.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.adapter.SelectCategoryAdapter;
import com.callelio.mall.ui.service.SyncService;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SelectCategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.submit)
    CheckableTextView submit;

    /**
     * Holds the CategoryResult list; each item's isChecked flag is the only record of the
     * selection.
     */
    private SelectCategoryAdapter adapter;
    /**
     * Number of checked items, recounted from the adapter after every tap.
     */
    private int selectCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_category;
    }

    @Override
    protected void initView() {
        View actionBar = getCustomActionBar();
        // INVISIBLE hides the back view but keeps its space in the bar; the screen is left through
        // the menu item or submit instead.
        actionBar.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        AppCompatTextView menu = actionBar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText(getString(R.string.jump));
        menu.setTextColor(getResources().getColor(R.color.grayDark));
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The menu item leaves through closePage without sending any selection.
        menu.setOnClickListener(v -> closePage());

        adapter = new SelectCategoryAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        submit.setChecked(false);
        // Starts with the label at zero and submit unchecked, so submit() ignores taps until an
        // item is selected; the assignment also resets selectCount.
        submit.setText(String.format(getResources().getString(R.string.select_category_submit), selectCount = 0));
        getData();
    }

    private void closePage() {
        // Starts SyncService and sends a broadcast with a fixed action string before finish closes
        // the screen.
        Utils.startService(this, new Intent(this, SyncService.class));
        LocalBroadcastUtil.sendBroadcast("android.intent.action.user_login_or_quit");
        finish();
    }

    private void getData() {
        requestApi(Api.attentionList(), new UIApiCallBack<HttpResponse<ArrayList<CategoryResult>>>(this) {
            @Override
            public void onSuccess(HttpResponse<ArrayList<CategoryResult>> response) {
                super.onSuccess(response);
                // setNewData replaces the list, so a load after a retry does not add to old rows.
                adapter.setNewData(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its
                // action is tapped; retry calls getData again and issues a new request.
                Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.snack_bar_withdraw, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, v -> SelectCategoryActivity.this.getData());
                // Styling sits inside try, so a failure to find or cast the text view skips only
                // the colours and the snackbar still shows.
                try {
                    View v = snackbar.getView();
                    v.setBackgroundColor(SelectCategoryActivity.this.getResources().getColor(R.color.orangeLightLight));
                    ((TextView) v.findViewById(R.id.snackbar_text)).setTextColor(SelectCategoryActivity.this.getResources().getColor(R.color.grayDark));
                } catch (Exception ignored) {
                }
                snackbar.show();
            }
        });
    }

    @OnClick(R.id.submit)
    void submit() {
        // submit is set checked here only when onItemClick counted at least one selection.
        if (!submit.isChecked()) return;
        ArrayList<String> idList = new ArrayList<>();
        // Collects ids in list order. For example, with items A, B and C where A and C are
        // checked, the JSON array holds the ids of A and C.
        for (CategoryResult categoryResult : adapter.getData()) {
            if (categoryResult.isChecked())
                idList.add(categoryResult.getId());
        }
        requestApi(Api.selectAttention(new Gson().toJson(idList)), new UIApiCallBack<HttpResponse<String>>(this) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                closePage();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles the tapped item's flag, then redraws only that row.
        CategoryResult categoryResult = this.adapter.getData().get(position);
        categoryResult.setChecked(!categoryResult.isChecked());
        this.adapter.notifyItemChanged(position);

        // Recounts from scratch instead of adding or subtracting one, so the count always matches
        // the flags. For example, if two of five items are checked and one is then unchecked, the
        // count becomes 1 and submit stays enabled.
        selectCount = 0;
        for (CategoryResult category : this.adapter.getData()) {
            if (category.isChecked())
                selectCount++;
        }
        submit.setChecked(selectCount > 0);
        // select_category_submit is a format string that takes the count.
        submit.setText(String.format(getResources().getString(R.string.select_category_submit), selectCount));
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
