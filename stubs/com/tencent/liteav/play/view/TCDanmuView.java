// Stand-in for TCDanmuView of Tencent's SuperPlayer demo module: instead of a danmaku surface it
// shows the given lines one after another, each for two seconds, in a single TextView.
package com.tencent.liteav.play.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TCDanmuView extends FrameLayout {
    private final TextView mText;
    private final ArrayList<String> mData = new ArrayList<>();
    private int mIndex;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mData.isEmpty()) {
                return;
            }
            mText.setText(mData.get(mIndex++ % mData.size()));
            postDelayed(this, 2000);
        }
    };

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setSingleLine(true);
        addView(mText);
    }

    public void setDanmakuData(ArrayList<String> data) {
        removeCallbacks(mNext);
        mData.clear();
        mData.addAll(data);
        mIndex = 0;
        mNext.run();
    }

    public void release() {
        removeCallbacks(mNext);
        mData.clear();
    }
}
