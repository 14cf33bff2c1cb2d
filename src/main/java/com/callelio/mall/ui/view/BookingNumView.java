/*
 * Compound row that inflates its own layout into itself and fills the single text view with a
 * formatted booking count, so callers only ever pass a number.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelio.mall.R;

/**
 * Booking count of a live preview: an icon and "n人已预约".
 */
public class BookingNumView extends LinearLayout {
    private final TextView text;

    public BookingNumView(Context context) {
        this(context, null);
    }

    public BookingNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_booking_num, this);
        text = findViewById(R.id.text);
    }

    public void setText(int num) {
        // The count goes through the booking_num string resource, so the wording around the number
        // is set in resources.
        text.setText(getContext().getString(R.string.booking_num, num));
    }
}
