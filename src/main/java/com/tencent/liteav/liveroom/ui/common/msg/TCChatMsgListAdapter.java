/*
 * ListView adapter over a chat list that the caller owns. The caller appends entries and then
 * calls notifyDataSetChanged, which is overridden to jump to the last row so the newest message
 * shows. Each row colours the sender name and colon in one of two colours, chosen by message type.
 */
package com.tencent.liteav.liveroom.ui.common.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.liteav.liveroom.R;

import java.util.ArrayList;

/**
 * 直播间消息列表，新消息到来时滚动到底部
 */
public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListView mListView;
    /**
     * The caller's own list, not a copy; changes to it show only after notifyDataSetChanged.
     */
    private final ArrayList<TCChatEntity> mList;

    public TCChatMsgListAdapter(Context context, ListView listView, ArrayList<TCChatEntity> list) {
        mContext = context;
        mListView = listView;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when rows are inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.trtcliveroom_item_chat, parent, false);
        }
        TCChatEntity entity = mList.get(position);
        // A null sender becomes "", which keeps the span bounds below valid.
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        SpannableStringBuilder text = new SpannableStringBuilder(name).append("：").append(entity.getContent());
        // The span covers the name plus the full-width colon, so "Tom" colours indices 0 to 4.
        // Type 0 gets yellow and every other type gets cyan.
        text.setSpan(new ForegroundColorSpan(entity.getType() == 0 ? Color.parseColor("#FFD54F") : Color.parseColor("#80DEEA")),
                0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) convertView.findViewById(R.id.chat_msg)).setText(text);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getCount() > 0) {
            // The last index scrolls to the newest message. An empty list is skipped because index
            // -1 is not a valid selection.
            mListView.setSelection(getCount() - 1);
        }
    }
}
