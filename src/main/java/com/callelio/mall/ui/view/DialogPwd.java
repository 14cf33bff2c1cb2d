/*
 * A password prompt for withdrawals. It reuses the dialog_pwd layout with the amount line hidden.
 * A TextWatcher on the input closes the dialog and hands the text to the callback as soon as it
 * reaches six characters.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnPwdCallback;

/**
 * Asks for the 6-digit wallet password (withdrawal); reports it and closes.
 */
public class DialogPwd extends DialogFragment {
    private OnPwdCallback callback;

    public static DialogPwd newInstance() {
        return new DialogPwd();
    }

    public DialogPwd setOnPwdCallback(OnPwdCallback callback) {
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
        View view = inflater.inflate(R.layout.dialog_pwd, container, false);
        // The amount line that this layout also carries is hidden here, so only the title and the
        // input remain.
        view.findViewById(R.id.amount).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.wallet_pwd_title);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        EditText pwd = view.findViewById(R.id.et_pwd);
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly length 6. Typing the sixth character reports once, but an
                // edit that jumps past 6 in one step does not report.
                if (s.length() == 6) {
                    // The dialog is dismissed before the callback runs, so it closes whatever the
                    // caller does with the password. Unlike DialogWalletPwd, the input is not
                    // cleared.
                    dismissAllowingStateLoss();
                    if (callback != null) callback.onFinish(s.toString());
                }
            }
        });
        return view;
    }
}
