/*
 * Listener of an id or null plus a text; SearchHistoryAdapter passes null for keywords.
 */
package com.callelio.mall.ui.callback;

public interface OnTextIdCallback {
    void mText(String included, String text);
}
