/*
 * Declares the request and callback interfaces for the order-confirmation screen. Each Presenter
 * method starts one request, and the presenter below reports the outcome by calling the matching
 * View method: settleDetail leads to settleResult, preOrder to success, delCart to deleteSuccess,
 * and some failures go to error with a message.
 */
package com.callelio.mall.ui.mvp.preorder;

import com.callelio.mall.base.BaseView;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.CalcAmountResult;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.PreOrderBody;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.SkuCheck;

import java.util.ArrayList;

public interface PreOrderContract {

    interface View extends BaseView {

        void setAddress(Address address);

        void checkResult(SkuCheck skuCheck);

        void calcResult(CalcAmountResult result);

        void coupon(ArrayList<CouponResult> list);

        void success(PreOrderResult result);

        void settleResult(CartDetailResult cdr);

        void deleteSuccess();

        void error(String error);
    }

    interface Presenter {

        void getAddress(String addressId);

        void checkSkuPriceAndStock(String list);

        void calcSkuAmount(String json);

        void couponList(String json);

        /**
         * The presenter copies these five arguments, in this order, into the order request body it
         * serializes to JSON.
         */
        void preOrder(String orderKey, int payWay, int deliveryWay, String lineGuid, ArrayList<PreOrderBody> skus);

        void delCart(String str);

        void settleDetail(String ids);
    }
}
