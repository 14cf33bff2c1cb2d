/*
 * Read-only verification profile made of a business image, an identity image, a code holder and a
 * list of strings.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实名认证资料
 */
public class RealNameAuthResult implements Serializable {
    private Image business;
    private Image idCard;
    private Code supperCode;
    private ArrayList<String> authList;

    /**
     * 证件图片
     */
    public static class Image implements Serializable {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * 监管码
     */
    public static class Code implements Serializable {
        private String supervisionCode;

        public String getSupervisionCode() {
            return supervisionCode;
        }
    }

    public Image getBusiness() {
        return business;
    }

    public Image getIdCard() {
        return idCard;
    }

    public Code getSupperCode() {
        return supperCode;
    }

    public ArrayList<String> getAuthList() {
        return authList;
    }
}
