/*
 * Two no-argument hooks, onUp and onDown, one per direction.
 */
package com.callelio.mall.ui.callback;

public interface OnOrientationCallback {
    void onUp();

    void onDown();
}
