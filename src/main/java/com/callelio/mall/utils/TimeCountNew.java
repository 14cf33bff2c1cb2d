/*
 * Changes only the tick text of TimeCount, using a different string resource. Disabling, finishing
 * and cancelling are inherited unchanged.
 */
package com.callelio.mall.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.callelio.mall.R;

/**
 * Countdown of the new login screens: the seconds show as "60s".
 */
public class TimeCountNew extends TimeCount {

    public TimeCountNew(Activity activity, long millisInFuture, long countDownInterval, TextView button, EditText editText) {
        super(activity, millisInFuture, countDownInterval, button, editText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // The same whole-second value as the parent, e.g. 42 000 ms left gives 42, shown in the
        // new-screen format.
        button.setText(activity.getString(R.string.time_count_tick_new, millisUntilFinished / 1000));
    }
}
