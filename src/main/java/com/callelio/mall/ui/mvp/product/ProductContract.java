/*
 * Defines the product detail screen's two sides. Each Presenter method fetches one part of the
 * page and answers through the matching View setter, while failures of the route and favourite
 * requests go to error. The calls do not depend on each other and may run in any order.
 */
package com.callelio.mall.ui.mvp.product;

import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.GroupBuyBarrage;
import com.callelio.mall.http.entity.ProductInfo;
import com.callelio.mall.http.entity.SkuList;

/**
 * Product detail: product, rich text, delivery route, recommendations, group-buy barrage and favourites.
 */
public interface ProductContract {

    interface View {
        void setDic();

        void setData(ProductInfo data);

        /**
         * Called instead of setData when the product request fails.
         */
        void setDefault();

        void setRichText(String html);

        void setRecommend(SkuList list);

        void setGroupRecommend(SkuList list);

        void setBarrage(GroupBuyBarrage result);

        void setDeliveryRoute(DeliveryPlanResult result);

        /**
         * Receives true after a favourite is added and false after one is removed.
         */
        void collectOperateSuccess(boolean operate);

        void error(String msg);
    }

    interface Presenter {
        void getData(String skuId, String warehouseId);

        void getRichText(String skuId, String warehouseId);

        void getDeliveryRoute(String skuId, String warehouseId, String addrId, String supplierId, String routeCityId);

        void getDeliveryRoute2(String skuId, String warehouseId, String addrId, String supplierId, String routeCityId);

        void getRecommend(String skuId, int current, int size);

        void getGroupRecommend(String groupBuyId, String skuId);

        void getBarrage(String groupBuyId, String skuId);

        void addFavorite(String json);

        void delFavorite(String json);
    }
}
