/*
 * Listener that receives an index passed as a string.
 */
package com.callelio.mall.ui.callback;

public interface OnIndexCallback {
    void onIndexChange(String index);
}
