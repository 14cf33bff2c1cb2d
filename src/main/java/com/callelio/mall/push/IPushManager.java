/*
 * Contract for push setup: a single init call that needs an Android Context.
 */
package com.callelio.mall.push;

import android.content.Context;

public interface IPushManager {
    void init(Context context);
}
