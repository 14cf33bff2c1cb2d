package com.callelio.mall.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/** One page of a paged list reply, shown as the list screens show it. */
public final class PageList {
    private PageList() {
    }

    /**
     * The first page replaces the list (an empty one shows page_empty_view), a later page is added;
     * load-more ends on the last page. Returns the page to ask for next.
     */
    public static <T> int show(BaseQuickAdapter<T, ?> adapter, RecyclerView list, int page, List<T> records, int current, int pages) {
        if (records == null) records = new ArrayList<>();
        if (page == 1) {
            adapter.setNewData(records);
            if (records.isEmpty()) {
                adapter.setEmptyView(LayoutInflater.from(list.getContext()).inflate(R.layout.page_empty_view, (ViewGroup) list.getParent(), false));
            }
        } else {
            adapter.addData(records);
        }
        if (current >= pages) {
            adapter.loadMoreEnd();
            return page;
        }
        adapter.loadMoreComplete();
        return current + 1;
    }
}
