/*
 * A generic notice dialog. newInstance packs the title, message and both button labels into the
 * arguments, onCreateView reads them back, and the button helper shows or hides each button
 * according to its label. Both buttons share one click handler that closes the dialog and tells
 * the callback which button was tapped. The close icon dismisses the dialog without calling back.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConfirmCallback;

/**
 * Centred notice with a close icon, a title, a (styled) message and up to two buttons; a null
 * button text hides that button. The callback gets 0 or 1 for the button tapped.
 */
public class DialogNormal extends DialogFragment implements View.OnClickListener {
    /**
     * Set through setOnConfirmCallback after newInstance. It is not kept in the arguments, so it
     * is gone if the framework re-creates the fragment.
     */
    private OnConfirmCallback callback;

    public static DialogNormal newInstance(String title, CharSequence msg, String btn0, String btn1) {
        DialogNormal fragment = new DialogNormal();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Stored as a CharSequence so that a styled message keeps its spans when onCreateView
        // reads it back.
        bundle.putCharSequence("text", msg);
        bundle.putString("btn0", btn0);
        bundle.putString("btn1", btn1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogNormal setOnConfirmCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_normal, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.msg)).setText(bundle.getCharSequence("text"));
        button(view.findViewById(R.id.btn0), bundle.getString("btn0"));
        button(view.findViewById(R.id.btn1), bundle.getString("btn1"));
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    private void button(TextView button, String text) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the button. The click
        // listener is still attached to a hidden button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        // Any view other than btn0 reports 1, and only btn0 and btn1 use this listener. For
        // example, tapping btn1 gives onResult(1). The dialog is dismissed before the callback
        // runs.
        if (callback != null) callback.onResult(v.getId() == R.id.btn0 ? 0 : 1);
    }
}
