/*
 * Listener receiving any number of int results through varargs, possibly none.
 */
package com.callelio.mall.ui.callback;

public interface OnConfirmCallback {
    void onResult(int... data);
}
