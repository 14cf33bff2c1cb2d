/*
 * Splits live rooms into those live now and upcoming previews, and both lists start empty rather
 * than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 正在直播与直播预告
 */
public class LiveResult {
    private ArrayList<LiveInfo> now = new ArrayList<>();
    private ArrayList<LiveInfo> preview = new ArrayList<>();

    public ArrayList<LiveInfo> getNow() {
        return now;
    }

    public ArrayList<LiveInfo> getPreview() {
        return preview;
    }
}
