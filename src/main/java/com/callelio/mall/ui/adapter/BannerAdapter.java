/*
 * Feeds a product detail carousel with two item types. Type 0 loads a resized image. Type 1 loads
 * a video cover and moves one shared player view into that page's container. The caller creates
 * and owns the player; the adapter only moves it between parents.
 */
package com.callelio.mall.ui.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.ui.entity.BannerMultipleEntity;
import com.tencent.liteav.play.SimplePlayerView;

import java.util.ArrayList;

/**
 * 商品详情轮播：0图片，1视频（封面下放置共用的播放器）
 */
public class BannerAdapter extends BaseMultiItemQuickAdapter<BannerMultipleEntity, BaseViewHolder> {
    /**
     * One player shared by all video pages. It may be null, in which case only the cover is shown.
     */
    private final SimplePlayerView playerView;

    public BannerAdapter(ArrayList<BannerMultipleEntity> data, SimplePlayerView playerView) {
        super(data);
        this.playerView = playerView;
        // Layout 0 must contain iv. Layout 1 must contain both iv and container.
        addItemType(0, R.layout.page_item_banner_image);
        addItemType(1, R.layout.page_item_banner_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // 与详情页预加载使用相同的地址
                GlideApp.with(mContext).load(item.getImg().getUrl() + "?x-oss-process=image/resize,m_lfit,h_420,w_560")
                        .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
                break;
            case 1:
                GlideApp.with(mContext).load(item.getVideoCover()).error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
                FrameLayout container = helper.getView(R.id.container);
                // A view can have only one parent, so the player is detached from its previous
                // page before it is added here. If it is already in this container, the step is
                // skipped, which avoids removing and re-adding it on every rebind.
                if (playerView != null && playerView.getParent() != container) {
                    if (playerView.getParent() != null)
                        ((ViewGroup) playerView.getParent()).removeView(playerView);
                    container.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                break;
            default:
        }
    }
}
