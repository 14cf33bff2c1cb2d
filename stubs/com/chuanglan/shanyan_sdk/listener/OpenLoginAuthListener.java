// Stand-in for the ShanYan one-key login SDK (not served): callback when the auth page opened or failed to open.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
