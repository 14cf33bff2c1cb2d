// Stand-in for GenerateUserSig of Tencent's live-room demo module: no signing key is held here,
// so the "signature" is only the user id encoded; the TRTCLiveRoom stand-in does not check it.
package com.tencent.liteav.liveroom;

import android.util.Base64;

public class GenerateUserSig {
    public static String genTestUserSig(String userId) {
        return Base64.encodeToString(String.valueOf(userId).getBytes(), Base64.NO_WRAP);
    }
}
