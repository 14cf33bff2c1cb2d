/*
 * Declares the home screen's contract: presenter calls that fetch the template, modules, floating
 * tab and button, banner, notice and city key, View methods that receive those results, and error
 * for failures.
 */
package com.callelio.mall.ui.mvp.home;

import com.callelio.mall.http.entity.BannerSkuResult;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.ModuleResult;
import com.callelio.mall.http.entity.ModuleRow;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.http.entity.TabResult;

import java.util.ArrayList;

/**
 * Home screen: banners, module template, float tab and button, notices and the city key.
 */
public interface HomeContract {

    interface View {
        void error(String error);

        void setTemplate(ArrayList<ModuleResult> templates);

        void preModule(ModuleUnit unit);

        void floatingInvalid();

        void setFloatTab(ArrayList<TabResult> data);

        void cityKey(CityKeyResult data);

        void setBanner(BannerSkuResult data);

        void setFloatButton(ModuleRow data);

        void setNotice(PopupResult result);
    }

    interface Presenter {
        void getTemplate();

        /**
         * getModule and getCityKey are the only requests that take arguments; a module is
         * identified by its string id together with an int category.
         */
        void getModule(String moduleId, int category);

        void getFloatTab();

        void getCityKey(String cityKey);

        void getBanner();

        void getFloatButton();

        void getNotice();

        void start();

        void cityChange();
    }
}
