/*
 * Lists bound city partners with name and phone, and marks the one whose id matches the partner id
 * held by PreferenceUtil.
 */
package com.callelio.mall.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.CityPartner;
import com.callelio.mall.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 已绑定的城市合伙人（商城），当前所选的显示勾选
 */
public class CityPartnerAdapter extends BaseQuickAdapter<CityPartner, BaseViewHolder> {

    public CityPartnerAdapter(ArrayList<CityPartner> data) {
        super(R.layout.list_item_city_partner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityPartner item) {
        // TextUtils.equals treats two nulls as equal. When no id is stored, a partner whose id is
        // null is therefore marked.
        helper.setText(R.id.name, item.getName())
                .setText(R.id.phone, item.getPhone())
                .setVisible(R.id.check, TextUtils.equals(item.getId(), PreferenceUtil.getInstance().getCPid()));
    }
}
