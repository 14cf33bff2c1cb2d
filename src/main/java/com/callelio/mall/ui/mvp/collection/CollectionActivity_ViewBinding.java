/*
 * Assigns CollectionActivity's annotated view fields from views found under a root view, and
 * forwards taps on the select-all and delete views to checked() and delete(). unbind clears those
 * fields, detaches both click listeners and drops the activity reference. manager is not handled
 * here because the activity finds it itself.
 */
package com.callelio.mall.ui.mvp.collection;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;
import com.google.android.material.tabs.TabLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View checkBoxView;
  private View deleteView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public CollectionActivity_ViewBinding(CollectionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.collection_edit, "field 'edit'", RelativeLayout.class);
    // The select-all view is looked up once and used both as the checkBox field and as the click
    // source for checked().
    view = Utils.findRequiredView(source, R.id.checkboxAll, "field 'checkBox' and method 'checked'");
    target.checkBox = Utils.castView(view, R.id.checkboxAll, "field 'checkBox'", CheckableTextView.class);
    checkBoxView = view;
    // The debouncing listener drops a tap that arrives while another bound click is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checked();
      }
    });
    // delete has no field on the activity; the view is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.edit = null;
    target.checkBox = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
