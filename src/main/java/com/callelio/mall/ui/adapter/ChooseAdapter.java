/*
 * Displays favourites grouped by warehouse. Each group has a header with title and checkbox above
 * an anonymous nested list of its Sku items. In edit mode the checkboxes show, and tapping an item
 * or a group checkbox flips the selection stored in the Sku objects, after which the whole group
 * row is rebound. Outside edit mode, taps and long presses report group and item positions to the
 * callbacks. setEdit switches the mode and rebinds every row.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.callback.OnItemClickCallback;
import com.callelio.mall.ui.callback.OnItemLongClickCallback;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏分组：编辑模式下显示勾选框，点击商品切换选中；否则点击/长按回调(组, 商品)
 */
public class ChooseAdapter extends BaseQuickAdapter<SkuResult, BaseViewHolder> {
    private OnItemClickCallback itemClickCallback;
    private OnItemLongClickCallback itemLongClickCallback;
    /**
     * Read by both the group rows and the nested rows. It is changed only through setEdit, which
     * refreshes every row.
     */
    private boolean edit;

    public ChooseAdapter(ArrayList<SkuResult> data) {
        super(R.layout.list_item_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuResult item) {
        helper.setText(R.id.title, item.getWarehouseName())
                .setGone(R.id.check, edit)
                .setChecked(R.id.check, isAllChecked(item))
                .setOnClickListener(R.id.check, v -> {
                    // If any item is unselected, the tap selects all of them; if all are selected,
                    // it clears them all. Unlike the cart, no item is skipped.
                    boolean checked = !isAllChecked(item);
                    for (Sku sku : item.getList()) sku.setSelectedStatus(checked ? 1 : 0);
                    notifyItemChanged(helper.getLayoutPosition());
                });
        RecyclerView rv = helper.getView(R.id.recyclerView);
        if (rv.getLayoutManager() == null) rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested adapter is rebuilt on every bind. Its rows read edit and the callbacks from
        // the outer instance, so both stay current.
        rv.setAdapter(new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.list_item_choose_child, item.getList()) {
            @Override
            protected void convert(BaseViewHolder child, Sku sku) {
                GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                        .error(R.mipmap.error).into((ImageView) child.getView(R.id.iv));
                // The status label shows for items that are not on sale or that sit in a warehouse
                // with status -1. It reads sold out when the status is -1.
                child.setText(R.id.tv, sku.getTitle())
                        .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                        .setGone(R.id.status, sku.getStatus() != 1 || sku.getWarehouseStatus() == -1)
                        .setText(R.id.status, sku.getStatus() == -1 ? R.string.sold_out : R.string.sold_status)
                        .setGone(R.id.check, edit)
                        .setChecked(R.id.check, sku.getSelectedStatus() == 1);
                child.itemView.setOnClickListener(v -> {
                    // The group index is computed at click time from the outer holder, minus the
                    // header count.
                    int group = helper.getLayoutPosition() - getHeaderLayoutCount();
                    if (edit) {
                        sku.setSelectedStatus(sku.getSelectedStatus() == 1 ? 0 : 1);
                        // Rebinding the whole group row recreates the nested list, which refreshes
                        // both the item checkbox and the group checkbox.
                        ChooseAdapter.this.notifyItemChanged(helper.getLayoutPosition());
                    } else if (itemClickCallback != null) {
                        itemClickCallback.onItemClick(group, child.getLayoutPosition());
                    }
                });
                child.itemView.setOnLongClickListener(v -> {
                    // Long presses are consumed in both modes but reported only outside edit mode.
                    if (!edit && itemLongClickCallback != null)
                        itemLongClickCallback.onItemLongClick(helper.getLayoutPosition() - getHeaderLayoutCount(), child.getLayoutPosition());
                    return true;
                });
            }
        });
    }

    private boolean isAllChecked(SkuResult item) {
        List<Sku> list = item.getList();
        for (Sku sku : list) {
            if (sku.getSelectedStatus() != 1) return false;
        }
        // An empty group counts as not all checked.
        return !list.isEmpty();
    }

    public ChooseAdapter setOnItemClickCallback(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
        return this;
    }

    public ChooseAdapter setOnItemLongClickCallback(OnItemLongClickCallback callback) {
        this.itemLongClickCallback = callback;
        return this;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // A full refresh is needed because the visibility of every checkbox depends on edit.
        notifyDataSetChanged();
    }
}
