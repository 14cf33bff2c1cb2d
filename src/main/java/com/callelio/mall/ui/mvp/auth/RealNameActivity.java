/*
 * Shows the real-name verification state of three items (business license image, ID card image and
 * supervision code) plus an optional list of further entries. On start it asks the presenter for
 * the auth info. setAuthInfo then fills the views and keeps the result in data. Tapping any item
 * or the submit button opens RealNameUploadActivity with that result. A RESULT_OK return for
 * request code 1 fetches the info again, so the screen shows what was just uploaded.
 */
package com.callelio.mall.ui.mvp.auth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.entity.RealNameAuthResult;
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.ui.adapter.TextAuthAdapter;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.Utils;

public class RealNameActivity extends BaseMvpActivity<RealNamePresenter>
        implements RealNameContract.View {

    @BindView(R.id.licenseTitle)
    CheckableTextView licenseTitle;
    @BindView(R.id.license)
    AppCompatImageView license;
    @BindView(R.id.cardTitle)
    CheckableTextView cardTitle;
    @BindView(R.id.card)
    AppCompatImageView card;
    @BindView(R.id.codeTitle)
    CheckableTextView codeTitle;
    @BindView(R.id.code)
    AppCompatTextView code;
    @BindView(R.id.authListLayout)
    View authListLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.submit)
    CheckableTextView submit;

    /**
     * Null until the first setAuthInfo call. A tap before then passes null to the upload screen,
     * which then keeps its layout defaults.
     */
    private RealNameAuthResult data;

    @Override
    protected void initView() {
        setBarTitle(R.string.real_name_auth);
        getPresenter().getAuthInfo();
    }

    /**
     * All four ids share this handler, so tapping any item opens the same upload screen rather
     * than one for that item.
     */
    @OnClick({R.id.submit, R.id.businessLicense, R.id.idCard, R.id.supervisorCode})
    void submit() {
        // Request code 1 must match the check in onActivityResult, or the return would not trigger
        // a refresh.
        startActivityForResult(new Intent(this, RealNameUploadActivity.class)
                .putExtra("text", getString(R.string.upload_again))
                .putExtra("data", data), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload screen sets RESULT_OK only through successWithFinish. A back press returns
        // RESULT_CANCELED and skips the refetch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getPresenter().getAuthInfo();
        }
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void setAuthInfo(RealNameAuthResult data) {
        this.data = data;
        // A title is checked when its item is missing: either the object is null or its image URL
        // is empty.
        licenseTitle.setChecked(data.getBusiness() == null || TextUtils.isEmpty(data.getBusiness().getImageUrl()));
        // The placeholder is used only when getBusiness() is null. Otherwise its URL is loaded as
        // is. The same pattern applies to the ID card below.
        Glide.with(this)
                .load(data.getBusiness() != null ? data.getBusiness().getImageUrl() : R.mipmap.place_holder_business_license)
                .override(720, 440)
                .into(license);
        cardTitle.setChecked(data.getIdCard() == null || TextUtils.isEmpty(data.getIdCard().getImageUrl()));
        Glide.with(this)
                .load(data.getIdCard() != null ? data.getIdCard().getImageUrl() : R.mipmap.place_holder_id_card)
                .override(720, 440)
                .into(card);
        codeTitle.setChecked(data.getSupperCode() == null || TextUtils.isEmpty(data.getSupperCode().getSupervisionCode()));
        code.setText(data.getSupperCode() != null ? data.getSupperCode().getSupervisionCode() : null);
        if (data.getAuthList() == null || data.getAuthList().isEmpty()) {
            authListLayout.setVisibility(View.GONE);
        } else {
            authListLayout.setVisibility(View.VISIBLE);
            // The first result creates the adapter. Later refreshes reuse it through setNewData
            // instead of replacing it.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new TextAuthAdapter(data.getAuthList()));
            } else {
                ((TextAuthAdapter) recyclerView.getAdapter()).setNewData(data.getAuthList());
            }
        }
        // Submit is checked when at least one item is present. For example, only an ID card URL
        // gives false || true || false = true.
        submit.setChecked(!(data.getBusiness() == null || TextUtils.isEmpty(data.getBusiness().getImageUrl()))
                || !(data.getIdCard() == null || TextUtils.isEmpty(data.getIdCard().getImageUrl()))
                || !(data.getSupperCode() == null || TextUtils.isEmpty(data.getSupperCode().getSupervisionCode())));
    }

    @Override
    public void setUploadToken(UploadImgToken data) {

    }

    @Override
    public void success() {

    }

    @Override
    public void successWithFinish() {

    }

    @Override
    public void error(String message) {
        Utils.showToast(message);
    }

    @Override
    public void errorWithType(int type, String message) {

    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_auth;
    }
}
