/*
 * Provides a debug settings screen that shows the stored backend address and the wxEnv label, both
 * read from PreferenceConfigUtil. Choosing a preset address or a validated custom one goes through
 * configAndRestart. It saves the address, clears city preferences, calls
 * PreferenceUtil.quit(false) and restarts the app, but only when the address actually changes. The
 * wxEnv choice is stored as an index into the miniEnv array and shown again without a restart,
 * while the font action broadcasts a new scale and reopens this screen.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceConfigUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;

import java.util.Objects;

/**
 * 实验功能
 */
public class ExperimentalActivity extends BaseActivity {

    @BindView(R.id.serverAddress)
    AppCompatTextView serverAddress;
    @BindView(R.id.wxEnv)
    AppCompatTextView wxEnv;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experimental;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.experimental_function);
        // 后台地址
        serverAddress.setText(String.format(getString(R.string.config_server_address),
                PreferenceConfigUtil.getInstance().getServerAddress()));
        initWxEnv();
    }

    /**
     * The stored wxEnv value is used directly as an array index, so it must stay within the bounds
     * of miniEnv; changeWxEnv stores only indices taken from that same array.
     */
    private void initWxEnv() {
        // 小程序环境
        wxEnv.setText(String.format(getString(R.string.wx_mini_program_env_hint),
                getResources().getStringArray(R.array.miniEnv)[PreferenceConfigUtil.getInstance().getWxMiniEnv()]));
    }

    @OnClick(R.id.font)
    protected void fontSize() {
        // 广播字体大小变更
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.font_size").putExtra("data", 1.5F));
        // Reopens the activity with its own launch intent so the screen is rebuilt; the zero
        // transitions around finish and the NO_ANIMATION flag make the swap happen without visible
        // animation.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @OnClick(R.id.serverAddress)
    protected void changeServerAddress() {
        new AlertDialog.Builder(this).setItems(R.array.serverAddress, (dialogInterface, i) -> {
            String url;
            // The dialog's item index maps to the preset addresses, so R.array.serverAddress must
            // hold no more than three items; a fourth item would reach the default branch and
            // throw.
            switch (i) {
                case 0: // 正式地址
                    url = "https://api.mall.example/";
                    break;
                case 1: // 测试地址
                    url = "http://test.mall.example/test17/mallApp/";
                    break;
                case 2: // 本地地址
                    url = "http://192.168.1.77:8080/";
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + i);
            }
            configAndRestart(url);
        }).setPositiveButton(R.string.config_server_address_custom, (dialogInterface, i) -> {
            // 自定义
            AppCompatEditText editText = new AppCompatEditText(this);
            // Prefilled with the current address, with the cursor moved to the end for editing.
            editText.setText(PreferenceConfigUtil.getInstance().getServerAddress());
            editText.setSelection(Objects.requireNonNull(editText.getText()).length());
            new AlertDialog.Builder(this).setTitle(R.string.config_server_address_custom)
                    .setView(editText)
                    .setNegativeButton(R.string.sure, (dialogInterface1, i1) -> {
                        String url = Objects.requireNonNull(editText.getText()).toString();
                        if (Utils.isWebUrl(url) && url.endsWith("/")) {
                            configAndRestart(url);
                        } else {
                            Utils.showToast(R.string.config_server_address_hint);
                        }
                    })
                    .setPositiveButton(R.string.cancel, null).show();
        }).show();
    }

    private void configAndRestart(String url) {
        // TextUtils.equals tolerates null, and choosing the current address again does nothing. A
        // new address is saved before the restart so the restarted app reads it.
        if (!TextUtils.equals(PreferenceConfigUtil.getInstance().getServerAddress(), url)) {
            // 保存地址到本地
            PreferenceConfigUtil.getInstance().setServerAddress(url);
            // 清除当前定位信息
            PreferenceCityUtil.getInstance().clear();
            PreferenceUtil.getInstance().quit(false);
            // 重启app
            Utils.restartApp();
        }
    }

    @OnClick(R.id.wxEnv)
    protected void changeWxEnv() {
        new AlertDialog.Builder(this).setItems(R.array.miniEnv, (dialogInterface, i) -> {
            // Stored immediately in preferences; only the label is refreshed, and the app does not
            // restart.
            PreferenceConfigUtil.getInstance().setWxMiniEnv(i);
            initWxEnv();
        }).show();
    }
}
