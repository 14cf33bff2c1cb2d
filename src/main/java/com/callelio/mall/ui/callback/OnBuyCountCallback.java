/*
 * Listener given a position, a child position and a count.
 */
package com.callelio.mall.ui.callback;

public interface OnBuyCountCallback {
    void onChange(int position, int childPosition, int count);
}
