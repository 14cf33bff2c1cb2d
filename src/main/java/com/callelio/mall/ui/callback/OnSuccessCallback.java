/*
 * Single no-argument hook, called through onSuccess and usable as a lambda.
 */
package com.callelio.mall.ui.callback;

public interface OnSuccessCallback {
    void onSuccess();
}
