/*
 * Declares the mine tab's contract: three independent loads (user, recharge offers, entrances),
 * each reported through its own view setter, with error shared by all.
 */
package com.callelio.mall.ui.mvp.mine;

import com.callelio.mall.http.entity.EntranceResult;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.User;

import java.util.ArrayList;

/**
 * Mine tab: user, recharge offers and server entrances.
 */
public interface MineContract {

    interface View {
        void setData(User user);

        void setRechargeDiscount(ArrayList<RechargeDiscount> data);

        void setOtherEntrance(ArrayList<EntranceResult> data);

        void error(String msg);
    }

    interface Presenter {
        void getRechargeDiscount();

        void getOtherEntrance();

        void getUserData();

        /**
         * Bundles the first loads of the tab; which loads it starts is decided by the presenter.
         */
        void start();
    }
}
