/*
 * Drives the load-more footer of a smart refresh layout in two modes switched by setNoMoreData.
 * While more data exists, it only relabels itself from the layout's state changes. Once there is
 * none, it ignores those states. It then uses the drag progress from onMoving to arm on a full
 * pull and to fire the callback on release.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer. While more pages exist it loads them through the layout's load-more
 * listener; once there is no more data, a pull past the footer height and release runs the
 * callback (open the next entry).
 */
public class RefreshCustomFooter extends SimpleComponent implements RefreshFooter {
    private final OnSimpleCallback callback;
    private final TextView text;
    private boolean noMoreData;
    /**
     * True while the current drag has reached the full footer height; a release fires the callback
     * only in that case.
     */
    private boolean armed;

    public RefreshCustomFooter(Context context, OnSimpleCallback callback) {
        super(context, null, 0);
        this.callback = callback;
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_custom, this);
        text = findViewById(R.id.text);
        text.setText(R.string.refresh_load_more);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        text.setText(noMoreData ? R.string.refresh_pull_next : R.string.refresh_load_more);
        return true;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!noMoreData) return;
        if (isDragging) {
            // percent is the drag relative to the footer height, so 1 means the whole footer is
            // pulled into view. Dragging back below that disarms the footer.
            armed = percent >= 1f;
            text.setText(armed ? R.string.refresh_release_next : R.string.refresh_pull_next);
        } else if (armed) {
            armed = false;
            text.setText(R.string.refresh_pull_next);
            // Fires once per armed release, because armed is cleared just before it.
            if (callback != null) callback.onResult();
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // With no more data, returning here keeps the layout's loading states from overwriting the
        // pull-next labels.
        if (noMoreData) return;
        if (newState == RefreshState.Loading) text.setText(R.string.refresh_loading);
        else if (newState == RefreshState.None || newState == RefreshState.PullUpToLoad) text.setText(R.string.refresh_load_more);
    }
}
