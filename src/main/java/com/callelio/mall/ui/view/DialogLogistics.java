/*
 * Lists the delivery vehicles passed to newInstance. The list travels in the fragment arguments
 * under "data", so it is restored when the framework re-creates the fragment, and onCreateView
 * reads it back into a row adapter. The shared list layout is reused with its hint and both footer
 * buttons hidden, which leaves only the title, the close icon and the rows. Tapping a row opens
 * the dialer with that row's phone number.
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
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.LogisticsResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Delivery vehicles of an order: driver, plate number and phone. Tapping a row dials the driver.
 */
public class DialogLogistics extends DialogFragment {

    /**
     * Use this factory rather than the constructor, because the list must be stored as a
     * Serializable argument for the framework to restore it.
     */
    public static DialogLogistics newInstance(ArrayList<LogisticsResult> list) {
        DialogLogistics fragment = new DialogLogistics();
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
        ((TextView) view.findViewById(R.id.title)).setText(R.string.logistics_title);
        view.findViewById(R.id.hint).setVisibility(View.GONE);
        view.findViewById(R.id.left).setVisibility(View.GONE);
        view.findViewById(R.id.right).setVisibility(View.GONE);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        // The unchecked cast relies on newInstance having stored an ArrayList of LogisticsResult
        // under "data". Each entry becomes one item_dialog_row holding the name, the plate and the
        // phone.
        BaseQuickAdapter<LogisticsResult, BaseViewHolder> adapter = new BaseQuickAdapter<LogisticsResult, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<LogisticsResult>) requireArguments().getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, LogisticsResult item) {
                helper.setText(R.id.tv, item.getName())
                        .setText(R.id.sub, item.getPlateNumber())
                        .setText(R.id.state, item.getPhone());
            }
        };
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // The number is looked up in the adapter's data at the tapped position.
        adapter.setOnItemClickListener((a, v, position) ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adapter.getData().get(position).getPhone()))));
        rv.setAdapter(adapter);
        return view;
    }
}
