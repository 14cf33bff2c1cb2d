/*
 * Builds the home page from multi-type module rows: navigation entries, single images, two-image
 * rows, horizontal product sections, and a full-width image split into tap zones. Most taps go
 * through one OnClickCallback. It receives a module or item id, the view type, the row position,
 * the index within the row, and an optional name, so the host can route by type. Product sections
 * nest a SkuAdapter, whose cart buttons report through a separate callback with the row position,
 * the item position and the button's window coordinates.
 */
package com.callelio.mall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.ModuleItem;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnAddCartCallback;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.callback.OnSlideAddCartCallback;
import com.callelio.mall.ui.entity.HomeMultipleEntity;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 首页模块：1、2导航图标，3单张图片，4一行两张图片，5、6商品横滑列表，7带点击区域的整图
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeMultipleEntity, BaseViewHolder> {
    /**
     * Single callback for the two-image, product section and tap-zone rows. Its second argument
     * carries the view type that produced the tap.
     */
    private OnClickCallback typeCallback;
    private OnSlideAddCartCallback cartCallback;

    public HomeAdapter(List<HomeMultipleEntity> data) {
        super(data);
        // Types 1 and 2 share the navigation layout and types 5 and 6 share the section layout,
        // and binding treats each pair alike.
        addItemType(1, R.layout.list_item_home_navigation);
        addItemType(2, R.layout.list_item_home_navigation);
        addItemType(3, R.layout.list_item_home_image);
        addItemType(4, R.layout.list_item_home_row);
        addItemType(5, R.layout.list_item_home_sku_section);
        addItemType(6, R.layout.list_item_home_sku_section);
        addItemType(7, R.layout.list_item_home_hot);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                helper.setText(R.id.title, item.getNavigation().getName());
                load(helper.getView(R.id.iv), item.getNavigation().getImageUrl());
                break;
            case 3:
                load(helper.getView(R.id.iv), item.getItem().getImageUrl());
                break;
            case 4: {
                List<ModuleItem> row = item.getRowData();
                // Two fixed slots. A row with one item hides the second slot with INVISIBLE, so it
                // keeps its space. Items beyond two are not shown.
                int[] ids = {R.id.iv, R.id.iv2};
                for (int i = 0; i < ids.length; i++) {
                    ImageView iv = helper.getView(ids[i]);
                    iv.setVisibility(i < row.size() ? View.VISIBLE : View.INVISIBLE);
                    // Hidden slots skip loading and listener setup.
                    if (i >= row.size()) continue;
                    ModuleItem m = row.get(i);
                    load(iv, m.getImageUrl());
                    // A copy of i for the lambda, which needs an effectively final value.
                    final int index = i;
                    iv.setOnClickListener(v -> {
                        if (typeCallback != null)
                            typeCallback.onClick(m.getId(), 4, helper.getLayoutPosition(), index, null);
                    });
                }
                break;
            }
            case 5:
            case 6: {
                // Captured so the lambdas report 5 or 6 according to this row.
                int type = helper.getItemViewType();
                helper.setText(R.id.title, item.getName())
                        .setOnClickListener(R.id.more, v -> {
                            // The more button reports index -1 together with the section name.
                            if (typeCallback != null)
                                typeCallback.onClick(item.getId(), type, helper.getLayoutPosition(), -1, item.getName());
                        });
                RecyclerView rv = helper.getView(R.id.recyclerView);
                if (rv.getLayoutManager() == null)
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // A fresh SkuAdapter is created on each bind, holding this row's product list.
                SkuAdapter adapter = new SkuAdapter(item.getSkuData());
                adapter.setOnItemClickListener((a, v, position) -> {
                    if (typeCallback != null)
                        typeCallback.onClick(item.getId(), type, helper.getLayoutPosition(), position, item.getName());
                });
                // Cart taps are forwarded with the outer row position, the product's position and
                // the button's location.
                adapter.cartListener = (position, location) -> {
                    if (cartCallback != null) cartCallback.onClick(helper.getLayoutPosition(), position, location);
                };
                rv.setAdapter(adapter);
                break;
            }
            case 7: {
                ImageView iv = helper.getView(R.id.iv);
                float ratio = item.getRatio();
                // 宽高比：图片高度 = 屏幕宽度 / 比例
                if (ratio > 0) {
                    // Height equals screen width divided by the ratio. Example: a 1080 px wide
                    // screen with ratio 2.0 gives a height of 540. A ratio of 0 or less leaves the
                    // layout height unchanged.
                    iv.getLayoutParams().height = (int) (mContext.getResources().getDisplayMetrics().widthPixels / ratio);
                    iv.requestLayout();
                }
                load(iv, item.getUrl());
                // 每个模块等分整图宽度，作为点击区域
                LinearLayout hot = helper.getView(R.id.hot);
                // Old zones are removed first, because the holder may be recycled from another
                // type 7 row.
                hot.removeAllViews();
                List<ModuleItem> row = item.getRowData();
                // Null row data simply leaves no zones.
                for (int i = 0; row != null && i < row.size(); i++) {
                    View area = new View(mContext);
                    ModuleItem m = row.get(i);
                    final int index = i;
                    area.setOnClickListener(v -> {
                        if (typeCallback != null)
                            typeCallback.onClick(m.getId(), 7, helper.getLayoutPosition(), index, null);
                    });
                    // Width 0 with weight 1 gives each zone an equal share. With 3 items, each
                    // zone covers a third of the image width.
                    hot.addView(area, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                break;
            }
            default:
        }
    }

    /**
     * Shared loader for urls used without a resize suffix, showing the error image on failure.
     */
    private void load(ImageView iv, String url) {
        GlideApp.with(mContext).load(url).error(R.mipmap.error).into(iv);
    }

    public HomeAdapter setOnTypeClickCallback(OnClickCallback callback) {
        this.typeCallback = callback;
        return this;
    }

    public HomeAdapter setOnSlideAddCartCallback(OnSlideAddCartCallback callback) {
        this.cartCallback = callback;
        return this;
    }

    /**
     * 模块内横滑商品，购物车按钮回调位置与按钮在窗口中的坐标
     */
    static class SkuAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {
        /**
         * HomeAdapter sets this right after construction, and while it is null the cart button
         * does nothing.
         */
        OnAddCartCallback cartListener;

        SkuAdapter(List<Sku> data) {
            super(R.layout.list_item_home_sku, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Sku sku) {
            GlideApp.with(mContext).load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_180,w_180")
                    .error(R.mipmap.error).into((ImageView) helper.getView(R.id.iv));
            helper.setText(R.id.tv, sku.getTitle())
                    .setText(R.id.price, new SpannableBuilder().price(sku.getPrice(), sku.getPriceUnit()))
                    .setOnClickListener(R.id.cart, v -> {
                        if (cartListener != null) {
                            // getLocationInWindow fills x and then y of the button's top-left
                            // corner in window coordinates.
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            cartListener.onClick(helper.getLayoutPosition(), location);
                        }
                    });
        }
    }
}
