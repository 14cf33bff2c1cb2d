/*
 * Listener receiving a list position and an int operation type.
 */
package com.callelio.mall.ui.callback;

public interface OnOrderOperateCallback {
    void onChange(int position, int type);
}
