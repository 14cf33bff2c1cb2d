/*
 * Defines the category tab's contract: the presenter loads the category tree, pages SKUs under a
 * parent and sub category with a sort type and order, checks for a category update and fetches a
 * banner module by id. SKU page failures go to loadMoreFail rather than error.
 */
package com.callelio.mall.ui.mvp.category;

import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.SkuList;

import java.util.ArrayList;

/**
 * Category tab: category tree, SKU pages, update check and banner modules.
 */
public interface CategoryContract {

    interface View {
        void setData(ArrayList<CategoryResult> result);

        void setSkuList(SkuList result);

        void error(String msg);

        void loadMoreFail();

        void checkOperateResult(boolean result);

        void preModule(ModuleUnit unit);
    }

    interface Presenter {
        void getData(String parentId, String subId);

        void getSkuList(String parentId, String subId, int type, String order, int current, int size);

        void checkOperate();

        void getModule(int id);
    }
}
