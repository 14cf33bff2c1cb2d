/*
 * Confirms a pre-weighed order. newInstance stores the new total and the weighed items in the
 * arguments. onCreateView shows the total in the hint line and the items as rows, and turns the
 * right footer button into the pay action. The confirmed flag links the pay button to onDismiss:
 * paying sets the flag before dismissing, and onDismiss, which runs on every close, calls the
 * no-argument onResult only when the flag is still false.
 */
package com.callelio.mall.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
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
 * Shows the items weighed in advance (actual weight and amount) and the new order total. Paying
 * reports 0; closing in any other way reports an empty result.
 */
public class DialogPreCopyCode extends DialogFragment {
    private OnConfirmCallback callback;
    /**
     * Set only by the pay button. onDismiss reads it to tell a pay close apart from any other
     * close.
     */
    private boolean confirmed;

    public static DialogPreCopyCode newInstance(String totalMoney, ArrayList<Sku> list) {
        DialogPreCopyCode fragment = new DialogPreCopyCode();
        Bundle bundle = new Bundle();
        bundle.putString("text", totalMoney);
        bundle.putSerializable("data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DialogPreCopyCode setOnConfirmCallback(OnConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCenter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.pre_copy_code_title);
        ((TextView) view.findViewById(R.id.hint)).setText(getString(R.string.pre_copy_code_total, bundle.getString("text")));
        view.findViewById(R.id.left).setVisibility(View.GONE);
        TextView right = view.findViewById(R.id.right);
        right.setText(R.string.pay_sure);
        right.setOnClickListener(v -> {
            // Set before dismissing so that onDismiss, whenever it runs, sees a pay close. The
            // callback then receives 0 once and never the empty result.
            confirmed = true;
            dismissAllowingStateLoss();
            if (callback != null) callback.onResult(0);
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        // The unchecked cast relies on newInstance having stored an ArrayList of Sku under "data".
        rv.setAdapter(new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_dialog_row, (ArrayList<Sku>) bundle.getSerializable("data")) {
            @Override
            protected void convert(BaseViewHolder helper, Sku item) {
                helper.setText(R.id.tv, item.getTitle())
                        .setText(R.id.sub, getString(R.string.copy_code_weight, item.getWeight(), item.getPriceUnit() == null ? "" : item.getPriceUnit()))
                        .setText(R.id.state, new SpannableBuilder().price(item.getPrice(), item.getPriceUnit()));
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, including the pay button's own dismiss. The no-argument onResult
        // therefore means the dialog closed without paying.
        if (!confirmed && callback != null) callback.onResult();
    }
}
