/*
 * Defines the cart tab's contract. The presenter fetches and edits the cart, syncs selection
 * state, requests a settlement breakdown, adds items to favourites, deletes items and pages
 * recommendations; the view gets each result or an error message. updateCartPrice carries the
 * parent and child row positions that editCart was given, so the view can update that one row.
 */
package com.callelio.mall.ui.mvp.cart;

import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.SkuList;

import java.util.ArrayList;

/**
 * Cart tab: list, quantities, selection, settlement breakdown, favourites and recommendations.
 */
public interface CartContract {

    interface View {
        void setRecommend(SkuList list);

        void updateCart(CartResult result);

        void updateCartPrice(int parentPosition, int childPosition, CartResult result);

        void syncCartSuccess(CartResult result);

        void settleResult(CartDetailResult result);

        void collectSuccess();

        void deleteSuccess();

        void error(String msg);
    }

    interface Presenter {
        void getCart(String addrId);

        void editCart(int position, int childPosition, String addrId, String skuId, int num, String warehouseId);

        void syncCart(int status, ArrayList<UniversalRequestBody.Sku> skus);

        void settleDetail(String json);

        void addFavorite(String json);

        void delete(String json);

        void getRecommend(int current, int size);
    }
}
