// Stand-in for the Qiyu customer-service SDK (not served): a shortcut button above the chat input.
package com.qiyukf.unicorn.api;

public class QuickEntry {
    public final long id;
    public final String name;

    public QuickEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
