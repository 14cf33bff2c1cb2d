/*
 * Binds SearchActivity's refreshLayout, recyclerView and hisView fields to views by id and routes
 * clicks on the record view to start() through a debouncing listener. The one-argument constructor
 * binds against the window's decor view. unbind clears the fields and the listener.
 */
package com.callelio.mall.ui.mvp.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View recordView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.hisView = Utils.findRequiredViewAsType(source, R.id.hisRv, "field 'hisView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.record, "method 'start'");
    recordView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts recording once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.hisView = null;

    recordView.setOnClickListener(null);
    recordView = null;
  }
}
