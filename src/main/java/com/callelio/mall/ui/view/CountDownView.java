/*
 * Text view that counts down in whole seconds, shown as days, hours, minutes and seconds through
 * the count_down_format string. start cancels any running timer first, and detaching from the
 * window cancels it too, so a view never runs two timers. When the count finishes it shows zero
 * and sends a local broadcast carrying the sku id.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.callelio.mall.R;
import com.callelio.mall.utils.LocalBroadcastUtil;

/**
 * Group-buy countdown ("d天 HH:mm:ss"). When it reaches zero it sends group_buy_remind with the
 * sku id as data.
 */
public class CountDownView extends AppCompatTextView {
    private CountDownTimer timer;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(String skuId, long ms) {
        // Stops an earlier timer so two countdowns never write to the same text.
        cancel();
        show(Math.max(ms, 0));
        // A zero or negative time shows 0 at once and starts no timer, so no broadcast is sent.
        if (ms <= 0) return;
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                show(0);
                LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.group_buy_remind").putExtra("data", skuId));
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long ms) {
        // Example: 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
        long s = ms / 1000;
        setText(getContext().getString(R.string.count_down_format, s / 86400, s / 3600 % 24, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
