/*
 * Links a search screen's View with a Presenter that pages product results by keyword and reads or
 * clears the search history.
 */
package com.callelio.mall.ui.mvp.search;

import com.callelio.mall.http.entity.SearchHistoryResult;
import com.callelio.mall.http.entity.SkuList;

/**
 * Search: results, history and clearing it.
 */
public interface SearchContract {

    interface View {
        void setSearchHistory(SearchHistoryResult result);

        void clearSuccess();

        void setData(SkuList data);

        /**
         * Used only for an empty first page of results.
         */
        void setEmptyView();

        void error(String msg);
    }

    interface Presenter {
        void search(String keyword, int current, int size);

        void searchHistory();

        void clearHistory();
    }
}
