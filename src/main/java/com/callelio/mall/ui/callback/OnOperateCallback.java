/*
 * Listener receiving one int; the adapters pass a group type or a position.
 */
package com.callelio.mall.ui.callback;

public interface OnOperateCallback {
    void onClick(int position);
}
