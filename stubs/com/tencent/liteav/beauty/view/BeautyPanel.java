// Stand-in for BeautyPanel of Tencent's beauty-panel demo module: an empty, hidden panel that only
// keeps the beauty manager it is given (no beauty UI is rebuilt).
package com.tencent.liteav.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.beauty.TXBeautyManager;

public class BeautyPanel extends FrameLayout {
    private TXBeautyManager mBeautyManager;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setBeautyManager(TXBeautyManager beautyManager) {
        mBeautyManager = beautyManager;
    }
}
