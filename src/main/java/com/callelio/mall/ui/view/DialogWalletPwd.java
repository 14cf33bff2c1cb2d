/*
 * A wallet payment prompt. newInstance stores the amount string, and onCreateView shows it through
 * the money format. A TextWatcher on the input hands each completed six-character entry to the
 * callback after clearing the field. The only ways the dialog closes itself are the close icon and
 * the caller.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
 * Wallet payment password: shows the amount paid from the wallet and reports the 6-digit password
 * once typed. It stays open (input cleared) until the caller closes it, so a wrong password can be
 * retyped.
 */
public class DialogWalletPwd extends DialogFragment {
    private OnPwdCallback callback;

    public static DialogWalletPwd newInstance(String amount) {
        DialogWalletPwd fragment = new DialogWalletPwd();
        Bundle bundle = new Bundle();
        bundle.putString("text", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogWalletPwd setOnPwdCallback(OnPwdCallback callback) {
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
        String amount = requireArguments().getString("text");
        TextView amountView = view.findViewById(R.id.amount);
        // A null or empty amount hides the line. The text is set whether or not the line is
        // visible.
        amountView.setVisibility(TextUtils.isEmpty(amount) ? View.GONE : View.VISIBLE);
        amountView.setText(getString(R.string.money, amount));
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
                if (s.length() == 6) {
                    String value = s.toString();
                    // The value is copied before clear because clear empties this same Editable.
                    // Clearing fires afterTextChanged again with length 0, which the length check
                    // ignores.
                    s.clear();
                    // Called once the field is already empty, so a rejected password leaves the
                    // input ready for retyping. With no callback, the entry is cleared and
                    // dropped.
                    if (callback != null) callback.onFinish(value);
                }
            }
        });
        return view;
    }
}
