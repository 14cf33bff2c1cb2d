/*
 * Holds the view and context passed to attach, which only classes in this package can call; start
 * does nothing by default.
 */
package com.callelio.mall.base;

import android.content.Context;

public class BasePresenter<V> {
    private V view;
    private Context context;

    void attach(V view, Context context) {
        this.view = view;
        this.context = context;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void start() {
    }
}
