/*
 * Reads the RechargeResult passed under the extra key "data" and fills three text views from it.
 * The sure button only closes the screen.
 */
package com.callelio.mall.ui.mvp.recharge;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.RechargeResult;

/**
 * Recharge done: shows the amount, the gift and the description of the RechargeResult in "data".
 */
public class SuccessActivity extends BaseActivity {
    @BindView(R.id.amount)
    AppCompatTextView amount;
    @BindView(R.id.given)
    AppCompatTextView given;
    @BindView(R.id.describe)
    AppCompatTextView describe;

    @Override
    protected void initView() {
        setBarTitle(R.string.recharge_success);
        RechargeResult data = (RechargeResult) getIntent().getSerializableExtra("data");
        // Without a result, the views keep their layout text and only the title is set.
        if (data == null) return;
        amount.setText(String.format(getString(R.string.recharge_success_amount), data.getAmount()));
        // The gift line is hidden when getGiveAmount is null or empty. Its text is still
        // formatted, so a null amount is only written into a hidden view.
        given.setVisibility(TextUtils.isEmpty(data.getGiveAmount()) ? View.GONE : View.VISIBLE);
        given.setText(String.format(getString(R.string.recharge_success_given), data.getGiveAmount()));
        describe.setText(data.getDescribe());
    }

    @OnClick(R.id.sure)
    void done() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }
}
