/*
 * Binds the live home list from LiveMultipleEntity rows whose item type selects the layout. Group
 * rows (types 0 and 2) each host a horizontal RecyclerView fed with a new inner adapter on every
 * bind. Every tap, whether from the more button, a card or a preview's appoint button, goes to one
 * OnClickCallback with the group's type, the outer row position, the card position and an optional
 * tag. setStatusAndBarHeight must be called before the search row binds for its top padding to
 * apply.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.entity.LiveMultipleEntity;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 直播首页：-1搜索栏，0正在直播（横滑），1单个直播/回放，2直播预告（横滑，可预约），3回放标题
 */
public class LiveAdapter extends BaseMultiItemQuickAdapter<LiveMultipleEntity, BaseViewHolder> {
    private OnClickCallback callback;
    /**
     * Top padding in pixels for the search row; it stays 0 until setStatusAndBarHeight is called.
     */
    private int statusAndBarHeight;

    public LiveAdapter(List<LiveMultipleEntity> data) {
        super(data);
        addItemType(-1, R.layout.list_item_live_search);
        // Live-now and preview groups share one layout; the type decides the title, the card
        // layout and whether the more button shows.
        addItemType(0, R.layout.list_item_live_group);
        addItemType(1, R.layout.list_item_live);
        addItemType(2, R.layout.list_item_live_group);
        addItemType(3, R.layout.list_item_live_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveMultipleEntity item) {
        switch (helper.getItemViewType()) {
            case -1:
                // Pushes the search bar below the area whose height the host passed in.
                helper.itemView.setPadding(0, statusAndBarHeight, 0, 0);
                break;
            case 0:
            case 2: {
                int type = helper.getItemViewType();
                helper.setText(R.id.title, type == 0 ? R.string.live_now : R.string.live_preview)
                        .setGone(R.id.more, type == 2)
                        .setOnClickListener(R.id.more, v -> {
                            // Only preview groups show the more button, so this always reports
                            // type 2 with -1 as card position.
                            if (callback != null) callback.onClick(null, 2, helper.getLayoutPosition(), -1, null);
                        });
                RecyclerView rv = helper.getView(R.id.recyclerView);
                // Holders are recycled, so the layout manager is added only the first time this
                // view is bound.
                if (rv.getLayoutManager() == null)
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Each card is cast to LiveInfo, so the group's data must hold only LiveInfo
                // objects.
                rv.setAdapter(new BaseQuickAdapter<Object, BaseViewHolder>(type == 0 ? R.layout.list_item_live_small : R.layout.list_item_live_preview,
                        (List<Object>) item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder child, Object o) {
                        LiveInfo info = (LiveInfo) o;
                        GlideApp.with(mContext).load(info.getCover()).error(R.mipmap.error).into((ImageView) child.getView(R.id.iv));
                        child.setText(R.id.tv, info.getTitle());
                        child.itemView.setOnClickListener(v -> {
                            // The inner adapter adds no headers, so the card position equals its
                            // index in the group's data.
                            if (callback != null)
                                callback.onClick(null, type, helper.getLayoutPosition(), child.getLayoutPosition(), null);
                        });
                        if (type == 0) {
                            child.setText(R.id.name, info.getAnchorName());
                        } else {
                            child.setText(R.id.time, new SpannableBuilder().livePreview(info.getTimestamp()))
                                    .setText(R.id.confirm, info.isAppointment() ? R.string.live_appointed : R.string.live_appoint)
                                    .setOnClickListener(R.id.confirm, v -> {
                                        // The "confirm" tag lets the host tell an appoint tap
                                        // apart from a tap on the card itself.
                                        if (callback != null)
                                            callback.onClick(null, 2, helper.getLayoutPosition(), child.getLayoutPosition(), "confirm");
                                    });
                        }
                    }
                });
                break;
            }
            case 1: {
                LiveInfo info = item.getItem();
                ImageView iv = helper.getView(R.id.iv);
                // Each replay cell's image height comes from the entity and is set before loading,
                // giving rows of varying height.
                iv.getLayoutParams().height = item.getHeight();
                GlideApp.with(mContext).load(info.getCover()).error(R.mipmap.error).into(iv);
                // Status 2 shows the living label; any other status shows the replay label.
                helper.setText(R.id.tv, info.getTitle())
                        .setText(R.id.name, info.getAnchorName())
                        .setText(R.id.status, mContext.getString(info.getStatus() == 2 ? R.string.live_status_living : R.string.live_status_replay));
                break;
            }
            case 3:
                helper.setText(R.id.title, R.string.live_replay);
                break;
            default:
        }
    }

    public LiveAdapter setOnTypeClickCallback(OnClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public LiveAdapter setStatusAndBarHeight(int height) {
        this.statusAndBarHeight = height;
        return this;
    }
}
