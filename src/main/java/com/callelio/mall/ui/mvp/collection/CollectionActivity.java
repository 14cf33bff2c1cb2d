/*
 * Shows the user's favorited products as a paged list with two sort tabs and an edit mode for bulk
 * deletion, and falls back to a two-column recommendation grid when the list comes back empty.
 * Each reload goes through autoRefresh, which shows the spinner and asks the presenter for page 1
 * using the sort value of the current tab. The presenter answers through setData, loadMoreFail,
 * setRecommend, deleteSuccess or error. setData swaps the RecyclerView between the linear
 * ChooseAdapter and the grid adapter, and it keeps current and page for load-more. The text of the
 * manager action-bar button also serves as the edit-mode flag that onClick and setData read.
 */
package com.callelio.mall.ui.mvp.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.adapter.ChooseAdapter;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.callback.OnItemClickCallback;
import com.callelio.mall.ui.callback.OnItemLongClickCallback;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.decoration.ItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseMvpActivity<CollectionPresenter> implements CollectionContract.View,
        TabLayout.OnTabSelectedListener, BaseQuickAdapter.RequestLoadMoreListener, OnItemClickCallback, BaseQuickAdapter.OnItemClickListener, OnItemLongClickCallback, View.OnClickListener {
    @BindView(R.id.checkboxAll)
    CheckableTextView checkBox;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.collection_edit)
    RelativeLayout edit;

    /**
     * Looked up in initView from the custom action bar rather than bound. Its text equals
     * R.string.manager when not editing and R.string.done while editing.
     */
    AppCompatTextView manager;

    private ChooseAdapter adapter;
    private ListProductGridAdapter recommend;

    /**
     * String resource ids for the tab labels, in tab order; only the by-date tab is added as
     * selected.
     */
    private int[] tab = {R.string.order_by_date, R.string.order_by_category};
    /**
     * Sort value sent to getFavorite: 2 for tab 0 (by date) and 1 otherwise. It starts at 2 to
     * match the initially selected tab.
     */
    private int position = 2;
    private boolean editable = false;
    /**
     * Next page to request on load-more. setData sets it from the response and then adds one; page
     * holds the response's total page count.
     */
    private int current = 1;
    private int page = 1;

    /**
     * Reloads from page 1 whenever the collect_notify local broadcast arrives; initView registers
     * it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "android.intent.action.collect_notify":
                    autoRefresh();
                    break;
            }
        }
    };

    /**
     * Always requests page 1 with size 10, so pull-to-refresh, tab switches, successful deletes
     * and broadcasts all restart the list.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> getPresenter().getFavorite(position, 1, 10);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter();
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_collection);
        manager = getCustomActionBar().findViewById(R.id.menu);
        manager.setText(getString(R.string.manager));
        manager.setOnClickListener(this);

        // Change animations are off so the full rebinds after select-all or an edit toggle redraw
        // rows without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
        }
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        adapter = new ChooseAdapter(new ArrayList<>()).setOnItemClickCallback(this).setOnItemLongClickCallback(this);
        tabLayout.addOnTabSelectedListener(this);
        // The selected-tab listener is registered before the tabs are added, so the by-date tab,
        // added as selected, gets the bold text and indicator styling.
        for (int index : tab) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_item_common);
            View view = tab.getCustomView();
            if (view != null) {
                AppCompatTextView textView = view.findViewById(R.id.tv);
                textView.setText(index);
            }
            tabLayout.addTab(tab, index == R.string.order_by_date);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(this));
        // Scrolling to the end calls onLoadMoreRequested, which asks for page current.
        adapter.setOnLoadMoreListener(this, recyclerView);
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.collect_notify");
        autoRefresh();
    }

    /**
     * The spinner is set inside post because this also runs from initView before layout. The
     * request is made directly because setting refreshing in code does not invoke the refresh
     * listener.
     */
    private void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        mOnRefreshListener.onRefresh();
    }

    /**
     * Flips select-all, then copies its new state to every group's checked flag and rebinds all
     * rows.
     */
    @OnClick(R.id.checkboxAll)
    protected void checked() {
        ZhugeUtil.event("收藏-全选");
        checkBox.setChecked(!checkBox.isChecked());
        List<SkuResult> list = adapter.getData();
        for (SkuResult result : list) {
            result.setChecked(checkBox.isChecked());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects each Sku with selectedStatus 1 across all groups into one JSON array and sends it
     * to the presenter. For example, groups with 1 and 2 selected items give 3 entries. If nothing
     * is selected, a hint toast appears and no request is sent.
     */
    @OnClick(R.id.delete)
    protected void delete() {
        List<UniversalRequestBody.Sku> skuList = new ArrayList<>();
        for (SkuResult result : adapter.getData()) {
            for (Sku sku : result.getList()) {
                if (sku.getSelectedStatus() == 1) {
                    skuList.add(new UniversalRequestBody.Sku(sku.getId(), sku.getWarehouseId(), 0));
                }
            }
        }

        if (skuList.size() > 0) {
            getPresenter().delete(new Gson().toJson(skuList));
            ZhugeUtil.event("收藏-管理-删除");
        } else {
            Utils.showToast(getString(R.string.summary_none_hint));
        }
    }

    @Override
    public void setData(CollectionList data) {
        refreshLayout.setRefreshing(false);
        checkBox.setChecked(false);
        ArrayList<SkuResult> list = data.getRecords();
        // On an empty result, edit mode is reset by restoring the manager text. The tabs and the
        // edit bar are hidden, the view switches to the grid with the recommend adapter, and
        // recommendations page 1 is requested.
        if (list.isEmpty()) {
            manager.setVisibility(View.GONE);
            manager.setText(getString(R.string.manager));
            tabLayout.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            View view = getLayoutInflater().inflate(R.layout.page_empty_view_collection, (ViewGroup) recyclerView.getParent(), false);
            if (recommend == null) {
                recommend = new ListProductGridAdapter(new ArrayList<>());
            }
            if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            }
            if (!(recyclerView.getAdapter() instanceof ListProductGridAdapter)) {
                recyclerView.setAdapter(recommend);
            }
            recommend.setOnItemClickListener(this);
            // Repeated empty results reuse the adapter, so the empty-state header is added only
            // the first time.
            if (recommend.getHeaderLayoutCount() == 0)
                recommend.addHeaderView(view);
            getPresenter().getRecommend(1, 10);
        } else {
            // On a non-empty result, edit mode is restored from the manager text, so a reload
            // during editing keeps the edit bar and checkboxes.
            page = data.getPages();
            current = data.getCurrent();
            manager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            if (manager.getText().toString().equals(getString(R.string.manager))) {
                edit.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                editable = false;
            } else {
                edit.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                editable = true;
            }
            // Switches back to a linear layout if the empty state had installed the grid.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
            if (!(recyclerView.getAdapter() instanceof ChooseAdapter)) {
                recyclerView.setAdapter(adapter);
            }
            // Page 1 replaces the list and later pages append to it, which keeps refreshes from
            // duplicating rows.
            if (current == 1) {
                adapter.setNewData(data.getRecords());
            } else {
                adapter.addData(data.getRecords());
            }
            adapter.setEdit(editable);
            // Load-more stays open only after a full page of 10 that is not the last page. For
            // example, with pages=3, current=2 and 10 records, loading completes and current
            // becomes 3; the next response with current 3 ends loading.
            if (list.size() >= 10 && current != page) adapter.loadMoreComplete();
            else adapter.loadMoreEnd(true);
            current++;
        }
    }

    /**
     * Stops the refresh spinner, shows the hint, and puts the adapter's load-more footer into its
     * failed state.
     */
    @Override
    public void loadMoreFail(String error) {
        error(error);
        adapter.loadMoreFail();
    }

    /**
     * Only requested from the empty branch of setData, after recommend has been created.
     */
    @Override
    public void setRecommend(SkuList data) {
        recommend.setNewData(data.getRecords());
    }

    /**
     * Clears select-all and reloads page 1, so the deleted items disappear.
     */
    @Override
    public void deleteSuccess() {
        checkBox.setChecked(false);
        autoRefresh();
    }

    @Override
    public void error(String hint) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(hint);
    }

    /**
     * Maps the selected tab to the sort value, bolds its label, shows its indicator and reloads
     * page 1.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        position = tabLayout.getSelectedTabPosition() == 0 ? 2 : 1;
        View typeface = tab.getCustomView();
        if (typeface != null) {
            AppCompatTextView textView = typeface.findViewById(R.id.tv);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            View indicator = typeface.findViewById(R.id.indicator);
            indicator.setVisibility(View.VISIBLE);
        }
        autoRefresh();
        ZhugeUtil.event("收藏-切换收藏分类", "切换至", position == 2 ? "按日期" : "按品类");
    }

    /**
     * Undoes the selected styling on the tab being left.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            AppCompatTextView textView = view.findViewById(R.id.tv);
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            View indicator = view.findViewById(R.id.indicator);
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().getFavorite(position, current, 10);
    }

    /**
     * Handles clicks in the recommendation grid. It opens the product page with the Sku and a
     * source tag naming the recommendation list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Sku sku = (Sku) adapter.getData().get(position);
        if (sku != null) {
            startActivity(new Intent(this, ProductActivity.class).putExtra("data", sku).putExtra("pre_class", "收藏-推荐"));
            ZhugeUtil.event("收藏-查看商品详情", "商品名称【型/工】", sku.getTitle());
        }
    }

    /**
     * Handles clicks on a child of a favorites group. A status of -1 (sold out) or a warehouse
     * status of -1 blocks opening and shows a hint instead. When both are -1, the sold-out hint
     * wins.
     */
    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        Sku sku = (Sku) adapter.getData().get(groupPosition).getList().get(childPosition);
        boolean soldOut = sku.getStatus() == -1;
        boolean soldStatus = sku.getWarehouseStatus() == -1;
        if (!soldOut && !soldStatus) {
            startActivity(new Intent(this, ProductActivity.class).putExtra("data", sku).putExtra("pre_class", "收藏-记录"));
            ZhugeUtil.event("收藏-查看商品详情", "商品名称【型/工】", sku.getTitle());
        } else {
            if (soldOut) {
                Utils.showToast(R.string.sold_out_click_hint);
            } else if (soldStatus) {
                Utils.showToast(R.string.sold_status_click_hint);
            }
        }
    }

    /**
     * Offers a one-item delete menu. Choosing it sends the same single-element JSON form as the
     * bulk delete, and deleteSuccess then reloads.
     */
    @Override
    public void onItemLongClick(int groupPosition, int childPosition) {
        ZhugeUtil.event("收藏-长按");
        final Sku sku = adapter.getData().get(groupPosition).getList().get(childPosition);
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.delete)}, (dialog, which) -> {
            if (which == 0) {
                List<UniversalRequestBody.Sku> list = new ArrayList<>();
                list.add(new UniversalRequestBody.Sku(sku.getId(), sku.getWarehouseId(), 0));
                getPresenter().delete(new Gson().toJson(list));
                ZhugeUtil.event("收藏-长按-删除");
            }
        }).show();
    }

    /**
     * Toggles the manager text between manager and done, then derives edit mode from the new text.
     * Editing shows the delete bar and hides the tabs, and the adapter is told to show or hide its
     * selection state.
     */
    @Override
    public void onClick(View v) {
        manager.setText(getString(manager.getText().toString()
                .equals(getString(R.string.manager)) ? R.string.done : R.string.manager));

        if (manager.getText().toString().equals(getString(R.string.manager))) {
            edit.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            editable = false;
            ZhugeUtil.event("收藏-管理-完成");
        } else {
            edit.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            editable = true;
            ZhugeUtil.event("收藏-点击管理");
        }
        adapter.setEdit(editable);
    }
}
