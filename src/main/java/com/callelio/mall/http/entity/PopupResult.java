/*
 * Collects home popup data in one response: transfer vouchers, orders awaiting a price difference
 * or refund, tiered group refunds, coupons, reminders and auth status. All five lists start empty
 * rather than null, while authResult has no default and may be null. The class and its nested
 * AuthResult are Serializable, so the bundle can pass through Java serialization, provided the
 * element types are Serializable too.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页弹窗数据
 */
public class PopupResult implements Serializable {
    private ArrayList<TransferVoucher> transferVouchers = new ArrayList<>();
    private ArrayList<OrderAgioOrRefund> waitPayOrBackMoneyOrderList = new ArrayList<>();
    private ArrayList<OrderLadderRefund> ladderGroupList = new ArrayList<>();
    private ArrayList<CouponResult> couponListPopUps = new ArrayList<>();
    private ArrayList<RemindResult> popupsList = new ArrayList<>();
    private AuthResult authResult;

    /**
     * 实名认证状态；isAuth 为 1 表示已认证
     */
    public static class AuthResult implements Serializable {
        private int isAuth;
        private String authTip;

        public int getIsAuth() {
            return isAuth;
        }

        public String getAuthTip() {
            return authTip;
        }
    }

    public ArrayList<TransferVoucher> getTransferVouchers() {
        return transferVouchers;
    }

    public ArrayList<OrderAgioOrRefund> getWaitPayOrBackMoneyOrderList() {
        return waitPayOrBackMoneyOrderList;
    }

    public ArrayList<OrderLadderRefund> getLadderGroupList() {
        return ladderGroupList;
    }

    public ArrayList<CouponResult> getCouponListPopUps() {
        return couponListPopUps;
    }

    public ArrayList<RemindResult> getPopupsList() {
        return popupsList;
    }

    public AuthResult getAuthResult() {
        return authResult;
    }
}
