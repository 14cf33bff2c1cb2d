/*
 * Listener receiving a position and an int array holding a location.
 */
package com.callelio.mall.ui.callback;

public interface OnAddCartCallback {
    void onClick(int position, int[] location);
}
