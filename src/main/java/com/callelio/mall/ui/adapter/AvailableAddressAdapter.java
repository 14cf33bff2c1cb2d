/*
 * Lists selectable unloading addresses, one text row per Address, and passes the tapped row's
 * address text and id to the registered callback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.ui.callback.OnAvailableAddressCallback;

import java.util.ArrayList;

/**
 * 可选卸货地址，点击回调地址与id
 */
public class AvailableAddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {
    private OnAvailableAddressCallback callback;

    public AvailableAddressAdapter(ArrayList<Address> data) {
        super(R.layout.list_item_available_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        helper.setText(R.id.tv, item.getAddress());
        // The listener is set again on every bind, so a recycled row reports the Address it shows
        // now. Taps do nothing until a callback is set.
        helper.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onChange(item.getAddress(), item.getId());
        });
    }

    public void setOnAvailableAddressCallback(OnAvailableAddressCallback callback) {
        this.callback = callback;
    }
}
