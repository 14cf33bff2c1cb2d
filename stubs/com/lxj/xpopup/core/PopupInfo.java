// Stand-in for XPopup (not served): the options a popup is shown with (set through XPopup.Builder).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isRequestFocus;
    public PopupPosition popupPosition;
    public int popupHeight;
    public XPopupCallback xPopupCallback;
}
