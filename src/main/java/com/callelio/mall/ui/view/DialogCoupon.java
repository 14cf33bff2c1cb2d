/*
 * Centred dialog showing one coupon's name and explanation in the dialog_confirm_only layout,
 * whose sure button only dismisses it. All values travel in the arguments bundle filled by
 * newInstance, so they survive recreation.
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
 * Rules of one coupon: its name and explanation.
 */
public class DialogCoupon extends DialogFragment {

    public static DialogCoupon newInstance(int type, String name, String explain) {
        DialogCoupon fragment = new DialogCoupon();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", name);
        bundle.putString("text", explain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_only, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(requireArguments().getString("title"));
        ((TextView) view.findViewById(R.id.msg)).setText(requireArguments().getString("text"));
        // No callback is involved here; the button only closes the dialog, allowing state loss.
        view.findViewById(R.id.sure).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
