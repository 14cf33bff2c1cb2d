/*
 * Base fragment that inflates getLayoutId, binds its views with ButterKnife and calls initView
 * once the view exists. Four lifecycle hooks all lead to checkVisible, which recomputes one flag
 * and calls onVisible or onInVisible only when that flag changes, so subclasses see each
 * transition once. Requests made through requestApi are tagged with the fragment and cancelled in
 * onDestroy.
 */
package com.callelio.mall.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.ApiRequest;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment counterpart of BaseActivity. onVisible/onInVisible fire when the fragment becomes
 * shown to the user or stops being shown (resumed, selected page of a pager, not hidden).
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Held in a field rather than built as a new lambda on each call, so autoRefresh installs and
     * triggers the same listener.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = this::pullToRefresh;
    private Unbinder bind;
    /**
     * Last visibility reported to subclasses; onDestroyView resets it without a callback, so a
     * recreated view reports onVisible again.
     */
    private boolean visible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    private void checkVisible() {
        // All four must hold: resumed, the selected page per the user visible hint, not hidden by
        // a transaction, and a view present. For example, a resumed but hidden fragment stays
        // invisible until onHiddenChanged(false) runs.
        boolean now = isResumed() && getUserVisibleHint() && !isHidden() && getView() != null;
        // Only a change fires a callback, so a second onResume while already visible does nothing.
        if (now != visible) {
            visible = now;
            if (now) {
                onVisible();
            } else {
                onInVisible();
            }
        }
    }

    protected void autoRefresh(@Nullable SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The spinner is switched on through the view's message queue, while onRefresh below
        // starts the load right away.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        mOnRefreshListener.onRefresh();
    }

    /**
     * Called by autoRefresh and on each pull; nothing here calls setRefreshing(false), so an
     * override that loads data has to stop the spinner itself.
     */
    protected void pullToRefresh() {
    }

    public <T> void requestApi(@NonNull ApiRequest<T> apiRequest) {
        // Without a callback, ApiRequest parses the reply as HttpResponse, and only its 125 and
        // 499 broadcasts can come of it.
        ApiHelper.request(apiRequest, this);
    }

    public <T> void requestApi(@NonNull ApiRequest<T> apiRequest, @NonNull ApiCallBack<T> apiCallBack) {
        ApiHelper.request(apiRequest, apiCallBack, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here stops checkVisible from treating the next view as already shown.
        visible = false;
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests live until the fragment itself is destroyed, not just its view.
        ApiHelper.cancel(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void onVisible() {
    }

    protected void onInVisible() {
    }
}
