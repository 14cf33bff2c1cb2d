package com.callelio.mall.ui.mvp.live;

import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveList;

/**
 * The anchor's own lives (Api.liveAnchor, all states), listed as the previews are; a tap plays,
 * replays or shows the detail.
 */
public class LiveAnchorListActivity extends LivePreviewActivity {
    @Override
    protected int title() {
        return R.string.live_anchor_list;
    }

    @Override
    protected ApiRequest<HttpResponse<LiveList>> list(int page) {
        return Api.liveAnchor(0, page, 10);
    }
}
