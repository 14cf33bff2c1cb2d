/*
 * Prompts the user to complete real-name verification. newInstance stores the tip text, and
 * onCreateView shows it under a fixed title with a "go" button and a "later" button, both of which
 * dismiss the dialog. The callback is tied to onDismiss rather than to the buttons, so back
 * presses and outside taps reach it as well.
 */
package com.callelio.mall.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.auth.RealNameActivity;

/**
 * Asks an unverified user to complete real-name verification ("go" opens RealNameActivity). The
 * callback runs when the dialog closes, whichever way.
 */
public class DialogRealNameAuth extends DialogFragment {
    /**
     * Set through setCallback. It is called only from onDismiss.
     */
    private OnSimpleCallback callback;

    public static DialogRealNameAuth newInstance(String tip) {
        DialogRealNameAuth fragment = new DialogRealNameAuth();
        Bundle bundle = new Bundle();
        bundle.putString("text", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogRealNameAuth setCallback(OnSimpleCallback callback) {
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
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.real_name_auth_title);
        ((TextView) view.findViewById(R.id.msg)).setText(requireArguments().getString("text"));
        TextView go = view.findViewById(R.id.btn0);
        TextView later = view.findViewById(R.id.btn1);
        go.setText(R.string.real_name_auth_go);
        later.setText(R.string.real_name_auth_later);
        go.setOnClickListener(v -> {
            // The activity is started before the dismiss. requireContext throws if the fragment is
            // no longer attached. The callback then fires from onDismiss while RealNameActivity is
            // opening.
            startActivity(new Intent(requireContext(), RealNameActivity.class));
            dismissAllowingStateLoss();
        });
        later.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback takes no argument, so it cannot tell whether "go", "later" or a back press
        // closed the dialog.
        if (callback != null) callback.onResult();
    }
}
