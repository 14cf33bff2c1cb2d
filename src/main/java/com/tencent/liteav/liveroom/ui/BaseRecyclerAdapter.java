/*
 * Base for lists with a single row layout. Subclasses supply only convert, which fills an inflated
 * row from its item. The adapter copies the given list into its own. A click on any row reports
 * the adapter's name, the row's current position and the adapter itself to the callback.
 */
package com.tencent.liteav.liveroom.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.liveroom.ui.callback.LiveOperateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器，点击条目回调 LiveOperateCallback
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getData returns this very list, so changes made through it show only after a notify call.
     */
    private final ArrayList<T> mData = new ArrayList<>();
    private final int mLayoutId;
    /**
     * Sent with every click so one shared callback can tell which list a position came from.
     */
    private final String mName;
    private LiveOperateCallback mCallback;

    public BaseRecyclerAdapter(int layoutId, String name, List<T> data) {
        mLayoutId = layoutId;
        mName = name;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnOperateCallback(LiveOperateCallback callback) {
        mCallback = callback;
    }

    protected abstract void convert(View itemView, T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read at click time rather than at bind, so it stays right after
            // items move; NO_POSITION during a pending update is ignored.
            int position = holder.getAdapterPosition();
            if (mCallback != null && position != RecyclerView.NO_POSITION) {
                // Inside the lambda, this is the adapter, so the callback gets the adapter rather
                // than the holder.
                mCallback.result(mName, position, this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        convert(holder.itemView, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
