/*
 * Binds a live preview detail page from LiveMultipleEntity rows: the live's cover and text, a
 * horizontal row of related products, coupon entries and section titles, each type with its own
 * layout. Taps on a related product reach the OnClickCallback with type 1, the outer row position
 * and the product's position.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.entity.LiveMultipleEntity;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 主播预告详情：0直播信息，1关联商品（横滑，回调商品位置），2优惠券，3分组标题
 */
public class LiveAnchorAdapter extends BaseMultiItemQuickAdapter<LiveMultipleEntity, BaseViewHolder> {
    private OnClickCallback callback;

    public LiveAnchorAdapter(List<LiveMultipleEntity> data) {
        super(data);
        addItemType(0, R.layout.list_item_live_anchor);
        addItemType(1, R.layout.list_item_live_goods);
        addItemType(2, R.layout.list_item_live_coupon);
        addItemType(3, R.layout.list_item_live_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case 0: {
                LiveInfo info = item.getItem();
                GlideApp.with(mContext).load(info.getCover()).error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
                helper.setText(R.id.tv, info.getTitle())
                        .setText(R.id.time, info.getTimestamp())
                        .setText(R.id.describe, info.getDescribe());
                break;
            }
            case 1: {
                RecyclerView rv = helper.getView(R.id.recyclerView);
                // The layout manager is set once per recycled view; later binds keep the existing
                // horizontal layout manager.
                if (rv.getLayoutManager() == null)
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // A new ListProductSimpleAdapter is built on every bind over the row's sku list.
                ListProductSimpleAdapter adapter = new ListProductSimpleAdapter(item.getSkus());
                // position is the tapped product's position in that inner adapter, which has no
                // headers, so it indexes item.getSkus().
                adapter.setOnItemClickListener((a, v, position) -> {
                    if (callback != null) callback.onClick(null, 1, helper.getLayoutPosition(), position, null);
                });
                rv.setAdapter(adapter);
                break;
            }
            case 2: {
                CouponResult coupon = item.getCoupon();
                // The coupon name is styled through SpannableBuilder.couponNameRed; the
                // explanation is plain text.
                helper.setText(R.id.name, new SpannableBuilder().couponNameRed(coupon.getName()))
                        .setText(R.id.explain, coupon.getExplain());
                break;
            }
            case 3:
                // Title rows take their text from the entity, unlike the fixed title of the live
                // home list.
                helper.setText(R.id.title, item.getTitle());
                break;
            default:
        }
    }

    public LiveAnchorAdapter setOnTypeClickCallback(OnClickCallback callback) {
        this.callback = callback;
        return this;
    }
}
