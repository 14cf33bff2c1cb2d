/*
 * Binds each entry of the mine screen's shortcut grid with an icon and a title.
 */
package com.callelio.mall.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.ui.entity.OverviewEntity;

import java.util.ArrayList;

/**
 * 我的-功能入口：本地图标或服务端下发的图标地址
 */
public class MineOverviewAdapter extends BaseQuickAdapter<OverviewEntity, BaseViewHolder> {

    public MineOverviewAdapter(ArrayList<OverviewEntity> data) {
        super(R.layout.list_item_mine_overview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OverviewEntity item) {
        ImageView iv = helper.getView(R.id.iv);
        // A null or empty URL falls back to the local drawable id from getIcon; otherwise Glide
        // loads the URL and shows the error mipmap if it fails.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            iv.setImageResource(item.getIcon());
        } else {
            GlideApp.with(mContext).load(item.getIconUrl()).error(R.mipmap.error).into(iv);
        }
        helper.setText(R.id.title, item.getTitle());
    }
}
