/*
 * Binds HomeListFragment's recyclerView from the given root view and fails at bind time if the id
 * is missing or has the wrong type. unbind() nulls the field, and a second unbind throws
 * IllegalStateException.
 */
package com.callelio.mall.ui.mvp.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class HomeListFragment_ViewBinding implements Unbinder {
  private HomeListFragment target;

  public HomeListFragment_ViewBinding(final HomeListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
