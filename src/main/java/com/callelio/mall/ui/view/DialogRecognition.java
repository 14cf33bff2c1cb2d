/*
 * A voice-search listening dialog. The caller keeps the instance and pushes input levels through
 * setOnVolumeChange while the dialog is shown. The level bar is held in a field from onCreateView
 * until onDestroyView.
 */
package com.callelio.mall.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConfirmCallback;

/**
 * Voice search "listening" dialog: a microphone with a level bar that follows the input volume.
 * Closing it, however it happens, reports to the dismiss callback.
 */
public class DialogRecognition extends DialogFragment {
    private OnConfirmCallback callback;
    /**
     * Non-null only while the view exists: it is set in onCreateView and cleared in onDestroyView.
     */
    private ProgressBar volume;

    public static DialogRecognition newInstance() {
        return new DialogRecognition();
    }

    public DialogRecognition setOnDismissCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setOnVolumeChange(int value) {
        // Clamps the value to 0..100, so 130 shows as 100 and -5 shows as 0. Calls made before the
        // view exists or after it is destroyed are ignored.
        if (volume != null) volume.setProgress(Math.max(0, Math.min(100, value)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recognition, container, false);
        volume = view.findViewById(R.id.volume);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) callback.onResult();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that a late volume update hits the null check instead of a
        // detached view.
        volume = null;
        super.onDestroyView();
    }
}
