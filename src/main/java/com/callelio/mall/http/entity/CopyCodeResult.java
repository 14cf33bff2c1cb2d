/*
 * Copy-code info with title, weight and count, all strings. It is Serializable so it can pass
 * through Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 抄码信息
 */
public class CopyCodeResult implements Serializable {
    private String title;
    private String weight;
    private String count;

    public String getTitle() {
        return title;
    }

    public String getWeight() {
        return weight;
    }

    public String getCount() {
        return count;
    }
}
