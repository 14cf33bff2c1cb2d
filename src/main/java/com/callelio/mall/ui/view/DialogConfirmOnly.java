/*
 * Centred notice dialog built from the dialog_confirm_only layout. The title and message come from
 * the arguments set in newInstance. The single sure button dismisses the dialog and reports 0 to
 * the callback when one is set. Closing it by back press or an outside tap gives no callback,
 * because cancelling is left at its default.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConfirmCallback;

/**
 * Centred notice with a title, a message and one "got it" button (callback result 0).
 */
public class DialogConfirmOnly extends DialogFragment {
    private OnConfirmCallback callback;

    public static DialogConfirmOnly newInstance(String title, String msg) {
        DialogConfirmOnly fragment = new DialogConfirmOnly();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogConfirmOnly setOnConfirmCallback(OnConfirmCallback callback) {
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
        // The arguments are read through requireArguments, which throws if newInstance was
        // bypassed.
        View view = inflater.inflate(R.layout.dialog_confirm_only, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(requireArguments().getString("title"));
        ((TextView) view.findViewById(R.id.msg)).setText(requireArguments().getString("text"));
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // Dismisses before reporting, and allows state loss so a late tap does not throw.
            if (callback != null) callback.onResult(0);
        });
        return view;
    }
}
