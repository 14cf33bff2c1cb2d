/*
 * A product share sheet shown as a bottom sheet. newInstance stores the Sku in the arguments.
 * onCreateView reads it back, fills the preview (picture, title and styled price) and makes the
 * WeChat button call ShareUtil's mini-program share and then close the sheet.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelio.mall.R;
import com.callelio.mall.base.Constant;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.utils.ShareUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Share sheet for a product: a preview (picture, title, price) and "WeChat friend", which shares
 * the product's mini-program page.
 */
public class DialogPreShare extends BottomSheetDialogFragment {

    public static DialogPreShare newInstance(Sku sku) {
        DialogPreShare fragment = new DialogPreShare();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", sku);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Sku sku = (Sku) requireArguments().getSerializable("data");
        View view = View.inflate(getContext(), R.layout.dialog_pre_share, null);
        // Cancel is wired before the null check so that the sheet can always be closed.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        // With no Sku, only the cancel button works: the preview stays empty and the WeChat button
        // gets no listener.
        if (sku == null) return view;
        GlideApp.with(this).load(sku.getImages()).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.tv)).setText(sku.getTitle());
        ((TextView) view.findViewById(R.id.price)).setText(new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()));
        view.findViewById(R.id.wechat).setOnClickListener(v -> {
            // Shares by product id together with the server address, the picture, the title and
            // the description. The sheet is dismissed after the share call returns.
            ShareUtil.getInstance(requireContext()).wxMiniShare(sku.getId(), Constant.SERVER_ADDRESS,
                    sku.getImages(), sku.getTitle(), sku.getDescription());
            dismissAllowingStateLoss();
        });
        return view;
    }
}
