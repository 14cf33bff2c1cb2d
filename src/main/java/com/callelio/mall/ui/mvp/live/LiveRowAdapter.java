/*
 * Renders LiveInfo rows from item_image_row and, through open(), routes a tapped live by its
 * status. Statuses 2 and 3 drive both the row label and the action, so the two checks in convert
 * and open must stay in step.
 */
package com.callelio.mall.ui.mvp.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.utils.Utils;

import java.util.ArrayList;

/**
 * One row per live (cover, title, state or start time) for the preview, anchor and search lists.
 * open() plays a live (status 2), a replay (status 3) or shows a preview's detail.
 */
class LiveRowAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {

    LiveRowAdapter() {
        super(R.layout.item_image_row, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfo item) {
        // Any status other than 2 or 3 shows the start time, formatted by Utils.getDisplayTime,
        // inside the live_start_timestamp string.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.timestamp, item.getStatus() == 2 ? mContext.getString(R.string.live_status_living)
                        : item.getStatus() == 3 ? mContext.getString(R.string.live_status_replay)
                        : String.format(mContext.getString(R.string.live_start_timestamp), Utils.getDisplayTime(item.getTimestamp())));
        // If the cover fails to load, the default live cover is shown.
        Glide.with(mContext).load(item.getCover()).error(R.mipmap.live_cover_default).into((ImageView) helper.getView(R.id.iv));
    }

    static void open(Activity activity, LiveInfo info) {
        if (info.getStatus() == 2) {
            Utils.liveEntry(activity, info);
        } else if (info.getStatus() == 3) {
            Utils.liveReplay(activity, info);
        } else {
            // Every other status, unknown ones included, opens LiveDetailActivity with only the
            // live id.
            activity.startActivity(new Intent(activity, LiveDetailActivity.class).putExtra("id", info.getId()));
        }
    }
}
