/*
 * Mutable holder for one chat row. TCChatMsgListAdapter draws "sender：content" and colours the
 * sender differently when type is 0 than for every other value.
 */
package com.tencent.liteav.liveroom.ui.common.msg;

/**
 * 消息列表的一条消息。type：0 文本，1 进入，2 退出，3 点赞，4 自己点赞
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
