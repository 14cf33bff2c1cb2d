/*
 * Binds a recommended product row: a thumbnail loaded through Glide, the title, and the price
 * built by SpannableBuilder from price and unit.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 商详-推荐商品：图片、名称、价格
 */
public class ListProductEasyAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    public ListProductEasyAdapter(List<Sku> data) {
        super(R.layout.list_item_product_easy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        // The appended query asks the image host to shrink the picture to fit within 180 by 180
        // pixels, keeping its ratio; if loading fails, the error mipmap is shown instead.
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, sku.getTitle())
                .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()));
    }
}
