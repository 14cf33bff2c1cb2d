/*
 * A product attribute as a key and a value, both set only by the constructor since there are no
 * setters.
 */
package com.callelio.mall.http.entity;

/**
 * 商品属性键值
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
