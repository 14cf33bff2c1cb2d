// Stand-in for the Sophix hot-fix SDK (not served): logs the patch query; no patch is loaded.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.d("Sophix", "queryAndLoadNewPatch: no patch server here");
    }
}
