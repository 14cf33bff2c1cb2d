/*
 * Declares the live hub's view callbacks and its one paged presenter request; View extends
 * BaseView, and replayList takes a page number and a page size.
 */
package com.callelio.mall.ui.mvp.live;

import com.callelio.mall.base.BaseView;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.http.entity.LiveResult;

public interface LiveContract {

    interface View extends BaseView {

        void success(LiveResult data);

        void replay(LiveList data);

        void loadMoreFail();

        void error(String error);
    }

    interface Presenter {

        void replayList(int current, int size);
    }
}
