/*
 * Shows each selected local image path in a cell, loaded by Glide, and reports taps on that cell's
 * delete button to a single callback as an index into the data list.
 */
package com.callelio.mall.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnOperateCallback;

import java.util.List;

/**
 * 已选的本地图片，删除按钮回调位置
 */
public class AlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnOperateCallback callback;

    public AlbumAdapter(List<String> data) {
        super(R.layout.list_item_album, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String path) {
        Glide.with(mContext).load(path).into((ImageView) helper.getView(R.id.iv));
        helper.setOnClickListener(R.id.delete, v -> {
            // Layout position counts header rows, so the header count is subtracted to get the
            // data index. With one header, the third row reports 1.
            if (callback != null) callback.onClick(helper.getLayoutPosition() - getHeaderLayoutCount());
        });
    }

    public void setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
    }
}
