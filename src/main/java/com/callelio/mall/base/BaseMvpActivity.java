/*
 * Activity base that creates its presenter and attaches this activity as both its view and its
 * context, all before BaseActivity's onCreate runs.
 */
package com.callelio.mall.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter exists before BaseActivity binds views and calls initView.
        presenter = createPresenter();
        // createPresenter may return null, in which case getPresenter returns null as well.
        if (presenter != null) {
            presenter.attach(this, this);
        }
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();
}
