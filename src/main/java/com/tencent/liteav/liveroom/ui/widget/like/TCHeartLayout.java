/*
 * Floats a heart up from the bottom centre on each addFavor call. The heart drifts sideways at
 * random and fades out, and it is removed when its animation ends, so hearts do not pile up in the
 * layout.
 */
package com.tencent.liteav.liveroom.ui.widget.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.liteav.liveroom.R;

import java.util.Random;

/**
 * 点赞飘心动画：每次 addFavor 从底部升起一颗心并淡出
 */
public class TCHeartLayout extends FrameLayout {
    private final Random mRandom = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.trtcliveroom_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Before layout getHeight is 0, so a 300dp height stands in for the travel distance.
        float height = getHeight() > 0 ? getHeight() : 300 * getResources().getDisplayMetrics().density;
        // Rises 80% of the height over 2 s. nextFloat minus 0.5 falls in [-0.5, 0.5), and times
        // half the width that gives a drift of -100 to 100 px for a 400 px wide layout.
        heart.animate().translationY(-height * 0.8f).translationX((mRandom.nextFloat() - 0.5f) * getWidth() / 2)
                .alpha(0f).setDuration(2000).withEndAction(() -> removeView(heart)).start();
    }
}
