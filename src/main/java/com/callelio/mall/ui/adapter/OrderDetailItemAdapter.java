/*
 * Binds each product of an order: thumbnail, title, spec name, SpannableBuilder price and a count
 * line. Taps on the buy-again button go to the callback from setOnOperateCallback.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;

/**
 * 订单详情商品：图片、名称、规格、单价、数量，“再次购买”回调位置
 */
public class OrderDetailItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    private OnOperateCallback callback;

    public OrderDetailItemAdapter(ArrayList<Sku> data) {
        super(R.layout.list_item_order_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        // The count format string takes two arguments, the product count and then its unit.
        helper.setText(R.id.tv, sku.getTitle())
                .setText(R.id.spec, sku.getName())
                .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                .setText(R.id.count, String.format(mContext.getString(R.string.order_item_count), sku.getProductCount(), sku.getProductUnit()))
                .setOnClickListener(R.id.buyAgain, v -> {
                    // Reports the holder's layout position read at tap time; any header views are
                    // counted in it, and nothing happens without a callback.
                    if (callback != null) callback.onClick(helper.getLayoutPosition());
                });
    }

    /**
     * Returns this for chaining.
     */
    public OrderDetailItemAdapter setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
        return this;
    }
}
