/*
 * Binds the items of one purchase list group: thumbnail, title, spec, status label, price,
 * checkbox and quantity stepper. It keeps its parent CartAdapter and the parent row's holder,
 * reads the parent's editable flag and callbacks, and reports each event as a group index plus an
 * item position. Toggling an item changes the Sku in place, redraws the local checkbox and sends
 * payload 1 to the parent row so only the group checkbox refreshes. Partial binds use payload 0
 * for the price and anything else for the checkbox.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.view.AddSub;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;

import java.util.List;

/**
 * 进货单一组内的商品；payload 0 刷新价格，1 刷新勾选框
 */
public class CartChildAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
    private final CartAdapter parent;
    private final BaseViewHolder parentHolder;

    public CartChildAdapter(List<Sku> data, CartAdapter parent, BaseViewHolder parentHolder) {
        super(R.layout.list_item_cart_child, data);
        this.parent = parent;
        this.parentHolder = parentHolder;
    }

    /**
     * This is computed when an event happens rather than captured at bind time, so it still
     * matches the group row if rows above it are inserted or removed.
     */
    private int parentPosition() {
        return parentHolder.getLayoutPosition() - parent.getHeaderLayoutCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku sku) {
        GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
        // The status label is visible only when status is not 1. It reads sold out for -1 and the
        // general sold status text otherwise.
        helper.setText(R.id.tv, sku.getTitle())
                .setText(R.id.spec, sku.getName())
                .setGone(R.id.status, sku.getStatus() != 1)
                .setText(R.id.status, sku.getStatus() == -1 ? R.string.sold_out : R.string.sold_status);
        bindPrice(helper, sku);
        bindCheck(helper, sku);
        helper.setOnClickListener(R.id.check, v -> {
            // Outside edit mode, a tap on an item that canChoose rejects changes nothing.
            if (!parent.isEditable() && !Utils.canChoose(sku)) return;
            // 先切换选中状态，宿主以当前值作为目标状态同步
            sku.setSelectedStatus(sku.getSelectedStatus() == 1 ? 0 : 1);
            bindCheck(helper, sku);
            // Payload 1 makes CartAdapter rebind only the group checkbox, which keeps this nested
            // adapter in place.
            parent.notifyItemChanged(parentHolder.getLayoutPosition(), 1);
            if (!parent.isEditable() && parent.childCheckCallback != null)
                parent.childCheckCallback.onChildChecked(parentPosition(), helper.getLayoutPosition());
        });
        helper.itemView.setOnClickListener(v -> {
            if (parent.itemClickCallback != null)
                parent.itemClickCallback.onItemClick(parentPosition(), helper.getLayoutPosition());
        });
        helper.itemView.setOnLongClickListener(v -> {
            if (parent.itemLongClickCallback != null)
                parent.itemLongClickCallback.onItemLongClick(parentPosition(), helper.getLayoutPosition());
            // Returning true consumes the long press.
            return true;
        });
        AddSub addSub = helper.getView(R.id.addSub);
        // The old listener is removed before the limit, remaining stock and count are applied.
        // Whatever those setters trigger therefore cannot reach a callback tied to the row's
        // previous item.
        addSub.setOnAmountChangeListener(null);
        addSub.setLimit(sku.getPurchase()).setRemain(sku.getActualStocks()).setCount(sku.getQuantity());
        // Amount changes go to the parent's callback with the group index, the item position and
        // the new amount.
        addSub.setOnAmountChangeListener((view, amount) -> {
            if (parent.buyCountCallback != null)
                parent.buyCountCallback.onChange(parentPosition(), helper.getLayoutPosition(), amount);
        });
    }

    private void bindPrice(BaseViewHolder helper, Sku sku) {
        helper.setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()));
    }

    private void bindCheck(BaseViewHolder helper, Sku sku) {
        helper.setChecked(R.id.check, sku.getSelectedStatus() == 1)
                .setEnabled(R.id.check, parent.isEditable() || Utils.canChoose(sku));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        Sku sku = getData().get(position);
        for (Object payload : payloads) {
            // Payload 0 redraws the price, and any other payload, including 1, redraws the
            // checkbox. Several merged payloads may arrive in one bind.
            if (Integer.valueOf(0).equals(payload)) bindPrice(holder, sku);
            else bindCheck(holder, sku);
        }
    }
}
