/*
 * Shows the user's coupons in a three-tab list with pull to refresh. Selecting a tab calls
 * autoRefresh on the refresh layout. pullToRefresh requests Api.couponList for the selected tab
 * position and replaces the whole adapter contents with the reply, so there is no paging. An empty
 * reply shows an empty-state view, and a failure shows a toast.
 */
package com.callelio.mall.ui.mvp.coupon;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * My coupons by status: unused, used, expired (the tab position is the status sent).
 */
public class CouponActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<CouponResult, BaseViewHolder> adapter;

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
        setBarTitle(R.string.mine_coupon);
        // Reordering these titles would change the status each tab requests, because pullToRefresh
        // sends getSelectedTabPosition() unchanged; for example, the third tab sends 2.
        for (int title : new int[]{R.string.coupon_unused, R.string.coupon_used, R.string.coupon_expired}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        adapter = new BaseQuickAdapter<CouponResult, BaseViewHolder>(R.layout.list_item_coupon, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CouponResult item) {
                // The discount is formatted through the price2 string resource; name and explain
                // are shown as returned.
                helper.setText(R.id.discount, String.format(mContext.getString(R.string.price2), item.getDiscount()))
                        .setText(R.id.name, item.getName())
                        .setText(R.id.explain, item.getExplain());
            }
        };
        recyclerView.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(this);
        autoRefresh(refreshLayout);
    }

    @Override
    protected void pullToRefresh() {
        // The tab position is read when the request is sent, so a tab switched during a request
        // does not change that request.
        requestApi(Api.couponList(tabLayout.getSelectedTabPosition()), new ApiCallBack<HttpResponse<ArrayList<CouponResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<CouponResult>> response) {
                super.onSuccess(response);
                // The spinner is stopped in both callbacks, so a finished request never leaves it
                // running.
                refreshLayout.setRefreshing(false);
                adapter.setNewData(response.getData());
                // The empty view is set only when the new data is empty. It is inflated against
                // the RecyclerView's parent without attaching, so it gets that parent's layout
                // params.
                if (adapter.getData().isEmpty())
                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false));
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                refreshLayout.setRefreshing(false);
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
