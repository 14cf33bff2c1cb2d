/*
 * Shows a static pricing screen: initView renders two string resources as HTML into the title and
 * price views, and tapping the back view closes the activity.
 */
package com.callelio.mall.ui.mvp;

import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.utils.StatusBarUtil;

public class PriceActivity extends BaseActivity {

    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.price)
    AppCompatTextView price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_price;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.darkMode(this);
        // Html.fromHtml interprets markup in these string resources, so it appears as styling
        // rather than as literal tags.
        title.setText(Html.fromHtml(getString(R.string.price_info)));
        price.setText(Html.fromHtml(getString(R.string.price_2)));
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @Override
    protected int getCustomActionBarId() {
        // Returns 0 rather than a layout id such as action_bar_default; the screen's own back view
        // handles leaving.
        return 0;
    }
}
