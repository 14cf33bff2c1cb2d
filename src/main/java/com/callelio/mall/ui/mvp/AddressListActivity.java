/*
 * Manages the user's addresses, loading them over the network and displaying them from the local
 * database. A refresh fetches the list from the API and stores it through DaoFactory. Whether the
 * request succeeds or fails, updateView then re-reads the database, so saved addresses still
 * appear after a failed request. When the intent extra "boolean" is true, tapping an address
 * requests a city key for that address and the sku ids. If the address lies in the current
 * preference city, the address is returned; otherwise the city is switched, a city_change
 * broadcast is sent, and the address is returned with the flag set to true. Adding and editing
 * both open AddressActivity with request code 1, and a RESULT_OK reply reloads the list from the
 * database.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.adapter.ListAddressAdapter;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.mvp.address.AddressActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnOperateCallback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private ListAddressAdapter adapter;
    /**
     * Sent to the server together with the chosen address id in the city-key request.
     */
    private String[] skuIds;//商品id
    /**
     * Forwarded to AddressActivity as the "text" extra for both adding and editing.
     */
    private String wareroomIds;
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestApi(Api.addressList(), new ApiCallBack<HttpResponse<ArrayList<Address>>>() {
                @Override
                public void onSuccess(HttpResponse<ArrayList<Address>> address) {
                    super.onSuccess(address);
                    refreshLayout.setRefreshing(false);
                    // The fetched list is stored first, so updateView reads it back from the
                    // database.
                    DaoFactory.getAddress(AddressListActivity.this).saveAll(address.getData());
                    updateView();
                }
                @Override
                public void onFailure(Throwable t, String hint) {
                    super.onFailure(t, hint);
                    // A failure still stops the spinner and shows whatever the database already
                    // holds.
                    refreshLayout.setRefreshing(false);
                    updateView();
                }
            });
        }
    };

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_refresh_list;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_address);//地址管理
        AppCompatTextView tvMenu = getCustomActionBar().findViewById(R.id.menu);//添加新地址
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText(getString(R.string.mine_address_add));
        tvMenu.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        // With no intent, the adapter is never created and no refresh starts; onActivityResult
        // checks for the null adapter for this reason.
        if (getIntent() == null) {
            return;
        }
        // True means select mode, in which tapping a row returns that address to the caller.
        final boolean select = getIntent().getBooleanExtra("boolean", false);
        skuIds = getIntent().getStringArrayExtra("data");//商品id
        wareroomIds = getIntent().getStringExtra("wareroom_id");
        adapter = new ListAddressAdapter(new ArrayList<>());
        adapter.setOnOperateCallback(this);
        recyclerView.setAdapter(adapter);
        // Row taps act only in select mode, while the edit button always works through
        // onClick(int).
        if (select) {
            adapter.setOnItemClickListener(this);
        }
        //刷新地址列表
        autoRefresh();
    }

    /**
     * 从数据库刷新列表，无地址时显示空白页面
     */
    private void updateView() {
        List<AddressItem> addresses = DaoFactory.getAddress(this).findAll();//数据库查询
        // An empty result clears the adapter data and shows the empty page instead of the list.
        if (addresses.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.page_empty_view,
                    (ViewGroup) recyclerView.getParent(), false);
            adapter.setNewData(null);
            adapter.setEmptyView(view);
        } else {
            adapter.setNewData(addresses);
        }
    }

    /**
     * 刷新地址列表
     */
    private void autoRefresh() {
        // The spinner is set through post so that it runs after layout, while the request itself
        // starts at once on the next line.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        mOnRefreshListener.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used for both adding and editing, with RESULT_OK reloads the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {//返回地址列表刷新
            ZhugeUtil.event("店铺资料-更多地址-添加新地址-保存");
            if (adapter != null) {
                updateView();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter is raw, so the item needs a cast.
        AddressItem addressItem = (AddressItem) adapter.getData().get(position);
        // The body serialises the address id and skuIds to JSON with Gson.
        requestApi(Api.cityKey(new Gson().toJson(new UniversalRequestBody.City(addressItem.getId(),
                skuIds))), new UIApiCallBack<HttpResponse<CityKeyResult>>(this) {
            @Override
            public void onSuccess(HttpResponse<CityKeyResult> cityKey) {
                super.onSuccess(cityKey);
                PreferenceCityUtil instance = PreferenceCityUtil.getInstance();
                // The stored city id is compared as a string with the address's city id; a match
                // returns the address with "boolean" set to false.
                if (TextUtils.equals(String.valueOf(instance.getCityId()), addressItem.getCityId())) {
                    setResult(RESULT_OK, new Intent().putExtra("boolean", false)
                            .putExtra("data", addressItem));
                    finish();
                } else {
                    // On a mismatch, Utils.cityChange receives the new city id, its area name and
                    // a callback. The callback broadcasts the city change and returns the address
                    // with "boolean" set to true.
                    Utils.cityChange(instance, cityKey.getData().getId(), cityKey.getData().getAreaName(), () -> {
                        LocalBroadcastUtil.sendBroadcast("android.intent.action.city_change");
                        AddressListActivity.this.setResult(RESULT_OK, new Intent().putExtra("boolean", true)
                                .putExtra("data", addressItem));
                        AddressListActivity.this.finish();
                        });
                    }
                }

        });
    }

    @Override
    public void onClick(View view) {
        // Views are dispatched by id, and only the action-bar menu is handled.
        switch (view.getId()) {
            case R.id.menu://添加新地址
                startActivityForResult(new Intent(this, AddressActivity.class)
                        .putExtra("text", wareroomIds), 1);
                ZhugeUtil.event("店铺资料-更多地址-添加新地址");
                break;
            default:
        }
    }

    /**
     * Called from the edit button: the selected AddressItem is passed as "data" so that
     * AddressActivity edits it, whereas adding passes no "data".
     */
    @Override
    public void onClick(int position) {
        startActivityForResult(new Intent(this, AddressActivity.class).putExtra("text", wareroomIds)
                .putExtra("data", (Serializable) adapter.getData().get(position)), 1);
        ZhugeUtil.event("店铺资料-更多地址-编辑");
    }
}
