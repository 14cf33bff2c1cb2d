/*
 * Read-only list dialog showing the order's weighing records, built on dialog_list with its hint
 * and both bottom buttons hidden, so the close button is its only control. newInstance stores the
 * records as a serializable ArrayList in the arguments. Each row shows a title, a weight and a
 * count. There is no callback; closing only dismisses the dialog.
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
import com.callelio.mall.http.entity.CopyCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * The order's weighing ("copy code") records: item, weight and count.
 */
public class DialogCopyCode extends DialogFragment {

    public static DialogCopyCode newInstance(ArrayList<CopyCodeResult> list) {
        DialogCopyCode fragment = new DialogCopyCode();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    /**
     * The cast is unchecked because getSerializable returns a plain Serializable. It holds only if
     * the bundle was filled by newInstance.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.copy_code_title);
        view.findViewById(R.id.hint).setVisibility(View.GONE);
        view.findViewById(R.id.left).setVisibility(View.GONE);
        view.findViewById(R.id.right).setVisibility(View.GONE);
        // Allows state loss so a tap after the state has been saved does not throw.
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setAdapter(new BaseQuickAdapter<CopyCodeResult, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<CopyCodeResult>) requireArguments().getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, CopyCodeResult item) {
                // The title, weight and count go into the tv, sub and state views of the shared
                // item_dialog_row layout.
                helper.setText(R.id.tv, item.getTitle())
                        .setText(R.id.sub, item.getWeight())
                        .setText(R.id.state, item.getCount());
            }
        });
        return view;
    }
}
