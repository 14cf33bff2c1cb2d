/*
 * First-run consent screen. It lists three permission explanations (location, voice and storage)
 * and a link to the user protocol. Agreeing records the current time in milliseconds as the last
 * update time and flags device info for syncing. It then opens MainActivity and finishes, so back
 * does not return here.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.ui.adapter.PermissionAdapter;
import com.callelio.mall.ui.entity.OverviewEntity;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.StatusBarUtil;

import java.util.ArrayList;

public class PermissionActivity extends BaseActivity
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.protocol)
    AppCompatTextView protocol;

    @Override
    protected int getCustomActionBarId()
    {
        return 0;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView()
    {
        // Makes the status bar transparent with dark mode before the content is filled.
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.darkMode(this);
        // The agreement string resource holds HTML markup, which is rendered as styled text.
        protocol.setText(Html.fromHtml(getString(R.string.read_and_agree)));
        ArrayList<OverviewEntity> list = new ArrayList<>();
        list.add(new OverviewEntity(R.mipmap.permisson_location, getString(R.string.permission_location), getString(R.string.permission_location_text)));
        list.add(new OverviewEntity(R.mipmap.permisson_voice, getString(R.string.permission_voice), getString(R.string.permission_voice_text)));
        list.add(new OverviewEntity(R.mipmap.permisson_stroage, getString(R.string.permission_storage), getString(R.string.permission_storage_text)));
        PermissionAdapter adapter = new PermissionAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.protocol)
    public void protocol()
    {
        // Opens WebViewActivity with the page title under "text" and the policy page under "url".
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("text", getString(R.string.user_protocol))
                .putExtra("url", "https://cloud.shop.example/download/policy.html"));
    }

    @OnClick(R.id.agree)
    public void agree()
    {
        PreferenceUtil.getInstance().setLastUpdateTime(System.currentTimeMillis());
        PreferenceUtil.getInstance().setNeedSyncDeviceInfo(true);
        // The activity finishes right after starting MainActivity, so it is removed from the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
