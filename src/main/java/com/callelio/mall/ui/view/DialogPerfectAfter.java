/*
 * Shows fixed after-sale guarantee terms. newInstance returns a bare instance with no arguments,
 * and onCreateView fills the confirm-only layout from string resources and gives it one button
 * that closes the dialog.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;

/**
 * After-sale guarantee terms shown from the product page.
 */
public class DialogPerfectAfter extends DialogFragment {

    public static DialogPerfectAfter newInstance() {
        return new DialogPerfectAfter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle only affects a dialog that has not been created yet.
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_only, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.perfect_after_title);
        ((TextView) view.findViewById(R.id.msg)).setText(R.string.perfect_after_describe);
        // dismissAllowingStateLoss avoids the exception that dismiss throws when the tap arrives
        // after the host has saved its state.
        view.findViewById(R.id.sure).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
