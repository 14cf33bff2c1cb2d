/*
 * Fills goods rows with an image, a title and a price line. Clicks reach the callback under the
 * name "goods".
 */
package com.tencent.liteav.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.liteav.liveroom.user.SkuCouponModel;

import java.util.List;

public class BringGoodsAdapter extends BaseRecyclerAdapter<SkuCouponModel.Sku> {
    public BringGoodsAdapter(List<SkuCouponModel.Sku> data) {
        super(R.layout.trtcliveroom_item_bring_goods, "goods", data);
    }

    @Override
    protected void convert(View itemView, SkuCouponModel.Sku item) {
        // A fixed processing query is appended to each image URL to request a resized copy within
        // 120 by 120.
        TCUtils.showPicWithUrl(itemView.getContext(), (ImageView) itemView.findViewById(R.id.bring_goods_iv),
                item.getImages() + "?x-oss-process=image/resize,m_lfit,h_120,w_120", R.drawable.shape_solid_gray_corner_5);
        ((TextView) itemView.findViewById(R.id.bring_goods_title)).setText(item.getTitle());
        ((TextView) itemView.findViewById(R.id.bring_goods_price)).setText("¥" + item.getPrice() + "/" + item.getPriceUnit());
    }
}
