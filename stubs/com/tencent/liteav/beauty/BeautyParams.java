// Stand-in for BeautyParams of Tencent's beauty-panel demo module (not in the LiteAV SDK jar):
// the default beauty settings.
package com.tencent.liteav.beauty;

public class BeautyParams {
    public int mBeautyStyle = TXBeautyManager.TXBeautyStyleSmooth;
    public int mBeautyLevel = 4;
    public int mWhiteLevel = 1;
    public int mRuddyLevel = 0;
}
