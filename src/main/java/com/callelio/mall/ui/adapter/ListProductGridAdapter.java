/*
 * Binds one grid cell per product: a 360-pixel thumbnail, a tag view styled from group-buy status
 * and badge, a sold-out overlay, the title, an optional warehouse line and the price.
 */
package com.callelio.mall.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.view.SkuTagView;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;

/**
 * 两列商品网格：推荐、搜索结果
 */
public class ListProductGridAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    public ListProductGridAdapter(ArrayList<Sku> data) {
        super(R.layout.list_item_product_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        // Twice the 180-pixel box used by the list rows, for the larger grid cell.
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_360,w_360")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        SkuTagView mark = helper.getView(R.id.mark);//商品标签
        mark.setStyle(sku.getGroupBuyStatus(), sku.getBadge());
        // setGone's flag means visible: the warehouse line shows only for a non-empty name, though
        // its text is formatted either way.
        helper.setGone(R.id.layer, sku.getActualStocks() <= 0)//无库存时显示遮罩
                .setText(R.id.tv, sku.getTitle())
                .setGone(R.id.warehouse, !TextUtils.isEmpty(sku.getWarehouseName()))
                .setText(R.id.warehouse, String.format(mContext.getString(R.string.warehouse), sku.getWarehouseName()))
                .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()));
    }
}
