/*
 * A bottom sheet that lists the locally saved addresses and lets the user move an order to one of
 * them. The list is reloaded from DaoFactory's address store on every onResume, so edits made in
 * AddressActivity, opened through the adapter's operate callback, appear on return. Tapping an
 * address whose city is allowed sends changeAddress for the order; on success it runs the optional
 * callback, shows a toast and closes. Any other address only shows a warning toast.
 */
package com.callelio.mall.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.adapter.ListAddressAdapter;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.address.AddressActivity;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogAddress extends BottomSheetDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnOperateCallback {

    private String orderId;
    private ListAddressAdapter adapter;
    private String cityIds;
    private OnSimpleCallback callback;

    /**
     * Arguments go in a Bundle so the fragment keeps them if the system recreates it; onCreate
     * reads them back.
     */
    public static DialogAddress newInstance(String orderId, String CityIds) {
        DialogAddress fragment = new DialogAddress();
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        bundle.putString("data", CityIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.orderId = bundle.getString("id");
            this.cityIds = bundle.getString("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_change_address, null);
        View close = view.findViewById(R.id.close);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        close.setOnClickListener(this);
        // The adapter starts empty and is filled in onResume.
        rv.setAdapter(adapter = new ListAddressAdapter(new ArrayList<>()));
        adapter.setOnOperateCallback(this);
        adapter.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<AddressItem> addressItems = DaoFactory.getAddress(requireActivity()).findAll();
        adapter.setNewData(addressItems);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AddressItem item = (AddressItem) adapter.getData().get(position);
        // Example: cityIds "10, 205-1" splits into 10 and 205-1, so a city id of 205 is rejected
        // unless it equals the current city id from PreferenceCityUtil.
        String id = item.getCityId();
        // Accepts the address if its city is the saved current city, or if cityIds contains it.
        // cityIds is split into whole ids, and each id is compared exactly.
        if (TextUtils.equals(id, String.valueOf(PreferenceCityUtil.getInstance().getCityId()))
                || (!TextUtils.isEmpty(cityIds) && Arrays.asList(cityIds.split("[^\\w-]+")).contains(id))) {
            // The request body pairs the order id with the chosen address's id.
            String address = new Gson().toJson(new UniversalRequestBody.OrderAddress(
                    this.orderId,
                    item.getId()
            ));
            ApiHelper.request(Api.changeAddress(address), new ApiCallBack<HttpResponse<String>>() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    super.onSuccess(response);
                    if(DialogAddress.this.callback != null){
                        DialogAddress.this.callback.onResult();
                    }
                    Utils.showToast(getString(R.string.edit_success));
                    // dismissAllowingStateLoss closes the sheet even if the reply arrives after
                    // the host has saved its state, where dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }, requireActivity());
        }else{
            Utils.showLongToast(getString(R.string.address_not_available_));
        }
    }

    @Override
    public void onDestroyView() {
        ApiHelper.cancel(this);
        super.onDestroyView();
    }

    /**
     * Operate callback from the adapter: opens AddressActivity with the order id as text and the
     * tapped AddressItem as a Serializable extra.
     */
    @Override
    public void onClick(int position) {
        startActivity(new Intent(requireActivity(), AddressActivity.class)
                .putExtra("id", String.valueOf(this.orderId))
                .putExtra("data", (Serializable) adapter.getData().get(position)));
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public DialogAddress setOnAddressChangeCallback(OnSimpleCallback callback){
        this.callback = callback;
        return this;
    }
}
