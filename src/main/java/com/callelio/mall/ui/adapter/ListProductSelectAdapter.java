/*
 * Lists the products picked for a live stream with thumbnail, title, warehouse and price, and
 * reports taps on each row's delete button through the callback set by setOnOperateCallback.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.SkuChoose;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;

/**
 * 直播已选商品，移除按钮回调位置
 */
public class ListProductSelectAdapter extends BaseQuickAdapter<SkuChoose, BaseViewHolder> {
    private OnOperateCallback callback;

    public ListProductSelectAdapter(ArrayList<SkuChoose> data) {
        super(R.layout.list_item_product_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuChoose item) {
        // Same 180-pixel fit-within thumbnail request as the other product rows.
        GlideApp.with(mContext).load(item.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getTitle())
                .setText(R.id.warehouse, String.format(mContext.getString(R.string.warehouse), item.getWarehouseName()))
                .setText(R.id.price, new SpannableBuilder().price(item.getPrice(), item.getPriceUnit()))
                .setOnClickListener(R.id.delete, v -> {
                    // Header views are subtracted so the callback gets an index into getData():
                    // with one header, the row at layout position 3 reports 2.
                    if (callback != null) callback.onClick(helper.getLayoutPosition() - getHeaderLayoutCount());
                });
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ListProductSelectAdapter setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
        return this;
    }
}
