// Stand-in for the Qiyu customer-service SDK (not served): the chat screen's look.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackgroundColor;
    public boolean titleCenter;
    /** Avatar url of the user's own messages. */
    public String rightAvatar;
}
