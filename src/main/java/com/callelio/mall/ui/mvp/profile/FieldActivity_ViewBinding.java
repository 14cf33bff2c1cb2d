/*
 * Binds FieldActivity's textField and clear views from its layout and sends clear-button clicks to
 * FieldActivity.clear() through a debouncing listener. unbind() reverses the binding and may be
 * called only once.
 */
package com.callelio.mall.ui.mvp.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class FieldActivity_ViewBinding implements Unbinder {
  private FieldActivity target;

  private View clearClickView;

  public FieldActivity_ViewBinding(FieldActivity activity) {
    // The one-argument form searches the window's decor view, so it covers the whole activity
    // layout.
    this(activity, activity.getWindow().getDecorView());
  }

  public FieldActivity_ViewBinding(final FieldActivity target, View source) {
    this.target = target;

    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", AppCompatEditText.class);
    // The clear view is both a field and a click target, so it is also kept in clearClickView for
    // unbind().
    View view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = view;
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    FieldActivity target = this.target;
    // A second call to unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textField = null;
    target.clear = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    clearClickView.setOnClickListener(null);
    clearClickView = null;
  }
}
