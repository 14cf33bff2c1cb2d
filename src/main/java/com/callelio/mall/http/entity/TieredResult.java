/*
 * One quantity band of a tiered price. For example, start 10 with end 0 covers ten pieces or more
 * at this price string.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 阶梯价：start 至 end 件（end 为 0 表示不封顶）
 */
public class TieredResult implements Serializable {
    private int start;
    private int end;
    private String price;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getPrice() {
        return price;
    }
}
