/*
 * Lists candidate goods for live-stream selection, showing thumbnail, title, warehouse, price and
 * a checkbox driven by each Sku's check flag. The adapter attaches no click handling.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 直播选品：勾选状态来自Sku.isCheck()，payload 1 只刷新勾选框
 */
public class CategoryCheckAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    public CategoryCheckAdapter(List<Sku> data) {
        super(R.layout.list_item_category_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, sku.getTitle())
                .setText(R.id.warehouse, String.format(mContext.getString(R.string.warehouse), sku.getWarehouseName()))
                .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                .setChecked(R.id.check, sku.isCheck());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Any non-empty payload only refreshes the checkbox from isCheck, so a caller can toggle a
        // Sku and notify with a payload without the image being reloaded. The header count is
        // subtracted to index the data.
        holder.setChecked(R.id.check, getData().get(position - getHeaderLayoutCount()).isCheck());
    }
}
