package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.UpgradeEntity;
import com.callelio.mall.utils.PreferenceUpgradeUtil;

/**
 * Offers the newer version in extra "data" (or the stored version name when the screen is opened
 * by the app_upgrade broadcast). "Upgrade" opens the download link; a forced upgrade cannot be
 * skipped.
 */
public class UpgradeActivity extends BaseActivity {
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.content)
    AppCompatTextView content;
    @BindView(R.id.later)
    AppCompatTextView later;
    private UpgradeEntity data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        data = (UpgradeEntity) getIntent().getSerializableExtra("data");
        title.setText(String.format(getString(R.string.upgrade_title), data != null ? data.getVersionName() : PreferenceUpgradeUtil.getInstance().getVersionName()));
        content.setText(data != null ? data.getContent() : null);
        later.setVisibility(isForce() ? View.GONE : View.VISIBLE);
    }

    private boolean isForce() {
        return data != null && data.getIsForce() == 1;
    }

    @OnClick(R.id.sure)
    protected void upgrade() {
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
            } catch (Exception ignored) {
            }
        }
        if (!isForce()) finish();
    }

    @OnClick(R.id.later)
    protected void later() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!isForce()) super.onBackPressed();
    }
}
