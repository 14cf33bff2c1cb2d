/*
 * Binds search history groups into rows, each with a title, an operate icon and a wrapping tag
 * list of the group's entries. The group type picks the texts and the icon. A tap on the operate
 * icon reports that type, and a tag tap reports the entry behind the tag through the listeners
 * given to setCallback. Both listeners are read at click time, so setting them after binding still
 * works.
 */
package com.callelio.mall.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnTextIdCallback;
import com.callelio.mall.ui.entity.SearchMultipleEntity;
import com.callelio.mall.ui.view.FlowLayout;
import com.callelio.mall.ui.view.TagAdapter;
import com.callelio.mall.ui.view.TagFlowLayout;

import java.util.List;

/**
 * 搜索历史分组：1搜索记录（关键字，可清空），2看过、3买过（商品，可查看更多）
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchMultipleEntity, BaseViewHolder> {
    /**
     * Receives tag clicks; while it is null, tag clicks are consumed and nothing is reported.
     */
    private OnTextIdCallback textCallback;
    private OnOperateCallback operateCallback;

    public SearchHistoryAdapter(List<SearchMultipleEntity> data) {
        super(R.layout.list_item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMultipleEntity item) {
        int type = item.getItemType();
        // Type 1 gets the record title and the clear icon, and type 2 gets the viewed title. Any
        // other type, such as 3, gets the purchased title, and every type except 1 gets the more
        // icon.
        helper.setText(R.id.title, type == 1 ? R.string.search_his_title : type == 2 ? R.string.search_his_look : R.string.search_his_purchase)
                .setImageResource(R.id.operate, type == 1 ? R.mipmap.search_his_clear : R.mipmap.search_his_more)
                .setOnClickListener(R.id.operate, v -> {
                    if (operateCallback != null) operateCallback.onClick(type);
                });
        TagFlowLayout tags = helper.getView(R.id.tags);
        // The same list backs both the tag views and the click lookup, so a tag's position indexes
        // it directly.
        List<Object> data = (List<Object>) item.getData();
        tags.setAdapter(new TagAdapter<Object>(data) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_search, parent, false);
                tv.setText(o instanceof Sku ? ((Sku) o).getTitle() : String.valueOf(o));
                return tv;
            }
        });
        tags.setOnTagClickListener((view, position, parent) -> {
            if (textCallback != null) {
                Object o = data.get(position);
                // Sku entries report their id and title; keyword entries report a null id with the
                // text.
                if (o instanceof Sku) textCallback.mText(((Sku) o).getId(), ((Sku) o).getTitle());
                else textCallback.mText(null, String.valueOf(o));
            }
            return true;
        });
    }

    public SearchHistoryAdapter setCallback(OnTextIdCallback textCallback, OnOperateCallback operateCallback) {
        this.textCallback = textCallback;
        this.operateCallback = operateCallback;
        return this;
    }
}
