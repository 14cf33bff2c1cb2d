/*
 * Shows the status of a return request. newInstance stores the OrderReturnMsg in the arguments.
 * onCreateView picks the title from the message's status and the body from its remark, and falls
 * back to fixed strings when either is missing.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.OrderReturnMsg;

/**
 * State of a return request (0 under review, 1 approved) with the reviewer's remark.
 */
public class DialogReturn extends DialogFragment {

    public static DialogReturn newInstance(OrderReturnMsg msg) {
        DialogReturn fragment = new DialogReturn();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", msg);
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
        OrderReturnMsg msg = (OrderReturnMsg) requireArguments().getSerializable("data");
        View view = inflater.inflate(R.layout.dialog_confirm_only, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(msg != null && msg.getStatus() == 1 ? R.string.return_pass : R.string.return_review);
        ((TextView) view.findViewById(R.id.msg)).setText(msg == null || TextUtils.isEmpty(msg.getRemark()) ? getString(R.string.return_review_hint) : msg.getRemark());
        view.findViewById(R.id.sure).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
