/*
 * Centred dialog showing four money amounts passed in as strings: order total, price difference,
 * wallet refund and the weight change amount. newInstance stores them in the arguments bundle so
 * they survive recreation, and onCreateView formats each one with the money string resource. Close
 * only dismisses; sure dismisses and then reports result 0 to the callback if one was set.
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
 * Price difference after weighing: order total, the difference to pay, the wallet refund and the
 * weight gain or loss amount. "Pay" reports 0.
 */
public class DialogAgio extends DialogFragment {
    /**
     * Held only in memory, not in the arguments, so after the fragment is recreated it is null and
     * confirming reports nothing.
     */
    private OnConfirmCallback callback;

    public static DialogAgio newInstance(String total, String agio, String walletRefund, String lessOrUp) {
        DialogAgio fragment = new DialogAgio();
        Bundle bundle = new Bundle();
        bundle.putString("total", total);
        bundle.putString("agio", agio);
        bundle.putString("walletRefund", walletRefund);
        bundle.putString("lessOrUp", lessOrUp);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogAgio setOnConfirmCallback(OnConfirmCallback callback) {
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
        // requireArguments throws if the fragment was created without newInstance.
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_agio, container, false);
        ((TextView) view.findViewById(R.id.total)).setText(getString(R.string.money, bundle.getString("total")));
        ((TextView) view.findViewById(R.id.lessOrUp)).setText(getString(R.string.money, bundle.getString("lessOrUp")));
        ((TextView) view.findViewById(R.id.walletRefund)).setText(getString(R.string.money, bundle.getString("walletRefund")));
        ((TextView) view.findViewById(R.id.agio)).setText(getString(R.string.money, bundle.getString("agio")));
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            // Dismisses before calling back, and allows state loss so a tap after the state has
            // been saved does not throw.
            dismissAllowingStateLoss();
            if (callback != null) callback.onResult(0);
        });
        return view;
    }
}
