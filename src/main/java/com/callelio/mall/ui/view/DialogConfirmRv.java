/*
 * Non-cancelable list dialog of changed items, built on dialog_list with its close button and hint
 * hidden, so only the bottom buttons can close it. newInstance stores the right button label under
 * btn0, the left label under btn1, and the sku list. Each row shows the item title, its price
 * formatted with its unit, and a state text chosen from the sku type. Both buttons share one
 * handler that dismisses and reports 0 for right and 1 for left.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.utils.SpannableBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Lists the items whose price or stock changed (sku type 1 price, 2 short stock, 3 sold out).
 * The right button reports 0, the optional left button 1.
 */
public class DialogConfirmRv extends DialogFragment implements View.OnClickListener {
    private OnConfirmCallback callback;

    public static DialogConfirmRv newInstance(String rightText, String leftText, ArrayList<Sku> list) {
        DialogConfirmRv fragment = new DialogConfirmRv();
        Bundle bundle = new Bundle();
        bundle.putString("btn0", rightText);
        bundle.putString("btn1", leftText);
        bundle.putSerializable("data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogConfirmRv setOnConfirmCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
        // Back press and outside taps are disabled because the close button is hidden, so the
        // choice must come from a button.
        setCancelable(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.confirm_rv_title);
        view.findViewById(R.id.close).setVisibility(View.GONE);
        view.findViewById(R.id.hint).setVisibility(View.GONE);
        TextView right = view.findViewById(R.id.right);
        TextView left = view.findViewById(R.id.left);
        right.setText(bundle.getString("btn0"));
        String leftText = bundle.getString("btn1");
        // A null or empty left label hides the left button, which leaves a single-choice dialog
        // that can only report 0.
        left.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        left.setText(leftText);
        right.setOnClickListener(this);
        left.setOnClickListener(this);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setAdapter(new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<Sku>) bundle.getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, Sku item) {
                // Type 3 shows the sold-out text, type 1 the stock-short text, and every other
                // type the price-change text.
                int state = item.getType() == 3 ? R.string.sku_sold_out : item.getType() == 1
                        ? R.string.sku_stock_short : R.string.sku_price_change;
                helper.setText(R.id.tv, item.getTitle())
                        .setText(R.id.sub, new SpannableBuilder().price(item.getPrice(), item.getPriceUnit()))
                        .setText(R.id.state, state);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        // Any click not from the right button is treated as the left one and reports 1.
        if (callback != null) callback.onResult(v.getId() == R.id.right ? 0 : 1);
    }
}
