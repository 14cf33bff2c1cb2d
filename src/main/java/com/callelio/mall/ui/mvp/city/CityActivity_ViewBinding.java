/*
 * Binds CityActivity's six views into its fields and routes clicks on the current-city label to
 * clickFinish. The constructor finds each view by id and casts it, and unbind() nulls the fields,
 * detaches the single listener and throws if called twice.
 */
package com.callelio.mall.ui.mvp.city;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.LetterView;
import com.callelio.mall.ui.view.TagFlowLayout;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  /**
   * Kept so unbind() can detach the listener after target.city has been nulled.
   */
  private View cityClick;

  public CityActivity_ViewBinding(CityActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'clickFinish'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", AppCompatTextView.class);
    cityClick = view;
    // A debounced click on the current-city label calls clickFinish, which closes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFinish();
      }
    });
    target.latest = Utils.findRequiredViewAsType(source, R.id.latest, "field 'latest'", TagFlowLayout.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.hot, "field 'tag'", TagFlowLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letterView'", LetterView.class);
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // A second unbind() throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city = null;
    target.latest = null;
    target.tag = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.letterView = null;

    cityClick.setOnClickListener(null);
    cityClick = null;
  }
}
