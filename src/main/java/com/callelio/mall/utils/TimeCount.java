/*
 * Drives a verification-code button with CountDownTimer. Once start() is called, each tick
 * disables the button and shows the whole seconds left, and the finish re-enables it with a
 * send-again label. SelfMotion moves focus to the code field, and onDestroy must be called when
 * the screen goes away to stop the ticks.
 */
package com.callelio.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.callelio.mall.R;

/**
 * Verification-code countdown: the send button is disabled and shows the seconds left, then
 * offers to send again.
 */
public class TimeCount extends CountDownTimer {
    protected final Activity activity;
    protected final TextView button;
    protected final EditText editText;

    /**
     * millisInFuture is the total length and countDownInterval the gap between ticks. For example,
     * 60000 and 1000 give a one-minute countdown ticking each second.
     */
    public TimeCount(Activity activity, long millisInFuture, long countDownInterval, TextView button, EditText editText) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.editText = editText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59 980 ms left shows 59.
        button.setText(activity.getString(R.string.time_count_tick, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // Re-enabled only here; cancelling through onDestroy leaves the button disabled.
        button.setEnabled(true);
        button.setText(R.string.time_count_again);
    }

    /**
     * Puts the cursor in the code field and opens the keyboard.
     */
    public void SelfMotion() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void onDestroy() {
        // Stops further ticks, so the views of a closed screen are not updated.
        cancel();
    }
}
