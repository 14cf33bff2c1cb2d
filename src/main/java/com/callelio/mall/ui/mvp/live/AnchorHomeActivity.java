/*
 * Landing screen for the live-stream anchor. Its two buttons open either the instant-broadcast
 * screen (AnchorAnytimeActivity) or the scheduled-broadcast screen (AnchorReserveActivity).
 */
package com.callelio.mall.ui.mvp.live;

import android.content.Intent;

import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;

public class AnchorHomeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setBarTitle(R.string.live_anchor);
    }

    @OnClick(R.id.anytime)
    void anytime() {
        startActivity(new Intent(AnchorHomeActivity.this, AnchorAnytimeActivity.class));
    }

    @OnClick(R.id.reserve)
    void reserve() {
        startActivity(new Intent(AnchorHomeActivity.this, AnchorReserveActivity.class));
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_home;
    }
}
