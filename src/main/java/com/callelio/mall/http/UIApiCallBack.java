/*
 * Shows a loading dialog that outside touches do not close in onStart, and dismisses it in
 * onFinish, each after the parent callback's own step.
 */
package com.callelio.mall.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.callelio.mall.R;

/**
 * Shows a loading dialog while the request runs, when the context is an Activity.
 */
public class UIApiCallBack<T> extends ApiCallBack<T> {
    private final Context context;
    private Dialog dialog;

    public UIApiCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new Dialog(context, R.style.ProgressDialog);
            dialog.setContentView(R.layout.one_key_login_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The Activity cast only runs when dialog is non-null, and onStart creates a dialog only
        // for an Activity. A destroyed Activity skips dismiss, and dialog is cleared either way.
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
