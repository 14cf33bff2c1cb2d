/*
 * Shows batch media thumbnails, one per SkuImg.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.SkuImg;

import java.util.List;

/**
 * 商品批次图片缩略图
 */
public class BatchMediaSimpleAdapter extends BaseQuickAdapter<SkuImg, BaseViewHolder> {

    public BatchMediaSimpleAdapter(List<SkuImg> data) {
        super(R.layout.list_item_batch_media, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuImg item) {
        // Category 1 items load their video cover and all others load their url. Either gets the
        // OSS resize suffix, which fits the image within 180 by 180.
        GlideApp.with(mContext).load((item.getCategory() == 1 ? item.getVideoCover() : item.getUrl()) + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
    }
}
