/*
 * Turns the pull-down header of a smart refresh layout into a "previous entry" trigger.
 * onStateChanged only swaps the label between the pull hint and the release hint. The callback
 * runs from onStartAnimator, which the layout calls when a released pull enters the refreshing
 * state.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-down header that, instead of reloading, runs the callback (open the previous entry) when
 * the pull is released.
 */
public class RefreshCustomHeader extends SimpleComponent implements RefreshHeader {
    private final OnSimpleCallback callback;
    private final TextView text;

    public RefreshCustomHeader(Context context, OnSimpleCallback callback) {
        super(context, null, 0);
        this.callback = callback;
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_custom, this);
        text = findViewById(R.id.text);
        text.setText(R.string.refresh_pull_previous);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // ReleaseToRefresh means the pull has passed the trigger height, so letting go will start
        // the action.
        if (newState == RefreshState.ReleaseToRefresh) text.setText(R.string.refresh_release_previous);
        else if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.None) text.setText(R.string.refresh_pull_previous);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Runs on each triggered release; the header does no loading of its own.
        if (callback != null) callback.onResult();
    }
}
