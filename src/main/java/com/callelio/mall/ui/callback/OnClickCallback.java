/*
 * Listener taking a data string, a type, two positions and a value.
 */
package com.callelio.mall.ui.callback;

public interface OnClickCallback {
    void onClick(String data, int type, int position, int subPosition, String value);
}
