/*
 * Defines the checkout contract. The presenter loads the order, wallet balance and usable coupons,
 * checks SKU price and stock, verifies the wallet password, starts a payment or a transfer order,
 * checks order status, updates an unpaid order and checks for oversold items. The view receives
 * each result; overSold has a no-argument form for an empty or failed check and a form carrying
 * the OverSoldResult.
 */
package com.callelio.mall.ui.mvp.checkout;

import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.http.entity.PrePayResult;
import com.callelio.mall.http.entity.SkuCheck;

import java.util.ArrayList;

/**
 * Checkout: order, wallet, coupons, stock check, wallet password, payment and its outcome.
 */
public interface CheckoutContract {

    interface View {
        void orderInfo(OrderInfo orderInfo);

        void orderInfoError();

        void checkResult(SkuCheck data);

        /**
         * pwd is the same string that was passed to checkPwd.
         */
        void pwdPass(String pwd);

        void updateUnpaidSuccess();

        void prePay(PrePayResult result);

        void toTransferInfo(String payMoney);

        void prePayError();

        void coupon(ArrayList<CouponResult> coupons);

        void wallet(String balance);

        void payAgio(String payMoney, String agioMoney);

        void paySuccess();

        void payFailed();

        void overSold();

        void overSold(OverSoldResult result);

        void error(String msg);
    }

    interface Presenter {
        void orderDetail(String orderId);

        void walletInfo();

        void couponList(String json);

        void checkSkuPriceAndStock(String json);

        void checkPwd(String md5);

        void pay(String orderNo, int type, String amount, String couponId, int walletType, String time, String pwd);

        void transferOrder(int type, String orderId, String payMoney);

        void orderStatus(String orderId);

        void updateUnpaidOrder(String orderId, int isCounter, int numType, int priceType);

        void checkOverSold(String orderId);
    }
}
