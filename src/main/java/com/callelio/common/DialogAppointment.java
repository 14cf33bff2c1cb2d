/*
 * Builds a confirmation dialog from three values stored in its arguments. It inflates the
 * appointment layout, fills in the title and description, and shows the phone field only when the
 * state argument is false. Both buttons dismiss the dialog first and then report to the callback
 * set through setOnFollowCallback.
 */
package com.callelio.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Confirms booking a live preview or following an anchor (or cancelling either, when state is
 * true). Booking/following also takes a phone number for reminders. The callback gets 1 and the
 * phone on confirm, 0 on cancel.
 */
public class DialogAppointment extends DialogFragment {
    /**
     * Kept as a plain field rather than in the arguments; each click checks it for null before
     * reporting.
     */
    private OnFollowCallback callback;

    /**
     * The keys "title", "text" and "boolean" are the ones onCreateView reads back; passing state
     * true hides the phone input.
     */
    public static DialogAppointment newInstance(String title, String describe, boolean state) {
        DialogAppointment fragment = new DialogAppointment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", describe);
        bundle.putBoolean("boolean", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so it can be chained onto newInstance, e.g. newInstance(t, d,
     * false).setOnFollowCallback(cb).
     */
    public DialogAppointment setOnFollowCallback(OnFollowCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogAppointment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was given no arguments, as happens when
        // newInstance was not used.
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_appointment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.describe)).setText(bundle.getString("text"));
        EditText phone = view.findViewById(R.id.phone);
        // With state true no phone is asked for, so the field is GONE and takes no space.
        phone.setVisibility(bundle.getBoolean("boolean") ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // Cancel reports code 0 with a null message.
            if (callback != null) callback.onFollow(0, null);
        });
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // The field is read even when hidden, so its trimmed text is sent with code 1 either
            // way.
            if (callback != null) callback.onFollow(1, phone.getText().toString().trim());
        });
        return view;
    }

    public interface OnFollowCallback {
        void onFollow(int code, String msg);
    }
}
