// Stand-in for the Qiyu customer-service SDK (not served): a quick-entry shortcut tapped.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface QuickEntryListener {
    void onClick(Context context, String shopId, QuickEntry quickEntry);
}
