/*
 * General two-button confirmation dialog with an optional title, a message in a caller-chosen
 * gravity and two labelled buttons. newInstance packs everything into the arguments bundle.
 * onCreate reads the forced flag to turn off cancelling by back press and outside touch, and
 * onCreateView fills the views. Both buttons share one click handler that dismisses and reports 0
 * for btn0 and 1 for btn1.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConfirmCallback;

/**
 * Centred question with two buttons; the callback gets 0 for the first button and 1 for the
 * second. With forced set the dialog can only be closed by a button.
 */
public class DialogConfirm extends DialogFragment implements View.OnClickListener {
    private OnConfirmCallback callback;

    public static DialogConfirm newInstance(String title, String msg, int gravity, String btn0, String btn1) {
        // The short form is never forced, so back or an outside tap can close it without any
        // callback.
        return newInstance(title, msg, gravity, btn0, btn1, false);
    }

    public static DialogConfirm newInstance(String title, String msg, int gravity, String btn0, String btn1, boolean forced) {
        DialogConfirm fragment = new DialogConfirm();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", msg);
        bundle.putInt("gravity", gravity);
        bundle.putString("btn0", btn0);
        bundle.putString("btn1", btn1);
        bundle.putBoolean("boolean", forced);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogConfirm setOnConfirmCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
        // With forced set to true the dialog cannot be cancelled, which leaves the buttons as the
        // only way to close it.
        setCancelable(!requireArguments().getBoolean("boolean"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView title = view.findViewById(R.id.title);
        TextView msg = view.findViewById(R.id.msg);
        TextView btn0 = view.findViewById(R.id.btn0);
        TextView btn1 = view.findViewById(R.id.btn1);
        String t = bundle.getString("title");
        // A null or empty title hides the title view instead of leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(t) ? View.GONE : View.VISIBLE);
        title.setText(t);
        msg.setText(bundle.getString("text"));
        int gravity = bundle.getInt("gravity");
        // Gravity.NO_GRAVITY, which is 0, falls back to centred text, so callers can pass 0 to get
        // the default.
        msg.setGravity(gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity);
        btn0.setText(bundle.getString("btn0"));
        btn1.setText(bundle.getString("btn1"));
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        // Any view other than btn0 counts as the second button and reports 1.
        if (callback != null) callback.onResult(v.getId() == R.id.btn0 ? 0 : 1);
    }
}
