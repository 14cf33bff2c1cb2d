/*
 * Binds PCategoryActivity's refreshLayout and recyclerView fields to views looked up by id, and
 * clears both fields when unbound.
 */
package com.callelio.mall.ui.mvp.pcategory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class PCategoryActivity_ViewBinding implements Unbinder {
  private PCategoryActivity target;

  public PCategoryActivity_ViewBinding(PCategoryActivity target) {
    // An activity binds against its window's decor view, so the ids are searched across all of its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public PCategoryActivity_ViewBinding(final PCategoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the field name in its message, if the id is absent or the view is
    // not of the expected type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PCategoryActivity target = this.target;
    // unbind nulls the target on its first call, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
