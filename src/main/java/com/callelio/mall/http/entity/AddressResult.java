/*
 * Carries only the id returned for a saved address.
 */
package com.callelio.mall.http.entity;

/**
 * 保存地址的结果
 */
public class AddressResult {
    private String addrId;

    public String getAddrId() {
        return addrId;
    }
}
