/*
 * Binds each product of the order being confirmed, with a quantity stepper whose changes go to the
 * OnBuyCountCallback. A full bind sets image, text, price and stepper. A bind with payloads takes
 * onBindViewHolder's partial path, which only refreshes price, fee, purchase limit and remaining
 * stock, so the stepper keeps its state.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnBuyCountCallback;
import com.callelio.mall.ui.view.AddSub;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 确认订单商品：数量修改回调(行号, 行号, 数量)；payload 0 只刷新价格、费用与限购
 */
public class PreOrderAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    private OnBuyCountCallback callback;

    public PreOrderAdapter(List<Sku> data) {
        super(R.layout.list_item_pre_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, sku.getTitle())
                .setText(R.id.spec, sku.getName());
        bindPrice(helper, sku);
        AddSub addSub = helper.getView(R.id.addSub);
        // The old listener is removed while limit, stock and count are applied, so any change
        // notice from those setters cannot reach the callback of the row this holder showed
        // before.
        addSub.setOnAmountChangeListener(null);
        addSub.setLimit(sku.getPurchase()).setRemain(sku.getActualStocks()).setCount(sku.getQuantity());
        addSub.setOnAmountChangeListener((view, amount) -> {
            if (callback != null)
                callback.onChange(helper.getLayoutPosition(), helper.getLayoutPosition(), amount);
        });
    }

    private void bindPrice(BaseViewHolder helper, Sku sku) {
        helper.setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                .setText(R.id.fee, sku.getFeeView());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Any non-empty payload list lands here. Header views are subtracted to index getData():
        // with one header, position 4 reads item 3. The stepper's count and listener stay as they
        // are.
        Sku sku = getData().get(position - getHeaderLayoutCount());
        bindPrice(holder, sku);
        ((AddSub) holder.getView(R.id.addSub)).setLimit(sku.getPurchase()).setRemain(sku.getActualStocks());
    }

    public void setOnBuyCountCallback(OnBuyCountCallback callback) {
        this.callback = callback;
    }
}
