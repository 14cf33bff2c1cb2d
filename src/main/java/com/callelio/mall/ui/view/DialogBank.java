/*
 * Centred list dialog for choosing a withdrawal bank card, built on the shared dialog_list layout
 * with its hint and bottom buttons hidden. The card list travels as a serializable ArrayList in
 * the arguments. Each row shows the bank name, the card number, and a marker string on any card
 * whose checked flag is set. Tapping a row dismisses the dialog and passes the tapped position to
 * the callback, so the caller maps that position back to its own list.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.BankInfo;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Picks the withdrawal card: bank and card number, the current card marked. A tap reports the
 * position and closes.
 */
public class DialogBank extends DialogFragment {
    /**
     * Kept only in this field, so it is lost if the fragment is recreated.
     */
    private OnOperateCallback callback;

    public static DialogBank newInstance(ArrayList<BankInfo> list) {
        DialogBank fragment = new DialogBank();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogBank setCallback(OnOperateCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    /**
     * The cast is unchecked because getSerializable returns a plain Serializable. It holds only
     * when the bundle was filled by newInstance.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.bank_choose);
        view.findViewById(R.id.hint).setVisibility(View.GONE);
        view.findViewById(R.id.left).setVisibility(View.GONE);
        view.findViewById(R.id.right).setVisibility(View.GONE);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        BaseQuickAdapter<BankInfo, BaseViewHolder> adapter = new BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<BankInfo>) requireArguments().getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, BankInfo item) {
                // A card that is not checked gets an empty string, so a recycled row does not keep
                // an old marker.
                helper.setText(R.id.tv, item.getBankName())
                        .setText(R.id.sub, item.getCardNo())
                        .setText(R.id.state, item.isChecked() ? getString(R.string.bank_checked) : "");
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            // Closes first, then reports the adapter position of the tapped card.
            dismissAllowingStateLoss();
            if (callback != null) callback.onClick(position);
        });
        rv.setAdapter(adapter);
        return view;
    }
}
