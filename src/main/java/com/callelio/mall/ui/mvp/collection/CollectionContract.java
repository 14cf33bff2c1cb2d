/*
 * Declares the callbacks the favourites view receives and the three requests its presenter makes;
 * type, current and size choose the grouping and the page, and delete takes a ready-made JSON
 * string.
 */
package com.callelio.mall.ui.mvp.collection;

import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.SkuList;

/**
 * Favourites: the list by date or category, deleting and recommendations.
 */
public interface CollectionContract {

    interface View {
        void setData(CollectionList data);

        void loadMoreFail(String error);

        void setRecommend(SkuList data);

        void deleteSuccess();

        void error(String error);
    }

    interface Presenter {
        void getFavorite(int type, int current, int size);

        void delete(String json);

        void getRecommend(int current, int size);
    }
}
