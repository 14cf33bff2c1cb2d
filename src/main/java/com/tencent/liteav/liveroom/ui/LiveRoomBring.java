/*
 * Bottom sheet showing a live room's goods or coupons in one RecyclerView, with two tab views
 * swapping between two adapters. The model and flags travel in the fragment arguments. The
 * callback is a plain field, so it must be set before the view is created, when it is handed to
 * both adapters. A re-created fragment does not get it back.
 */
package com.tencent.liteav.liveroom.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.ui.callback.LiveOperateCallback;
import com.tencent.liteav.liveroom.user.SkuCouponModel;

/**
 * 直播间商品/优惠券底部面板。isPlus（由红包打开）时先显示优惠券
 */
public class LiveRoomBring extends BottomSheetDialogFragment {
    private LiveOperateCallback mCallback;

    public static LiveRoomBring newInstance(String role, boolean isPlus, SkuCouponModel model) {
        LiveRoomBring fragment = new LiveRoomBring();
        Bundle args = new Bundle();
        args.putString("role", role);
        args.putBoolean("isPlus", isPlus);
        args.putSerializable("data", model);
        fragment.setArguments(args);
        // Arguments are kept by the framework and read again in onCreateView.
        return fragment;
    }

    public LiveRoomBring setOnOperateCallback(LiveOperateCallback callback) {
        mCallback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trtcliveroom_fragment_bring, container, false);
        // The model must be in the arguments; its goods and coupons are copied into fresh adapters
        // each time the view is created.
        SkuCouponModel model = (SkuCouponModel) requireArguments().getSerializable("data");
        RecyclerView list = view.findViewById(R.id.bring_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BringGoodsAdapter goods = new BringGoodsAdapter(model.getGoods());
        BringCouponAdapter coupon = new BringCouponAdapter(model.getCoupon());
        goods.setOnOperateCallback(mCallback);
        coupon.setOnOperateCallback(mCallback);
        TextView goodsTab = view.findViewById(R.id.bring_tab_goods);
        TextView couponTab = view.findViewById(R.id.bring_tab_coupon);
        // Each tab marks itself selected, clears the other and swaps the list's adapter; both
        // adapters keep their data, so switching reloads nothing.
        goodsTab.setOnClickListener(v -> {
            goodsTab.setSelected(true);
            couponTab.setSelected(false);
            list.setAdapter(goods);
        });
        couponTab.setOnClickListener(v -> {
            goodsTab.setSelected(false);
            couponTab.setSelected(true);
            list.setAdapter(coupon);
        });
        // Coupons show first when isPlus is set or when there are no goods, e.g. an empty goods
        // list with isPlus false still opens on coupons. performClick runs the same tab handler as
        // a tap.
        boolean coupons = requireArguments().getBoolean("isPlus") || goods.getItemCount() == 0;
        (coupons ? couponTab : goodsTab).performClick();
        return view;
    }
}
