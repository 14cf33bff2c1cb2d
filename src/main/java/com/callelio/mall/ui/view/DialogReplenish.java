/*
 * A read-only list of items still waiting for restock. newInstance stores the Sku list under
 * "data" in the arguments. onCreateView shows it in the shared list layout with a fixed title and
 * hint and both footer buttons hidden, so the close icon is the only way to dismiss it.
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
import com.callelio.mall.http.entity.Sku;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * The order's items still waiting to be restocked, with their quantities.
 */
public class DialogReplenish extends DialogFragment {

    public static DialogReplenish newInstance(ArrayList<Sku> list) {
        DialogReplenish fragment = new DialogReplenish();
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

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.replenish_title);
        ((TextView) view.findViewById(R.id.hint)).setText(R.string.replenish_hint);
        view.findViewById(R.id.left).setVisibility(View.GONE);
        view.findViewById(R.id.right).setVisibility(View.GONE);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        // The unchecked cast relies on newInstance having stored an ArrayList of Sku under "data".
        rv.setAdapter(new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<Sku>) requireArguments().getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, Sku item) {
                helper.setText(R.id.tv, item.getTitle())
                        .setText(R.id.sub, item.getName())
                        .setText(R.id.state, "x" + item.getQuantity() + (item.getProductUnit() == null ? "" : item.getProductUnit()));
            }
        });
        return view;
    }
}
