/*
 * Lists the wallet screen's callbacks for the wallet data, the recharge offers and errors. The
 * presenter side declares no methods of its own.
 */
package com.callelio.mall.ui.mvp.wallet;

import com.callelio.mall.base.BaseView;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.WalletResult;

import java.util.ArrayList;

public interface WalletContract {

    interface View extends BaseView {

        void success(WalletResult data);

        void setRechargeDiscount(ArrayList<RechargeDiscount> list);

        void error(String msg);
    }

    interface Presenter {
    }
}
