/*
 * Return review result: an int status and a remark. It is Serializable for Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 退货审核信息；status 2 为驳回
 */
public class OrderReturnMsg implements Serializable {
    private int status;
    private String remark;

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
