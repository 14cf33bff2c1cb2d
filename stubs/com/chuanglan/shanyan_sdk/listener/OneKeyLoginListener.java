// Stand-in for the ShanYan one-key login SDK (not served): callback when the auth page's login button or back was used.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
