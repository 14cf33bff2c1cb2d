/*
 * Binds LiveSearchActivity's tab strip, pager, empty view, history container and tag layout to
 * views in its layout. It routes clicks on the delete view to the activity's no-argument onClick.
 * unbind clears those fields and the delete listener, and throws if called a second time.
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.TagFlowLayout;
import com.google.android.material.tabs.TabLayout;

public class LiveSearchActivity_ViewBinding implements Unbinder {
  private LiveSearchActivity target;

  /**
   * The delete view, held so unbind can remove its listener.
   */
  private View view7f090164;

  public LiveSearchActivity_ViewBinding(LiveSearchActivity target) {
    // Looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveSearchActivity_ViewBinding(final LiveSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.hisView = Utils.findRequiredViewAsType(source, R.id.rlHis, "field 'hisView'", RelativeLayout.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tag'", TagFlowLayout.class);
    // The delete view is only a click source, so no field receives it.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    view7f090164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LiveSearchActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.emptyView = null;
    target.hisView = null;
    target.tag = null;

    // Removing the listener stops the delete view from keeping the activity reachable.
    view7f090164.setOnClickListener(null);
    view7f090164 = null;
  }
}
