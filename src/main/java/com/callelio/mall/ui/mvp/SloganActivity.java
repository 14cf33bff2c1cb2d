package com.callelio.mall.ui.mvp;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;

/**
 * The brand slogan page opened by the first local home banner.
 */
public class SloganActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slogan;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.slogan_title);
    }
}
