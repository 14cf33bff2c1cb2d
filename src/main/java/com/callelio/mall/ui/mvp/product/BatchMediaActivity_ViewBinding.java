/*
 * Looks up BatchMediaActivity's recyclerView by id under a root view and stores it in the
 * activity's field, and unbind nulls that field again. The one-argument constructor takes the
 * window's decor view as the root.
 */
package com.callelio.mall.ui.mvp.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class BatchMediaActivity_ViewBinding implements Unbinder {
  private BatchMediaActivity target;

  public BatchMediaActivity_ViewBinding(BatchMediaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatchMediaActivity_ViewBinding(final BatchMediaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BatchMediaActivity target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
