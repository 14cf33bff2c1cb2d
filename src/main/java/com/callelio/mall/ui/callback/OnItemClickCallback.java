/*
 * Click listener reporting a parent position and a child position.
 */
package com.callelio.mall.ui.callback;

public interface OnItemClickCallback {
    void onItemClick(int parentPosition, int childPosition);
}
