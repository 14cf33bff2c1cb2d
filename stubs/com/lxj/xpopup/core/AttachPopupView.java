// Stand-in for XPopup (not served): a popup placed against its anchor view (popupInfo.atView),
// above it for PopupPosition.Top or when the anchor is in the lower half, else below it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    /** Full width (PartShadow) or aligned to the anchor's left edge. */
    protected boolean isFullWidth() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getPopupContentView();
        View anchor = popupInfo.atView;
        if (content == null || anchor == null) return;
        int[] me = new int[2], at = new int[2];
        getLocationOnScreen(me);
        anchor.getLocationOnScreen(at);
        int anchorTop = at[1] - me[1], anchorBottom = anchorTop + anchor.getHeight(), anchorLeft = at[0] - me[0];
        boolean above = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition != PopupPosition.Bottom && anchorTop + anchor.getHeight() / 2 > getHeight() / 2);
        int space = above ? anchorTop : getHeight() - anchorBottom;
        if (content.getHeight() > space && space > 0) {
            content.getLayoutParams().height = space;
            post(this::requestLayout);
        }
        int x = isFullWidth() ? 0 : Math.max(0, Math.min(anchorLeft, getWidth() - content.getWidth()));
        content.setX(x);
        content.setY(above ? Math.max(0, anchorTop - content.getHeight()) : anchorBottom);
    }
}
