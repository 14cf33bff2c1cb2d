/*
 * Finds the main screen's pager, tab container and five tab items under a root view and assigns
 * them to the activity's fields; unbind nulls all seven. Each lookup fails when the view is
 * missing or has another type, so layout ids and field types must stay in step.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.MainTabItemView;
import com.callelio.mall.ui.view.TabContainer;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root, so binding must come after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The field named viewPager is bound to the id vp, not to an id with the same name.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabContainer.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", MainTabItemView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", MainTabItemView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", MainTabItemView.class);
    target.cart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cart'", MainTabItemView.class);
    target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", MainTabItemView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;
    target.home = null;
    target.category = null;
    target.review = null;
    target.cart = null;
    target.mine = null;
  }
}
