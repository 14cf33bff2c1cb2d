/*
 * Listener given a checked flag and the parent's position.
 */
package com.callelio.mall.ui.callback;

public interface OnParentCheckedCallback {
    void onParentChecked(boolean isChecked, int position);
}
