/*
 * Listener handed an address string together with its id string.
 */
package com.callelio.mall.ui.callback;

public interface OnAvailableAddressCallback {
    void onChange(String address, String id);
}
