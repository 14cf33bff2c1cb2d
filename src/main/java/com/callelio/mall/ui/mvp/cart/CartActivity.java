/*
 * Shows the cart fragment inside this activity's container and gives it a visible back control
 * that finishes the activity.
 */
package com.callelio.mall.ui.mvp.cart;

import android.view.View;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;

/**
 * The cart outside the main tabs, with a back button.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        CartFragment fragment = (CartFragment) CartFragment.getInstance();
        // commitNowAllowingStateLoss runs the transaction at once, so the fragment is attached
        // before setBackVisibleAndClick is called on it, and it does not throw if state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
        fragment.setBackVisibleAndClick(View.VISIBLE, this::finish);
    }
}
