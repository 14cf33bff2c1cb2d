/*
 * Carousel pages that show either a bundled drawable or a remote image for each BannerResult.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.BannerResult;

import java.util.ArrayList;

/**
 * 轮播图：本地图片资源优先，否则加载网络图片
 */
public class CarouselAdapter extends BaseQuickAdapter<BannerResult, BaseViewHolder> {

    public CarouselAdapter(ArrayList<BannerResult> data) {
        super(R.layout.page_item_carousel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerResult item) {
        ImageView iv = helper.getView(R.id.iv);
        // A nonzero resource id wins. Zero means there is no local drawable, so the image url is
        // loaded by Glide, with the error image shown if loading fails.
        if (item.getRes() != 0) {
            iv.setImageResource(item.getRes());
        } else {
            GlideApp.with(mContext).load(item.getImageUrl()).error(R.mipmap.error).into(iv);
        }
    }
}
