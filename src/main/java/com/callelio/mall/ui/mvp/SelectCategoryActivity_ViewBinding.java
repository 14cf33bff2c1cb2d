/*
 * Binds SelectCategoryActivity's coordinator, list and submit views from a root view, and routes
 * taps on submit to submit() through a debounced listener. unbind nulls the activity's fields,
 * detaches that listener and rejects a second call.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class SelectCategoryActivity_ViewBinding implements Unbinder {
  private SelectCategoryActivity target;

  private View view7f0a0213;

  public SelectCategoryActivity_ViewBinding(SelectCategoryActivity target) {
    // The decor view covers the whole window, so every id in the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCategoryActivity_ViewBinding(final SelectCategoryActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws with the field's name in the message, so the layout
    // and the fields must agree.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // submit is both a field and a click target, so one lookup serves both, and castView checks
    // that it is a CheckableTextView.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", CheckableTextView.class);
    view7f0a0213 = view;
    // Debouncing stops a quick double tap from sending the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCategoryActivity target = this.target;
    // unbind may run only once; a null target marks that it already has.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.recyclerView = null;
    target.submit = null;

    // Detaching the listener drops the submit view's reference to the activity.
    view7f0a0213.setOnClickListener(null);
    view7f0a0213 = null;
  }
}
