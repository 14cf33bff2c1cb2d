/*
 * A result notice. newInstance stores an icon resource, a title and a message in the arguments,
 * and onCreateView shows them. The single button dismisses the dialog and then reports 0 to the
 * callback.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConfirmCallback;

/**
 * Result notice with an icon, a title and a message; its only button reports 0.
 */
public class DialogRemind extends DialogFragment {
    private OnConfirmCallback callback;

    public static DialogRemind newInstance(int iconRes, String title, String msg) {
        DialogRemind fragment = new DialogRemind();
        Bundle bundle = new Bundle();
        bundle.putInt("icon", iconRes);
        bundle.putString("title", title);
        bundle.putString("text", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogRemind setOnCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
        // Not cancelable, so back presses and outside taps do nothing. Every close the user makes
        // goes through the button and reaches the callback.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_remind, container, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(bundle.getInt("icon"));
        ((TextView) view.findViewById(R.id.title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.msg)).setText(bundle.getString("text"));
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onResult(0);
        });
        return view;
    }
}
