/*
 * Cancel review details: the remark and the cancel amount, both strings.
 */
package com.callelio.mall.http.entity;

/**
 * 取消订单审核信息
 */
public class OrderCancelMsg {
    private String cancelRemark;
    private String cancelAmount;

    public String getCancelRemark() {
        return cancelRemark;
    }

    public String getCancelAmount() {
        return cancelAmount;
    }
}
