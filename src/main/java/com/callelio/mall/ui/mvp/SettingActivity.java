/*
 * Reads the version name and the login state once in initView to fill in the version text and show
 * or hide logout. Each later handler starts another screen or a service, or logs out and closes
 * the screen.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.ui.service.CheckUpdateService;
import com.callelio.mall.utils.PreferenceUpgradeUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;

/**
 * Settings: change password, check for updates (a manual check), user agreement and logout.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.version)
    AppCompatTextView version;
    @BindView(R.id.logout)
    View logout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.setting);
        version.setText(String.format(getString(R.string.setting_version), PreferenceUpgradeUtil.getInstance().getVersionName()));
        // The login state is checked only here, so the button's visibility does not change while
        // this screen stays open.
        logout.setVisibility(PreferenceUtil.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.changePwd)
    protected void changePwd() {
        startActivity(new Intent(this, PwdActivity.class));
    }

    @OnClick(R.id.version)
    protected void checkUpdate() {
        // Passes true under the key "boolean"; what that value means is decided by
        // CheckUpdateService.
        Utils.startService(this, new Intent(this, CheckUpdateService.class).putExtra("boolean", true));
    }

    @OnClick(R.id.protocol)
    protected void protocol() {
        // The agreement title and the page address reach the web view under the keys "text" and
        // "url".
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("text", getString(R.string.user_protocol))
                .putExtra("url", "https://cloud.shop.example/download/policy.html"));
    }

    @OnClick(R.id.logout)
    protected void logout() {
        // Calls quit(true) on the shared preference store, then closes this screen.
        PreferenceUtil.getInstance().quit(true);
        finish();
    }
}
