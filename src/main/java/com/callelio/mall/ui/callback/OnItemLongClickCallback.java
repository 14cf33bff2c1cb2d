/*
 * Long-click listener reporting a parent position and a child position.
 */
package com.callelio.mall.ui.callback;

public interface OnItemLongClickCallback {
    void onItemLongClick(int parentPosition, int childPosition);
}
