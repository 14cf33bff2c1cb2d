/*
 * Listener notified with the parent and child positions of an item.
 */
package com.callelio.mall.ui.callback;

public interface OnChildCheckedCallback {
    void onChildChecked(int parentPosition, int childPosition);
}
