/*
 * Shows the account's profile. The mobile number, operate type, shop name and shop address come
 * from PreferenceUtil, and the receiver details come from the default address in the DAO. The shop
 * section is filled in initView and refilled when ProfileUpdateActivity, started with request code
 * 1, returns RESULT_OK. The address section is re-read on every onResume, so changes made in
 * AddressListActivity appear when the user returns. Each click also logs an analytics event
 * through ZhugeUtil.
 */
package com.callelio.mall.ui.mvp.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.ZhugeUtil;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.accountName)
    AppCompatTextView accountName;
    @BindView(R.id.operateType)
    AppCompatTextView operateType;
    @BindView(R.id.shopName)
    AppCompatTextView shopName;
    @BindView(R.id.shopAddress)
    AppCompatTextView shopAddress;

    @BindView(R.id.receiver)
    AppCompatTextView receiver;
    @BindView(R.id.contact)
    AppCompatTextView contact;
    @BindView(R.id.district)
    AppCompatTextView district;
    @BindView(R.id.districtDetail)
    AppCompatTextView districtDetail;
    @BindView(R.id.logistics)
    AppCompatTextView logistics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_profile);

        accountName.setText(PreferenceUtil.getInstance().getMobile());
        updateShop();
    }

    private void updateShop() {
        int type = PreferenceUtil.getInstance().getOperateType();
        final String[] types = getResources().getStringArray(R.array.operateType);
        // The operate type is a 1-based index into the string array: with 3 entries, type 2 shows
        // types[1]. Type 0, a negative type or type 4 leaves the text as it is.
        if (type > 0 && types.length >= type) {
            operateType.setText(types[type - 1]);
        }
        shopName.setText(PreferenceUtil.getInstance().getShop());
        shopAddress.setText(PreferenceUtil.getInstance().getShopAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in shop(); a cancelled update leaves the shown
        // values untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            updateShop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; when there is no default address, every receiver field is cleared
        // rather than left stale.
        final AddressItem address = DaoFactory.getAddress(this).findDefault(false);
        if (address == null) {
            receiver.setText(null);
            contact.setText(null);
            district.setText(null);
            districtDetail.setText(null);
            logistics.setText(null);
        } else {
            receiver.setText(address.getName());
            contact.setText(address.getPhone());
            // A null or empty district becomes "" so that it is not printed as "null"; province
            // and city are passed through unguarded.
            district.setText(String.format(getString(R.string.province_city_area), address.getProvince(), address.getCity(),
                    TextUtils.isEmpty(address.getDistrict()) ? "" : address.getDistrict()));
            districtDetail.setText(address.getDetail());
            logistics.setText(address.getLogistics());
        }
    }

    @OnClick(R.id.updateShop)
    protected void shop() {
        // Its result arrives in onActivityResult, which refreshes the shop section only for
        // request code 1 with RESULT_OK.
        startActivityForResult(new Intent(this, ProfileUpdateActivity.class), 1);
        ZhugeUtil.event("店铺资料-更改店铺信息");
    }

    @OnClick(R.id.moreAddress)
    protected void more() {
        startActivity(new Intent(this, AddressListActivity.class));
        ZhugeUtil.event("店铺资料-更多地址");
    }
}
