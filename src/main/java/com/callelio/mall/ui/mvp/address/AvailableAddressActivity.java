/*
 * Screen for choosing the detailed unloading address within a district, returning the choice to
 * the caller as a RESULT_OK intent. It prefills the edit box from the "data" extra and, when an
 * "id" extra is present, loads page 1 of at most 100 available addresses into a list that is shown
 * only when non-empty. Picking a list entry returns its text and id. The save button returns only
 * the typed text and is enabled by afterTextChanged whenever the box is non-empty.
 */
package com.callelio.mall.ui.mvp.address;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.AvailableAddressResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.adapter.AvailableAddressAdapter;
import com.callelio.mall.ui.callback.OnAvailableAddressCallback;
import com.callelio.mall.ui.view.CheckableTextView;

import java.util.ArrayList;

public class AvailableAddressActivity extends BaseActivity implements OnAvailableAddressCallback
        , TextWatcher {

    @BindView(R.id.available)
    LinearLayout available;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.unloadAddress)
    AppCompatEditText unload;
    @BindView(R.id.save)
    CheckableTextView save;

    private AvailableAddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_available_address;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.district_detail);
        String id = getIntent().getStringExtra("id");
        unload.setText(getIntent().getStringExtra("data"));
        // Without a district id no request is made, and the list container keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(id)) {
            getUnloadAddress(id);
        }

        adapter = new AvailableAddressAdapter(new ArrayList<>());
        adapter.setOnAvailableAddressCallback(this);
        recyclerView.setAdapter(adapter);
        // The listener is attached after the initial setText, so it reacts only to later edits.
        unload.addTextChangedListener(this);
    }

    private void getUnloadAddress(String id) {
        requestApi(Api.availableAddress(id, 1, 100), new UIApiCallBack<HttpResponse<AvailableAddressResult>>(this) {
            @Override
            public void onSuccess(HttpResponse<AvailableAddressResult> availableAddressResultHttpResponse) {
                super.onSuccess(availableAddressResultHttpResponse);
                // An empty result hides the whole list section rather than showing an empty list.
                if (availableAddressResultHttpResponse.getData().getRecords().isEmpty()) {
                    available.setVisibility(View.GONE);
                    return;
                }

                available.setVisibility(View.VISIBLE);
                adapter.setNewData(availableAddressResultHttpResponse.getData().getRecords());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                // A failed request also hides the section, leaving only manual entry.
                available.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onChange(String address, String id) {
        save.setChecked(false);
        // The "text" and "id" keys are the ones AddressActivity.onActivityResult reads into the
        // detail view and unloadId.
        setResult(RESULT_OK, new Intent().putExtra("text", address).putExtra("id", id));
        finish();
    }

    @OnClick(R.id.save)
    protected void save() {
        if (!save.isChecked()) {
            return;
        }

        // No "id" extra is included, so the caller's unloadId becomes null after this result.
        setResult(RESULT_OK, new Intent().putExtra("text", unload.getText().toString()));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "A" checks the save button; deleting back to "" unchecks it, and save then
        // returns early.
        save.setChecked(!TextUtils.isEmpty(s));
    }
}
