/*
 * Binds each home popup page to one ImageView filled by Glide from the item's image URL.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.RemindResult;

import java.util.List;

/**
 * 首页通用弹窗页：图片，点击由宿主处理
 */
public class PopupAdapter extends BaseQuickAdapter<RemindResult, BaseViewHolder> {

    public PopupAdapter(List<RemindResult> data) {
        super(R.layout.page_item_popup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindResult item) {
        ImageView iv = helper.getView(R.id.iv);
        // Only the image is bound; no click listener is set here, and a failed load shows the
        // error mipmap.
        GlideApp.with(mContext).load(item.getImageUrl()).error(R.mipmap.error).into(iv);
    }
}
