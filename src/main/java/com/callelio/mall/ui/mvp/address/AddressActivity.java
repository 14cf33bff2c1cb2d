/*
 * Screen for adding or editing a delivery address, driven by AddressPresenter. initView reads an
 * order id and warehouse ids from the intent, asks the presenter for the area tree, and, when a
 * serialized AddressItem arrives under "data", fills the form and switches to update mode with a
 * visible delete action. The tree delivered to areaSuccess feeds a three-level CityPicker, and the
 * chosen district id is passed to AvailableAddressActivity, whose result sets the detail text and
 * unloadId. Save validates the form and sends it through the presenter; editSuccess or delSuccess
 * then mirrors the change into the local DAO and finishes with RESULT_OK.
 */
package com.callelio.mall.ui.mvp.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.entity.AreaResult;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.citypicker.CityPicker;
import com.callelio.mall.ui.view.citypicker.CityPickerData;
import com.callelio.mall.ui.view.citypicker.OnCityPickerItemClickListener;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AddressActivity extends BaseMvpActivity<AddressPresenter> implements AddressContract.View, View.OnClickListener {

    @BindView(R.id.receiver)
    AppCompatEditText receiver;
    @BindView(R.id.mobile)
    AppCompatEditText mobile;
    @BindView(R.id.district)
    AppCompatTextView district;
    @BindView(R.id.districtDetail)
    AppCompatTextView districtDetail;
    @BindView(R.id.logistics)
    AppCompatEditText logistics;
    @BindView(R.id.setDefault)
    SwitchCompat isDefault;
    @BindView(R.id.save)
    CheckableTextView save;

    /**
     * Empty until areaSuccess replaces it with the converted tree; cityChoose checks for emptiness
     * to decide whether to fetch again instead of opening the picker.
     */
    ArrayList<CityPickerData> areas = new ArrayList<>();
    /**
     * Names and ids of the chosen province, city and district, filled from the edited item or from
     * the picker. id stays null for a new address. unloadId comes from the item or from
     * AvailableAddressActivity's result.
     */
    private String strP, strC, strD, strPid, strCid, strDid, id, unloadId;
    /**
     * Kept so cityChoose can repeat the same area request if the first one has not filled areas.
     */
    private String orderId, wareroomIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected AddressPresenter createPresenter() {
        return new AddressPresenter();
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.add_address);
        // The action bar's menu view doubles as the delete button. It stays hidden for a new
        // address and is shown only once an item is loaded.
        AppCompatTextView del = getCustomActionBar().findViewById(R.id.menu);
        del.setText(getString(R.string.delete));
        del.setVisibility(View.GONE);
        del.setOnClickListener(this);

        // 获取区域数据
        orderId = getIntent().getStringExtra("id");
        wareroomIds = getIntent().getStringExtra("text");
        getPresenter().areaList(wareroomIds, orderId);

        if (getIntent() == null) {
            return;
        }

        AddressItem item = (AddressItem) getIntent().getSerializableExtra("data");
        if (item == null) {
            return;
        }

        setBarTitle(R.string.update_address);
        del.setVisibility(View.VISIBLE);
        id = item.getId();
        receiver.setText(item.getName());
        mobile.setText(item.getPhone());
        // A null or empty district is replaced by "", so the three-slot format still gets its
        // third argument.
        String district_ = String.format(getString(R.string.province_city_area), item.getProvince()
                , item.getCity(), TextUtils.isEmpty(item.getDistrict()) ? "" : item.getDistrict());
        district.setText(district_);
        districtDetail.setText(item.getDetail());
        logistics.setText(item.getLogistics());
        // Only used == 1 turns the switch on; any other value leaves it off.
        isDefault.setChecked(item.getUsed() == 1);

        strPid = item.getProvinceId();
        strP = item.getProvince();
        strCid = item.getCityId();
        strC = item.getCity();
        strDid = item.getDistrictId();
        strD = !TextUtils.isEmpty(item.getDistrict()) ? item.getDistrict() : "";
        unloadId = item.getUnloadId();
    }

    @OnClick(R.id.district)
    protected void cityChoose() {
        // With no area data the tap only starts a new fetch and returns, so the user has to tap
        // again once areaSuccess has run.
        if (areas.isEmpty()) {
            getPresenter().areaList(wareroomIds, orderId);
            return;
        }

        CityPicker picker = new CityPicker(areas, this);
        picker.showCityPicker();
        picker.setOnCustomCityPickerItemClickListener(new OnCityPickerItemClickListener() {
            @Override
            public void onSelected(CityPickerData province, CityPickerData city, CityPickerData area) {
                // The stored selection changes only when all three levels are chosen, so a partial
                // pick keeps the previous values.
                if (province != null && city != null && area != null) {
                    strP = province.getName();
                    strPid = province.getId();
                    strC = city.getName();
                    strCid = city.getId();
                    strD = area.getName();
                    strDid = area.getId();
                    district.setText(String.format(getString(R.string.province_city_area), strP, strC, strD));
                }
            }
        });
    }

    @OnClick(R.id.districtDetail)
    protected void districtDetail() {
        // Requires all three names, unlike save, which checks only province and city. The district
        // id is what the next screen uses to look up addresses.
        if (TextUtils.isEmpty(strP) || TextUtils.isEmpty(strC) || TextUtils.isEmpty(strD)) {
            Utils.showToast(getString(R.string.district_hint));
            return;
        }

        // Request code 1 is the one onActivityResult matches. The current detail text goes along
        // so it can prefill the edit box.
        startActivityForResult(new Intent(this, AvailableAddressActivity.class)
                .putExtra("id", strDid)
                .putExtra("data", districtDetail.getText().toString()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // If the other screen returned typed text without an "id" extra, this becomes null,
            // which later makes the last editAddress argument -1.
            unloadId = data.getStringExtra("id");
            districtDetail.setText(data.getStringExtra("text"));
        }
    }

    @OnClick(R.id.save)
    protected void save() {
        // The save view's checked state acts as a gate. It is cleared after a request is sent and
        // set again by error, so taps while a request is pending return here.
        if (!save.isChecked()) {
            return;
        }

        String name = Objects.requireNonNull(receiver.getText()).toString();
        if (Utils.isEmpty(name, getString(R.string.receiver_hint))) {
            return;
        }

        String phoneNumber = Objects.requireNonNull(mobile.getText()).toString();
        if (Utils.isEmpty(phoneNumber, getString(R.string.receiver_mobile_hint))) {
            return;
        }

        // Format check on the same mobile text that passed the emptiness check above.
        if (!Utils.isPhoneNumber(Objects.requireNonNull(mobile.getText()).toString())) {
            Utils.showToast(getString(R.string.login_mobile_verify_hint));
            return;
        }

        if (TextUtils.isEmpty(strP) || TextUtils.isEmpty(strC)) {
            Utils.showToast(getString(R.string.district_hint));
            return;
        }

        String detail = Objects.requireNonNull(districtDetail.getText()).toString();
        if (Utils.isEmpty(detail, getString(R.string.district_detail_hint))) {
            return;
        }

        // isDefault maps to 1 or -1, and the last argument follows unloadId. For example, a
        // default address with no unloadId sends 1 and -1; a non-default address with one sends -1
        // and 1.
        getPresenter().editAddress(id, receiver.getText().toString(), mobile.getText().toString(),
                strPid, strP, strCid, strC, strDid, strD, districtDetail.getText().toString(),
                logistics.getText().toString(), isDefault.isChecked() ? 1 : -1, unloadId,
                TextUtils.isEmpty(unloadId) ? -1 : 1);
        // Blocks further saves until error re-checks the button or editSuccess finishes the
        // screen.
        save.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu) {
            // Reachable only in update mode, because the menu is shown only after id is set from
            // the item.
            getPresenter().delAddress(id);
        }
    }

    @Override
    public void delSuccess(String id_) {
        // Removes the local copy using the id the presenter reports back.
        DaoFactory.getAddress(this).delete(id_);
        Utils.showToast(getString(R.string.delete_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void editSuccess(String id_) {
        // Stores a local copy under the server-returned id, with the same 1/-1 flags that were
        // sent in save.
        DaoFactory.getAddress(this).save(new AddressItem(id_, receiver.getText().toString(),
                mobile.getText().toString(), strPid, strP, strCid, strC, strDid, strD,
                districtDetail.getText().toString(), logistics.getText().toString(),
                isDefault.isChecked() ? 1 : -1, unloadId, TextUtils.isEmpty(unloadId) ? -1 : 1));
        Utils.showToast(getString(R.string.save_success));
        ZhugeUtil.event("店铺资料-更改地址");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void areaSuccess(ArrayList<AreaResult> address) {
        // Rebuilds the province → city → district hierarchy as CityPickerData nodes, copying each
        // id and name and attaching child lists with setList.
        ArrayList<CityPickerData> datas = new ArrayList<>();
        for (AreaResult a : address) {
            CityPickerData p = new CityPickerData(a.getId(), a.getAreaName());
            List<CityPickerData> cities = new ArrayList<>();
            for (AreaResult c : a.getCityList()) {
                CityPickerData c1 = new CityPickerData(c.getId(), c.getAreaName());
                List<CityPickerData> area = new ArrayList<>();
                for (AreaResult d : c.getAreList()) {
                    area.add(new CityPickerData(d.getId(), d.getAreaName()));
                }
                c1.setList(area);
                cities.add(c1);
            }
            p.setList(cities);
            datas.add(p);
        }

        // Replaced as a whole, so a second response overwrites the first instead of appending to
        // it.
        areas = datas;
    }

    @Override
    public void error(String m) {
        Utils.showToast(m);
        // Re-enables save after a failed request. A failed area or delete request also reaches
        // here and checks the button.
        save.setChecked(true);
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
