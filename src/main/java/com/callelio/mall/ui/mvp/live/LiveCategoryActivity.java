/*
 * Lets the user pick products by browsing a category tree or searching by keyword, and returns the
 * picked items as the activity result. On start it reads any pre-selected list from the intent and
 * fetches the category tree. It builds one top tab per first-level category. Selecting a tab fills
 * the side list with second-level header rows, each followed by its third-level children, then
 * loads products for the first entry. Product pages pass through setSkuList, which marks
 * already-picked items and advances the page counter. The isSearchOperate flag, set by whichever
 * request succeeded last, decides whether load-more continues the search or the category list.
 */
package com.callelio.mall.ui.mvp.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuChoose;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.ui.adapter.CategoryCheckAdapter;
import com.callelio.mall.ui.adapter.CategoryLevelAdapter;
import com.callelio.mall.ui.entity.SectionCategory;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.ui.view.RefreshCustomFooter;
import com.callelio.mall.ui.view.RefreshCustomHeader;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the item-click listener for both the side category adapter and the product adapter;
 * onItemClick tells them apart by adapter type.
 */
public class LiveCategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchContent)
    AppCompatEditText content;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.tabSub)
    RecyclerView tabLayoutSub;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.summary)
    AppCompatTextView summary;
    private CategoryLevelAdapter leftAdapter;
    private CategoryCheckAdapter adapter;
    /**
     * Id of the selected first-level category. It is null until a tab is selected, and it is sent
     * as the parent id of every category product request.
     */
    private String parentId;
    /**
     * Id sent as the tab id of category product requests. It holds a second-level id when that
     * header has no children, otherwise a third-level id.
     */
    private String subId;
    /**
     * Category tree from the last categoryList response, indexed by top tab position.
     */
    private ArrayList<CategoryResult> data;
    /**
     * Picked products, matched to rows by sku id plus warehouse id, and handed back whole by
     * sure().
     */
    private ArrayList<SkuChoose> selected;
    /**
     * Next page number to request: setSkuList sets it to the server's current page and then
     * increments it.
     */
    private int current = 1;
    /**
     * Total page count reported by the server for the current list.
     */
    private int page = 1;
    /**
     * True when the last successful product request was a keyword search, so load-more pages the
     * search rather than the category.
     */
    private boolean isSearchOperate;
    /**
     * Index in the side list of the entry last loaded. nextPage steps forward from it.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_category;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        //默认已选择商品
        if (getIntent() == null) {
            selected = new ArrayList<>();
        } else {
            Serializable data = getIntent().getSerializableExtra("data");
            if (data == null) {
                selected = new ArrayList<>();
            } else {
                // The extra is cast without a type check, so the caller must pass an ArrayList of
                // SkuChoose.
                selected = (ArrayList<SkuChoose>) data;
            }
        }

        // The hint is formatted with the number of picked items, e.g. 3 picked items fill its
        // count placeholder with 3.
        String str = String.format(getString(R.string.live_product_check_hint), selected.size());
        summary.setText(str);

        //一级标题
        tabLayout.addOnTabSelectedListener(tab);

        //右边表格数据
        adapter = new CategoryCheckAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //二级标题
        leftAdapter = new CategoryLevelAdapter(new ArrayList<>());
        leftAdapter.setOnItemClickListener(this);
        tabLayoutSub.setAdapter(leftAdapter);

        //刷新
        refreshLayout.setOnLoadMoreListener(this);
        // The header and footer receive onRefresh and nextPage as callbacks, tying pull gestures
        // to moving between category entries.
        refreshLayout.setRefreshHeader(new RefreshCustomHeader(this, this::onRefresh));
        refreshLayout.setRefreshFooter(new RefreshCustomFooter(this, this::nextPage));


        //加载分类
        autoRefresh();
    }

    @OnClick(R.id.searchButton)
    public void search() {
        // A blank query is ignored.
        if (TextUtils.isEmpty(content.getText().toString())) {
            return;
        }
        // Resetting to page 1 makes setSkuList replace the rows instead of appending.
        current = 1;
        getSearchList(current);
    }

    @OnClick(R.id.sure)
    public void sure() {
        // Returns the whole selection, including items that were pre-selected by the caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", selected));
        finish();
    }

    /**
     * Highlights the tab's icon border and indicator on select and clears them on unselect. On
     * select it also rebuilds the side list for that category.
     */
    TabLayout.OnTabSelectedListener tab = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                CircleImageView view = customView.findViewById(R.id.iv);
                view.setBorderColor(getResources().getColor(R.color.primaryBlueDark));
                customView.findViewById(R.id.positionIndicatorBg).setVisibility(View.VISIBLE);
            }

            //没数据直接返回
            if (data == null) {
                return;
            }
            // Tab positions match list indexes because setData adds one tab per entry in order.
            CategoryResult categoryResult = data.get(tab.getPosition());
            //统计点击分类事件
            ZhugeUtil.event("随时播-查看一级分类", "分类名称", categoryResult.getCategoryName());
            parentId = categoryResult.getId();
            //二级分类列表
            List<CategoryResult> res3 = data.get(tab.getPosition()).getSubCategory();
            ArrayList<SectionCategory> category = new ArrayList<>();
            // Flattens the tree. For example, second-level A with children x and y becomes [A
            // header, x, y]. Child rows carry A's id and A's picture.
            for (CategoryResult result3 : res3) {
                SectionCategory sectionResult = new SectionCategory(true, result3.getCategoryName(), result3.getId()).setPic(result3.getPicUrl());
                category.add(sectionResult);

                for (CategoryResult result : result3.getSubCategory()) {
                    SectionCategory section = new SectionCategory(result3.getId(), result).setPic(result3.getPicUrl());
                    category.add(section);
                }
            }

            leftAdapter.setNewData(category);
            //默认加载第一个标题的内容
            onItemClick(leftAdapter, tabLayoutSub, 0);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                CircleImageView view = customView.findViewById(R.id.iv);
                view.setBorderColor(0);
                customView.findViewById(R.id.positionIndicatorBg).setVisibility(View.GONE);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public void nextPage() {
        // Advances one entry in the flattened list. If that entry is a header with children,
        // onItemClick moves on to its first child.
        onItemClick(leftAdapter, tabLayoutSub, mPosition + 1);
    }

    /**
     * Scans backward for the child row whose category is marked selected and clicks the entry
     * before it. It skips a header when one sits directly above. For example, in [H0, a, H1, b]
     * with b selected at index 3, row 2 is a header, so index 1 (a) is clicked. If no child row is
     * marked, as after loading a header with no children, nothing is requested.
     */
    public void onRefresh() {
        refreshLayout.finishRefresh();
        int position = leftAdapter.getData().size() - 1;
        for (int i = position; i >= 0; i--) {
            if (!leftAdapter.getData().get(i).isHeader) {
                SectionCategory data = leftAdapter.getData().get(i);
                if (data.t.getSelected() == 1) {
                    onItemClick(leftAdapter, tabLayoutSub, leftAdapter.getData().get(i - 1).isHeader ? (i - 2) : i - 1);
                    break;
                }
            }
        }
    }

    /**
     * Callers always pass requirement 1, "DESC" and page size 10. A success clears isSearchOperate
     * so later load-more stays on the category.
     */
    public void getSkuList(String parentId, String tabId, int requirement, String desc, int current, int size) {
        requestApi(Api.categorySkuList(parentId, tabId, requirement, desc, current, size), new UIApiCallBack<HttpResponse<SkuList>>(this) {
            @Override
            public void onSuccess(HttpResponse<SkuList> httpResponse) {
                super.onSuccess(httpResponse);
                isSearchOperate = false;
                setSkuList(httpResponse.getData());
            }

            @Override
            public void onFailure(Throwable t, String message) {
                super.onFailure(t, message);
                loadFailed();
            }
        });
    }

    public void getSearchList(int current) {
        // The page size is fixed at 10, matching the full-page threshold in setSkuList.
        requestApi(Api.productList(content.getText().toString(), current, 10), new UIApiCallBack<HttpResponse<SkuList>>(this) {
            @Override
            public void onSuccess(HttpResponse<SkuList> httpResponse) {
                super.onSuccess(httpResponse);
                isSearchOperate = true;
                setSkuList(httpResponse.getData());
            }

            @Override
            public void onFailure(Throwable t, String message) {
                super.onFailure(t, message);
                loadFailed();
            }
        });
    }

    private void autoRefresh() {
        // Uses a plain ApiCallBack rather than the UIApiCallBack used for product pages. A failure
        // only shows the message and stops the refresh spinner.
        requestApi(Api.categoryList(parentId, subId), new ApiCallBack<HttpResponse<ArrayList<CategoryResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<CategoryResult>> httpResponse) {
                super.onSuccess(httpResponse);
                setData(httpResponse.getData());
            }

            @Override
            public void onFailure(Throwable t, String message) {
                super.onFailure(t, message);
                error(message);
            }
        });
    }

    public void setData(ArrayList<CategoryResult> data) {
        // Assigned before tabs are added because adding the first tab can select it, and the
        // listener reads this list.
        this.data = data;
        tabLayout.removeAllTabs();
        if (data == null || data.isEmpty()) {
            setEmptyView();
            return;
        }

        for (CategoryResult categoryResult : data) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_item_category_with_img);
            View customView = tab.getCustomView();
            if (customView != null) {
                AppCompatTextView tv = customView.findViewById(R.id.tv);
                tv.setText(categoryResult.getCategoryName());
                AppCompatImageView iv = customView.findViewById(R.id.iv);
                GlideApp.with(this)
                        .load(categoryResult.getIconUrl())
                        .error(R.mipmap.error)
                        .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                        .into(iv);
            }

            // With no parentId the tabs are added normally. Otherwise each tab is marked selected
            // only if its id matches parentId, restoring that category.
            if (TextUtils.isEmpty(parentId)) {
                tabLayout.addTab(tab);
            } else {
                tabLayout.addTab(tab, TextUtils.equals(categoryResult.getId(), parentId));
            }
        }
    }

    public void setSkuList(SkuList skuList) {
        refreshLayout.finishRefresh();
        // A missing or empty page shows the empty view and stops load-more.
        if (skuList == null || skuList.getRecords() == null || skuList.getRecords().isEmpty()) {
            setEmptyView();
            return;
        }

        ArrayList<Sku> records = skuList.getRecords();
        current = skuList.getCurrent();
        page = skuList.getPages();

        // Marks rows whose sku id and warehouse id both match a picked entry, so check marks
        // persist across paging, searching and category switches.
        for (Sku sku : records) {
            for (SkuChoose choose : selected) {
                if (TextUtils.equals(sku.getId(), choose.getSkuId()) && TextUtils.equals(sku.getWarehouseId(), choose.getWareroomId())) {
                    sku.setCheck(true);
                }
            }
        }

        // Page 1 replaces the list and scrolls to the top; later pages append.
        if (current == 1) {
            adapter.setNewData(records);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.addData(records);
        }

        // For example, 10 records on page 2 of 3 leave load-more open. Seven records, or page 3 of
        // 3, end it with no more data.
        if (records.size() < 10 || current == page) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        // Turns the page just shown into the next page to fetch, e.g. server page 2 becomes 3.
        current++;
    }


    /** A failed page stops both spinners and offers the load-more row again. */
    private void loadFailed() {
        adapter.loadMoreFail();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(false);
    }

    public void error(String message) {
        Utils.showToast(message);
        refreshLayout.finishRefresh();
    }

    private void setEmptyView() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        // Inflated against the list's parent for layout params but not attached. The adapter owns
        // it as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            //切换二级标题
            if (adapter instanceof CategoryLevelAdapter) {
                mPosition = position;
                // The picture of the clicked entry is shown in the currently selected top tab's
                // custom view.
                int currentTabPosition = tabLayout.getSelectedTabPosition();
                View customView = tabLayout.getTabAt(currentTabPosition).getCustomView();
                View positionBg = customView.findViewById(R.id.positionIndicatorBg);

                if (leftAdapter.getData().isEmpty()) {
                    positionBg.setVisibility(View.GONE);
                    setEmptyView();
                }

                SectionCategory itemRes3 = leftAdapter.getData().get(position);
                List<SectionCategory> data = leftAdapter.getData();

                // Flags every row sharing the clicked row's parentId as selected and clears the
                // selected mark on all child categories, so only one child is marked afterwards.
                for (SectionCategory res3 : data) {
                    res3.setSelected(TextUtils.equals(res3.getParentId(), itemRes3.getParentId()));
                    if (!res3.isHeader) {
                        res3.t.setSelected(0);
                    }
                }

                // The indicator picture is shown only when the entry's picture is a web URL;
                // otherwise the background is hidden.
                if (Utils.isWebUrl(itemRes3.getPic())) {
                    positionBg.setVisibility(View.VISIBLE);
                    AppCompatImageView iv = customView.findViewById(R.id.positionIndicator);
                    GlideApp.with(this)
                            .load(itemRes3.getPic())
                            .error(R.mipmap.error)
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                            .into(iv);
                } else {
                    positionBg.setVisibility(View.GONE);
                }

                CategoryResult t;
                if (itemRes3.isHeader) {
                    // A header that is last or directly followed by another header has no
                    // children, so products are loaded for the second-level id itself.
                    if (position + 1 >= leftAdapter.getData().size() || leftAdapter.getData().get(position + 1).isHeader) {
                        itemRes3.setSelected(true);
                        leftAdapter.notifyDataSetChanged();
                        this.subId = itemRes3.getParentId();
                        current = 1;
                        getSkuList(parentId, subId, 1, "DESC", 1, 10);
                        return;
                    }
                    // A header with children loads its first child instead. mPosition moves to
                    // that child so nextPage continues after it.
                    mPosition = position + 1;
                    t = leftAdapter.getData().get(position + 1).t;
                    t.setSelected(1);
                    ZhugeUtil.event("随时播-查看二级分类", "分类名称", itemRes3.header);
                } else {
                    t = itemRes3.t;
                    t.setSelected(1);
                    ZhugeUtil.event("随时播-查看三级分类", "分类名称", itemRes3.t.getCategoryName());
                }
                leftAdapter.notifyDataSetChanged();

                this.subId = t.getId();
                current = 1;
                getSkuList(parentId, subId, 1, "DESC", 1, 10);
            }
            //切换商品
            else if (adapter instanceof CategoryCheckAdapter) {
                Sku sku = (Sku) adapter.getData().get(position);
                sku.setCheck(!sku.isCheck());
                // The payload 1 requests a partial rebind of just that row.
                adapter.notifyItemChanged(position, 1);

                // Checking adds a SkuChoose built from the row. Unchecking removes every entry
                // with the same sku id and warehouse id, using the iterator so removal during
                // traversal is allowed.
                if (sku.isCheck()) {
                    selected.add(new SkuChoose(sku.getId(), sku.getWarehouseId(),sku.getWarehouseName(),sku.getTitle(), sku.getPrice(), sku.getPriceUnit(), sku.getImages()));
                } else {
                    Iterator<SkuChoose> iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        SkuChoose choose = iterator.next();
                        if (TextUtils.equals(sku.getId(), choose.getSkuId()) && TextUtils.equals(sku.getWarehouseId(), choose.getWareroomId())){
                            iterator.remove();
                        }
                    }
                }

                String str = String.format(getString(R.string.live_product_check_hint), selected.size());
                summary.setText(str);
            }
        }catch (Exception e){
            //越界或视图缺失时忽略
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues whichever list last loaded successfully, starting from the page stored in
        // current.
        if (isSearchOperate) {
            getSearchList(current);
        } else {
            getSkuList(parentId, subId, 1, "DESC", current, 10);
        }
    }
}
