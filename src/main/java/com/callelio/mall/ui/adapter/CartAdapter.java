/*
 * Displays purchase list groups, one SkuResult per row. Each row has a group title, a group
 * checkbox, a delete button shown only for invalid groups, and a nested list of its Sku items
 * drawn by CartChildAdapter. Callbacks are stored here as package-visible fields so the child
 * adapter can read them and report group and item positions. The editable flag changes which items
 * count toward selection. A toggle in a child asks this adapter to rebind only the group checkbox
 * through payload 1, which onBindViewHolder handles without rebuilding the nested list.
 */
package com.callelio.mall.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.callback.OnBuyCountCallback;
import com.callelio.mall.ui.callback.OnChildCheckedCallback;
import com.callelio.mall.ui.callback.OnItemClickCallback;
import com.callelio.mall.ui.callback.OnItemLongClickCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnParentCheckedCallback;
import com.callelio.mall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进货单分组：组勾选框、组名、失效组的删除按钮，组内商品由CartChildAdapter显示；payload 1 只刷新组勾选框
 */
public class CartAdapter extends BaseQuickAdapter<SkuResult, BaseViewHolder> {
    /**
     * These fields are package-visible so CartChildAdapter can invoke them for the nested rows.
     */
    OnItemClickCallback itemClickCallback;
    OnItemLongClickCallback itemLongClickCallback;
    OnParentCheckedCallback parentCheckCallback;
    OnChildCheckedCallback childCheckCallback;
    OnBuyCountCallback buyCountCallback;
    OnOperateCallback invalidateCallback;
    /**
     * In edit mode every item is selectable whatever Utils.canChoose returns, and selection
     * changes are not reported to the parent or child check callbacks.
     */
    private boolean editable;

    public CartAdapter(ArrayList<SkuResult> data) {
        super(R.layout.list_item_cart, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuResult item) {
        helper.setText(R.id.title, item.getWarehouseName())
                .setGone(R.id.delete, isInvalid(item))
                .setOnClickListener(R.id.delete, v -> {
                    // Reports the group's data index, which is the layout position minus the
                    // header count.
                    if (invalidateCallback != null)
                        invalidateCallback.onClick(helper.getLayoutPosition() - getHeaderLayoutCount());
                })
                .setOnClickListener(R.id.check, v -> {
                    // If every selectable item is already selected, the tap clears them; otherwise
                    // it selects them all. Outside edit mode, items that canChoose rejects are
                    // left as they are.
                    boolean checked = !isAllChecked(item);
                    for (Sku sku : item.getList()) {
                        if (editable || Utils.canChoose(sku)) sku.setSelectedStatus(checked ? 1 : 0);
                    }
                    // A full rebind of the group redraws the header checkbox and creates a new
                    // nested adapter, so every item checkbox shows the new state.
                    notifyItemChanged(helper.getLayoutPosition());
                    // Only outside edit mode is the host told, and it receives the target state
                    // and the group's data index.
                    if (!editable && parentCheckCallback != null)
                        parentCheckCallback.onParentChecked(checked, helper.getLayoutPosition() - getHeaderLayoutCount());
                });
        helper.setChecked(R.id.check, isAllChecked(item));
        RecyclerView rv = helper.getView(R.id.recyclerView);
        if (rv.getLayoutManager() == null) rv.setLayoutManager(new LinearLayoutManager(mContext));
        // A new child adapter is created on each full bind, so nested rows always refer to this
        // group's list and the current holder.
        rv.setAdapter(new CartChildAdapter(item.getList(), this, helper));
    }

    /**
     * 组内没有在售商品（下架、售罄或仓库停用）时为失效组，可整组删除
     */
    private boolean isInvalid(SkuResult item) {
        // An item counts as on sale when its status is 1 and its warehouse status is not -1; one
        // such item makes the group valid. Example: statuses [-1, 1] with warehouse statuses [0,
        // -1] contain no item on sale, so the group is invalid.
        for (Sku sku : item.getList()) {
            if (sku.getStatus() == 1 && sku.getWarehouseStatus() != -1) return false;
        }
        // An empty group is not treated as invalid.
        return !item.getList().isEmpty();
    }

    /**
     * 可选商品（编辑模式下为全部商品）都已选中时组为选中
     */
    private boolean isAllChecked(SkuResult item) {
        // any stays false when no item counts, so a group with nothing selectable shows as
        // unchecked.
        boolean any = false;
        for (Sku sku : item.getList()) {
            // Outside edit mode, unselectable items are skipped. Example: the items [selected, not
            // choosable, selected] count as all checked.
            if (!editable && !Utils.canChoose(sku)) continue;
            if (sku.getSelectedStatus() != 1) return false;
            any = true;
        }
        return any;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Any non-empty payload rebinds only the group checkbox and leaves the title and nested
        // list as they are. The position is reduced by the header count to index the data.
        holder.setChecked(R.id.check, isAllChecked(getData().get(position - getHeaderLayoutCount())));
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Setting the flag does not refresh rows, so the caller must notify for existing rows to
     * reflect it.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public CartAdapter setOnItemClickCallback(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
        return this;
    }

    public CartAdapter setOnItemLongClickCallback(OnItemLongClickCallback callback) {
        this.itemLongClickCallback = callback;
        return this;
    }

    public CartAdapter setOnParentCheckCallback(OnParentCheckedCallback callback) {
        this.parentCheckCallback = callback;
        return this;
    }

    public CartAdapter setOnChildCheckCallback(OnChildCheckedCallback callback) {
        this.childCheckCallback = callback;
        return this;
    }

    public CartAdapter setOnBuyCountCallback(OnBuyCountCallback callback) {
        this.buyCountCallback = callback;
        return this;
    }

    public CartAdapter setOnInvalidateCallback(OnOperateCallback callback) {
        this.invalidateCallback = callback;
        return this;
    }
}
