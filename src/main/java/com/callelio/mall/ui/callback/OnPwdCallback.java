/*
 * Listener handed a password string through its onFinish method.
 */
package com.callelio.mall.ui.callback;

public interface OnPwdCallback {
    void onFinish(String pwd);
}
