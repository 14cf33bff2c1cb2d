/*
 * Declares the order screens' contract: a paged order list, one order's detail, and the actions on
 * one order. Each presenter request has its own view callback, and failures go to error. The one
 * exception is the list request, whose failure goes to loadMoreFail.
 */
package com.callelio.mall.ui.mvp.order;

import com.callelio.mall.http.entity.OrderCancelMsg;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderInfoList;
import com.callelio.mall.http.entity.OrderReturnMsg;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;

import java.util.ArrayList;

/**
 * Orders: the order list and one order with its actions.
 */
public interface OrderContract {

    interface View {
        /**
         * Overloaded with the list callback below; the argument type decides whether a detail or a
         * list page arrived.
         */
        void success(OrderInfo data);

        void success(OrderInfoList data);

        void checkResult(SkuCheck data);

        void updateUnpaidSuccess();

        void operateSuccess();

        void oneMoreSuccess(ArrayList<Sku> data);

        void cancelReview(OrderCancelMsg msg);

        void returnReview(OrderReturnMsg msg);

        /**
         * The list request's failure path, used instead of error so a paging view can mark its
         * load-more as failed.
         */
        void loadMoreFail();

        void error(String msg);
    }

    interface Presenter {
        /**
         * status filters the list, current is the 1-based page to fetch and size is the page
         * length.
         */
        void orderList(int status, int current, int size);

        void orderDetail(String orderId);

        void checkSkuPriceAndStock(String json);

        /**
         * The three int flags go into the update body exactly as given.
         */
        void updateUnpaidOrder(String orderId, int isCounter, int numType, int priceType);

        /**
         * closeType, status and remarks are sent together in one edit body; the presenter adds
         * nothing to them.
         */
        void editOrder(String orderId, int closeType, int status, String remarks);

        void oneMore(String orderId);

        void orderCancelReview(String orderId);

        void orderReturnReview(String orderId);
    }
}
