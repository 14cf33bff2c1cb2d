/*
 * Binds saved addresses to list rows. Each row shows an initial, the name and phone, a default
 * mark, the province, city and detail, and a logistics hint. Tapping the row's edit button passes
 * the current position to the OnOperateCallback.
 */
package com.callelio.mall.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.ui.callback.OnOperateCallback;

import java.util.List;

public class ListAddressAdapter extends BaseQuickAdapter<AddressItem, BaseViewHolder> {
    private OnOperateCallback mOnOperateCallback;

    public ListAddressAdapter(List<AddressItem> addresses) {
        super(R.layout.list_item_address, addresses);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressItem item) {
        // An empty name shows the R.string.name text; otherwise the first character is shown, so
        // "Ana" displays "A".
        helper.setText(R.id.title, TextUtils.isEmpty(item.getName())
                ? mContext.getString(R.string.name) : String.valueOf(item.getName().charAt(0)))
                .setText(R.id.namePhone, String.format(mContext.getString(R.string.name_phone), item.getName(),
                        item.getPhone()))//联系人姓名手机号
                .setGone(R.id.mark, item.getUsed() == 1)//默认标识
                .setText(R.id.detail, String.format(mContext.getString(R.string.province_city_area),
                        item.getProvince(), item.getCity(), item.getDetail()))//地址详情 =》省市区
                .setText(R.id.logistics, String.format(mContext.getString(R.string.logistics_used_hint),
                        TextUtils.isEmpty(item.getLogistics()) ? "" : item.getLogistics()))//物流
                .setOnClickListener(R.id.edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires setOnOperateCallback to have been called before the button is
                        // tapped.
                        mOnOperateCallback.onClick(helper.getLayoutPosition());
                    }
                });
    }

    public void setOnOperateCallback(OnOperateCallback onOperateCallback) {
        mOnOperateCallback = onOperateCallback;
    }
}
