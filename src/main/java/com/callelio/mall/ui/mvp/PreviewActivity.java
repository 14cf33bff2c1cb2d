/*
 * Binds the image list to a ViewPager2 through an inline BaseQuickAdapter, one Glide-loaded image
 * per page, with failed loads showing the error mipmap. A page-change callback keeps an "n/total"
 * counter current, and the close button finishes the screen. When the list extra is missing, an
 * empty list stands in, so the pager shows nothing.
 */
package com.callelio.mall.ui.mvp;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.SkuImg;
import com.callelio.mall.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in extra "data", starting at extra "position".
 */
public class PreviewActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.indicator)
    AppCompatTextView indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        StatusBarUtil.setTransparentForWindow(this);
        ArrayList<SkuImg> list = (ArrayList<SkuImg>) getIntent().getSerializableExtra("data");
        if (list == null) list = new ArrayList<>();
        // The total is captured once, since the callback below needs a final value; nothing here
        // changes the list after binding.
        final int size = list.size();
        viewPager.setAdapter(new BaseQuickAdapter<SkuImg, BaseViewHolder>(R.layout.item_preview, list) {
            @Override
            protected void convert(BaseViewHolder helper, SkuImg item) {
                Glide.with(mContext).load(item.getUrl()).error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
            }
        });
        // Registered before the jump below, so moving to the starting page already updates the
        // counter; for example, position 2 of 5 shows "3/5".
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + size);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }

    @OnClick(R.id.close)
    protected void close() {
        finish();
    }
}
