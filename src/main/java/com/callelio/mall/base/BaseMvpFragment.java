/*
 * Fragment base that builds its presenter on the first attach and re-attaches it to the fragment
 * and the host activity on every attach.
 */
package com.callelio.mall.base;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A presenter kept across detach and reattach is reused rather than rebuilt.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            // The hosting activity is the context, so UIApiCallBack can show its dialog there.
            presenter.attach(this, requireActivity());
        }
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();
}
