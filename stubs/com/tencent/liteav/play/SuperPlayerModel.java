// Stand-in for SuperPlayerModel of Tencent's SuperPlayer demo module (not served by any registry).
package com.tencent.liteav.play;

public class SuperPlayerModel {
    public String url;
}
