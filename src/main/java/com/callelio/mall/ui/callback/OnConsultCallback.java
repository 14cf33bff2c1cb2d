/*
 * Two no-argument hooks, onClose and onDial, for two separate actions.
 */
package com.callelio.mall.ui.callback;

public interface OnConsultCallback {
    void onClose();

    void onDial();
}
