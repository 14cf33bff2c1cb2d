// Stand-in for XPopup (not served): a popup view shown in a full-screen translucent dialog over the
// activity. Subclasses give the content layout (getImplLayoutId) and set it up in onCreate().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private View content;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The content layout of the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits in the screen-sized popup. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Builds the content view; by default inflates getImplLayoutId(). */
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected View getPopupContentView() {
        return content;
    }

    protected void onCreate() {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) return this;
        if (!created) {
            created = true;
            content = createContentView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content.getLayoutParams() != null
                    ? content.getLayoutParams() : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.gravity = getContentGravity();
            if (popupInfo.popupHeight > 0) lp.height = popupInfo.popupHeight;
            content.setClickable(true);
            addView(content, lp);
            setOnClickListener(v -> {
                dismiss();
            });
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean handled = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!handled) dismiss();
            }
            return true;
        });
        Window window = dialog.getWindow();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup appears at once with no show animation, and onShow follows straight after,
        // unlike XPopup, which animates the popup in and calls onShow when that animation ends.
        dialog.show();
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (!isShow()) return;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        // The popup closes at once with no dismiss animation, unlike XPopup, which animates it out
        // before removing it and calling onDismiss.
        dialog.dismiss();
        dialog = null;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }
}
