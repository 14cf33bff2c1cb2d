/*
 * Binds the upgrade screen by putting the title, content and later views into the activity's
 * fields. The later view is wired to later() and the sure view to upgrade(). unbind nulls the
 * three fields and removes both listeners.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  private View view7f0a036c;

  private View view7f0a036d;

  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // The root is the window's decor view, so the content view must exist first.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    // Later is found once and then used both as a cast field and as a click target.
    view = Utils.findRequiredView(source, R.id.later, "field 'later' and method 'later'");
    target.later = Utils.castView(view, R.id.later, "field 'later'", AppCompatTextView.class);
    view7f0a036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.later();
      }
    });
    // The sure view triggers upgrade() but is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.sure, "method 'upgrade'");
    view7f0a036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated unbind throws.
    this.target = null;

    target.title = null;
    target.content = null;
    target.later = null;

    view7f0a036c.setOnClickListener(null);
    view7f0a036c = null;
    view7f0a036d.setOnClickListener(null);
    view7f0a036d = null;
  }
}
