// Stand-in for XPopup (not served): a full-width popup opening from the edge of its anchor view.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.AttachPopupView;

public class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getPopupContentView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
