/*
 * Centred dialog offering a call to the city partner phone number, read from PreferenceUtil when
 * the view is created. It reuses the dialog_confirm layout with a fixed title and fixed button
 * labels. Dial dismisses the dialog, opens the system dialer with a tel: URI and then calls
 * onDial; cancel dismisses and calls onClose. ACTION_DIAL only fills in the number, so the user
 * still places the call.
 */
package com.callelio.mall.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnConsultCallback;
import com.callelio.mall.utils.PreferenceUtil;

/**
 * Offers to call the city partner's service phone: "dial" opens the dialer, "cancel" closes.
 */
public class DialogConsult extends DialogFragment {
    private OnConsultCallback callback;

    public DialogConsult setOnConsultCallback(OnConsultCallback callback) {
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
        // Read once here and captured by the dial listener, so the number dialed matches the text
        // shown.
        String phone = PreferenceUtil.getInstance().getCpPhone();
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.consult_title);
        ((TextView) view.findViewById(R.id.msg)).setText(phone);
        TextView dial = view.findViewById(R.id.btn0);
        TextView cancel = view.findViewById(R.id.btn1);
        dial.setText(R.string.dial);
        cancel.setText(R.string.cancel);
        dial.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            if (callback != null) callback.onDial();
        });
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onClose();
        });
        return view;
    }
}
