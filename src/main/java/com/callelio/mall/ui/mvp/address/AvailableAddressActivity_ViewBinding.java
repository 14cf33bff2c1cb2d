/*
 * Binds AvailableAddressActivity's list container, recycler view, edit box and save button by
 * resource id under ButterKnife's Unbinder contract. It routes save clicks to the activity's save
 * method; unbind clears the fields and the listener.
 */
package com.callelio.mall.ui.mvp.address;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class AvailableAddressActivity_ViewBinding implements Unbinder {
  private AvailableAddressActivity target;

  private View saveClickView;

  public AvailableAddressActivity_ViewBinding(AvailableAddressActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AvailableAddressActivity_ViewBinding(final AvailableAddressActivity target, View source) {
    this.target = target;

    View view;
    target.available = Utils.findRequiredViewAsType(source, R.id.available, "field 'available'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.unload = Utils.findRequiredViewAsType(source, R.id.unloadAddress, "field 'unload'", AppCompatEditText.class);
    // The save view is both assigned to a field and kept here, so its click listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", CheckableTextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    AvailableAddressActivity target = this.target;
    // A repeated unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.available = null;
    target.recyclerView = null;
    target.unload = null;
    target.save = null;

    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
