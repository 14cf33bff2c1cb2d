/*
 * One page of SkuImg records with the current page number and total page count. The records list
 * starts empty.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 批次图片/视频分页
 */
public class BatchMediaList {
    private ArrayList<SkuImg> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<SkuImg> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
