/*
 * Binds each Sku to a product row in a list. A row shows a resized image loaded with Glide, a tag
 * from the group-buy status and badge, an overlay when stock is zero or below, an optional
 * warehouse label and a formatted price. Its cart button reports the row position and the button's
 * window coordinates to the callback set through setOnAddCartCallback.
 */
package com.callelio.mall.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnAddCartCallback;
import com.callelio.mall.ui.view.SkuTagView;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;

public class CategoryAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    private OnAddCartCallback callback;

    public CategoryAdapter(ArrayList<Sku> skus) {
        super(R.layout.list_item_category_product, skus);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        AppCompatImageView icon = helper.getView(R.id.iv);
        // The suffix asks the image service for a copy fitted within 180 by 180 pixels.
        GlideApp.with(mContext).load(sku.getImages()+ "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .into(icon);
        SkuTagView mark = helper.getView(R.id.mark);//商品标签
        mark.setStyle(sku.getGroupBuyStatus(), sku.getBadge());
        // setGone shows the view when its flag is true, so the warehouse label appears only when a
        // warehouse name is present.
        helper.setGone(R.id.layer, sku.getActualStocks() <= 0)//无库存时显示遮罩
                .setText(R.id.tv, sku.getTitle())//名称
                .setGone(R.id.warehouse, !TextUtils.isEmpty(sku.getWarehouseName()))
                .setText(R.id.warehouse, String.format(mContext.getString(R.string.warehouse), sku.getWarehouseName()))
                .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                .setOnClickListener(R.id.cart, v -> {//加入购物车
                    // Without a callback the click does nothing; getLayoutPosition is read at
                    // click time, so it reflects the row's current place.
                    if (callback != null) {
                        int[] location = new int[2];
                        // Fills location with the cart button's x and y inside the window.
                        helper.getView(R.id.cart).getLocationInWindow(location);
                        callback.onClick(helper.getLayoutPosition(), location);
                    }
                });
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public CategoryAdapter setOnAddCartCallback(OnAddCartCallback callback) {
        this.callback = callback;
        return this;
    }
}
