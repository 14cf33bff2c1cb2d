/*
 * Callback reporting a named operation together with the row position and the adapter it came
 * from.
 */
package com.tencent.liteav.liveroom.ui.callback;

import com.tencent.liteav.liveroom.ui.BaseRecyclerAdapter;

public interface LiveOperateCallback {
    void result(String name, int position, BaseRecyclerAdapter adapter);
}
