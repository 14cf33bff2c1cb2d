// Stand-in for the ShanYan one-key login SDK (not served): callback when pre-fetch of the phone number finished.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
