/*
 * One extra entry on the profile page: icon URL, name and target URL, with a needLogin flag.
 */
package com.callelio.mall.http.entity;

/**
 * 我的页面的其它入口
 */
public class EntranceResult {
    private String iconUrl;
    private String activityName;
    private String targetUrl;
    private boolean needLogin;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
