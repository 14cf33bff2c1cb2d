/*
 * Group-buy progress text split into a prefix, an int middle value and a suffix, plus a Barrage
 * list that has no default and may be null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 拼团进度提示与弹幕
 */
public class GroupBuyBarrage {
    private int groupMid;
    private String groupPrefix;
    private String groupSuffix;
    private ArrayList<Barrage> list;

    public int getGroupMid() {
        return groupMid;
    }

    public String getGroupPrefix() {
        return groupPrefix;
    }

    public String getGroupSuffix() {
        return groupSuffix;
    }

    public ArrayList<Barrage> getList() {
        return list;
    }
}
