/*
 * Lets the user edit the shop's operate type, name and address. The current values are loaded from
 * PreferenceUtil, and the operate type is picked from a dialog. Save validates the input,
 * snapshots the values into the sent fields and hands them to ProfileUpdatePresenter. The
 * presenter calls back success() or error(). The save view's checked state serves as its enabled
 * flag: it is unchecked while a request is pending and re-checked on error. On success the
 * snapshot is written to preferences and the activity finishes with RESULT_OK, which
 * ProfileActivity uses to refresh its shop section.
 */
package com.callelio.mall.ui.mvp.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;

import java.util.Objects;

public class ProfileUpdateActivity extends BaseMvpActivity<ProfileUpdatePresenter> implements ProfileUpdateContract.View {

    @BindView(R.id.accountName)
    AppCompatTextView accountName;
    @BindView(R.id.operateType)
    AppCompatTextView operateType;
    @BindView(R.id.shopName)
    AppCompatEditText shopName;
    @BindView(R.id.shopAddress)
    AppCompatEditText shopAddress;
    @BindView(R.id.save)
    CheckableTextView save;

    /**
     * The 1-based operate type currently shown; 0 or less means none has been chosen yet.
     */
    private int type;

    /**
     * The values of the last submitted request, so success() stores exactly what was sent even if
     * the fields were edited afterwards.
     */
    private int sentType;
    private String sentName;
    private String sentAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_update;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.update_shop);

        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        accountName.setText(preferenceUtil.getMobile());

        type = preferenceUtil.getOperateType();
        final String[] types = getResources().getStringArray(R.array.operateType);
        // Same 1-based mapping as in ProfileActivity; an out-of-range type leaves the label blank.
        if (type > 0 && types.length >= type) {
            operateType.setText(types[type - 1]);
        }
        shopName.setText(preferenceUtil.getShop());
        shopAddress.setText(preferenceUtil.getShopAddress());

        // Moves the cursor to the end of any prefilled text.
        if (!TextUtils.isEmpty(preferenceUtil.getShop())) shopName.setSelection(preferenceUtil.getShop().length());
        if (!TextUtils.isEmpty(preferenceUtil.getShopAddress())) shopAddress.setSelection(preferenceUtil.getShopAddress().length());
    }

    @OnClick(R.id.operateType)
    protected void choose() {
        new AlertDialog.Builder(this)
                .setItems(R.array.operateType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index is 0-based, so picking the third item (which = 2)
                        // stores type 3.
                        type = which + 1;
                        operateType.setText(getResources().getStringArray(R.array.operateType)[which]);
                        ZhugeUtil.event("店铺资料-更改店铺信息-更改经营类型");
                    }
                })
                .show();
    }

    @OnClick(R.id.save)
    protected void update() {
        // An unchecked save view means a request is pending, so repeat taps do nothing.
        if (!save.isChecked()) {
            return;
        }
        if (type <= 0) {
            Utils.showToast(getString(R.string.operate_type_hint));
            return;
        }
        // requireNonNull throws NullPointerException if the field returns no Editable.
        final String name = Objects.requireNonNull(shopName.getText()).toString();
        if (Utils.isEmpty(name, getString(R.string.shop_name_hint))) {
            return;
        }
        final String address = Objects.requireNonNull(shopAddress.getText()).toString();
        if (Utils.isEmpty(address, getString(R.string.shop_address_hint))) {
            return;
        }
        // The snapshot is taken before the request starts, so success() stores these exact values.
        sentType = type;
        sentName = name;
        sentAddress = address;
        getPresenter().update(type, name, address);
        // Unchecked only after validation passes; error() checks it again so the user can retry.
        save.setChecked(false);
        ZhugeUtil.event("店铺资料-更改店铺信息-保存");
    }

    @Override
    public void success() {
        // Preferences change only on success. Values are the ones passed to update().
        PreferenceUtil.getInstance().setOperateType(sentType);
        PreferenceUtil.getInstance().setShop(sentName);
        PreferenceUtil.getInstance().setShopAddress(sentAddress);

        // RESULT_OK is what ProfileActivity checks before it reloads the shop fields.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void error(String message) {
        Utils.showToast(message);
        // Re-enables save after a failure; success() finishes the activity instead.
        save.setChecked(true);
    }

    @Override
    protected ProfileUpdatePresenter createPresenter() {
        return new ProfileUpdatePresenter();
    }
}
