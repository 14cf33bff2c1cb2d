/*
 * Single no-argument hook with no result, usable as a lambda target.
 */
package com.callelio.mall.ui.callback;

public interface OnSimpleCallback {
    void onResult();
}
