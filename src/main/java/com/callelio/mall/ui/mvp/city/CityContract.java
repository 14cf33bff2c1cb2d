package com.callelio.mall.ui.mvp.city;

import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.CityResult;

/**
 * City picker: the city list and whether the located city is served.
 */
public interface CityContract {

    interface View {
        void support(CityKeyResult data);

        void setData(CityResult result);

        void error(String error);
    }

    interface Presenter {
        void start();

        void supportLocationCity(String cityName);
    }
}
