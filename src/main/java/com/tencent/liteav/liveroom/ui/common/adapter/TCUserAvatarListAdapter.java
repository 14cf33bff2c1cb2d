/*
 * RecyclerView adapter for the audience avatar strip. addItem rejects the anchor and any userId
 * already listed, then puts the new user first; removeItem drops the first row with that userId.
 * Each row is a 32dp ImageView built in code and bound to the avatar URL, with a default picture
 * when the URL is missing.
 */
package com.tencent.liteav.liveroom.ui.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众头像列表，主播本人和重复的观众不加入
 */
public class TCUserAvatarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Compared with each incoming userId so the anchor never appears in the strip.
     */
    private final String mAnchorId;
    private final List<TRTCLiveRoomDef.TRTCLiveUserInfo> mUsers = new ArrayList<>();

    public TCUserAvatarListAdapter(Context context, String anchorId) {
        mContext = context;
        mAnchorId = anchorId;
    }

    public boolean addItem(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // TextUtils.equals treats two nulls as equal. With a null anchor id, a user whose id is
        // also null is therefore rejected as the anchor.
        if (TextUtils.equals(userInfo.userId, mAnchorId)) {
            return false;
        }
        // A linear scan on every add; the return value tells the caller whether the strip actually
        // grew.
        for (TRTCLiveRoomDef.TRTCLiveUserInfo user : mUsers) {
            if (TextUtils.equals(user.userId, userInfo.userId)) {
                return false;
            }
        }
        // Inserting at the front shifts every position, so the whole list is refreshed rather than
        // a single row.
        mUsers.add(0, userInfo);
        notifyDataSetChanged();
        return true;
    }

    public void removeItem(String userId) {
        for (int i = 0; i < mUsers.size(); i++) {
            if (TextUtils.equals(mUsers.get(i).userId, userId)) {
                // Only the first match is removed, and notifyItemRemoved lets the RecyclerView
                // animate just that row.
                mUsers.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(mContext);
        // Converts 32dp to pixels; at density 3.0 that is 96 px square.
        int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TCUtils.showPicWithUrl(mContext, (ImageView) holder.itemView, mUsers.get(position).userAvatar, R.drawable.trtcliveroom_avatar);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }
}
