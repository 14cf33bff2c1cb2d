/*
 * Shows the order number and amount of a transfer passed in the intent, fetches the receiving bank
 * account for that transfer's type, and hands the same entity on to the voucher upload screen.
 * initView reads the entity first, and the bank request and both click handlers use it afterwards.
 * The account text view also acts as a tap-to-copy target.
 */
package com.callelio.mall.ui.mvp.transfer;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.TransferBankInfo;
import com.callelio.mall.ui.entity.TransferEntity;
import com.callelio.mall.utils.Utils;

/**
 * Offline transfer: shows the order number and amount of the TransferEntity in "data" and the
 * receiving account of its transfer type (Api.transferBankInfo); "upload" opens
 * TransferUploadActivity for the voucher.
 */
public class TransferInfoActivity extends BaseActivity {
    @BindView(R.id.orderNo)
    AppCompatTextView orderNo;
    @BindView(R.id.amount)
    AppCompatTextView amount;
    @BindView(R.id.accountName)
    AppCompatTextView accountName;
    @BindView(R.id.bankName)
    AppCompatTextView bankName;
    @BindView(R.id.account)
    AppCompatTextView account;

    private TransferEntity entity;

    @Override
    protected void initView() {
        setBarTitle(R.string.transfer_info);
        entity = (TransferEntity) getIntent().getSerializableExtra("data");
        // When the extra is absent, entity is null and this early return skips both the labels and
        // the bank request.
        if (entity == null) return;
        orderNo.setText(entity.getOrderNum());
        // The amount goes through String.format with the money_amount resource as the pattern, so
        // that resource must hold a placeholder that matches the amount's type.
        amount.setText(String.format(getString(R.string.money_amount), entity.getAmount()));
        requestApi(Api.transferBankInfo(entity.getTransferType()), new UIApiCallBack<HttpResponse<TransferBankInfo>>(this) {
            @Override
            public void onSuccess(HttpResponse<TransferBankInfo> response) {
                super.onSuccess(response);
                TransferBankInfo info = response.getData();
                // A response without data leaves the three account labels empty.
                if (info == null) return;
                accountName.setText(info.getAccountName());
                bankName.setText(info.getBankName());
                account.setText(info.getAccount());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                Utils.showToast(msg);
            }
        });
    }

    @OnClick(R.id.account)
    void copy() {
        // Copies whatever the account label shows, which is empty until the bank request succeeds.
        Utils.copyToClipboard(this, account.getText().toString());
    }

    @OnClick(R.id.upload)
    void upload() {
        // Forwards the same entity under data plus a boolean set to true, then finishes, so going
        // back from the upload screen does not return here.
        startActivity(new Intent(this, TransferUploadActivity.class).putExtra("data", entity).putExtra("boolean", true));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_info;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
