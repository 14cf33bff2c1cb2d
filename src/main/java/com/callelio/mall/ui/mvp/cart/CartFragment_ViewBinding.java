/*
 * Binds the cart screen's views to a CartFragment, sends their clicks to the fragment's handler
 * methods, and later undoes that binding. The constructor finds each view by id in the source
 * view. Where the field has a specific type, it casts the view and then stores it on the target.
 * For eight clickable views it also keeps a private reference and attaches a listener that calls
 * one fragment method. unbind clears the fragment's view fields and removes each listener the
 * constructor set; a second call throws.
 */
package com.callelio.mall.ui.mvp.cart;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; unbind sets it to null, and that null is how a
   * later unbind call detects the binding was already cleared.
   */
  private CartFragment target;

  /**
   * These eight View fields exist only so unbind can remove click listeners. The titleLayout,
   * summary, collect and delete views are not stored on the fragment, so these fields are their
   * only references here.
   */
  private View managerView;

  private View gatherLayoutView;

  private View checkBoxView;

  private View hintView;

  private View titleLayoutView;

  private View summaryView;

  private View collectView;

  private View deleteView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // A lookup throws if the id is absent from source or the view is not of the given class. The
    // quoted text names the failing binding in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.skin = Utils.findRequiredView(source, R.id.skin, "field 'skin'");
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CheckableTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the description names both so an
    // error shows which bindings needed the view.
    view = Utils.findRequiredView(source, R.id.manager, "field 'manager' and method 'manager'");
    target.manager = Utils.castView(view, R.id.manager, "field 'manager'", CheckableTextView.class);
    managerView = view;
    // The listener suppresses rapid repeat clicks before forwarding to the fragment. The anonymous
    // class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manager();
      }
    });
    target.cartOperate = Utils.findRequiredView(source, R.id.cartOperate, "field 'cartOperate'");
    target.cartSummary = Utils.findRequiredView(source, R.id.cart_summary, "field 'cartSummary'");
    target.cartEdit = Utils.findRequiredView(source, R.id.cart_edit, "field 'cartEdit'");
    // gatherLayout is declared as a plain View, so unlike manager it is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.gatherLayout, "field 'gatherLayout' and method 'settlementDetail'");
    target.gatherLayout = view;
    gatherLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settlementDetail();
      }
    });
    target.gather = Utils.findRequiredViewAsType(source, R.id.gather, "field 'gather'", AppCompatTextView.class);
    target.gatherDiscount = Utils.findRequiredViewAsType(source, R.id.gatherDiscount, "field 'gatherDiscount'", CheckableTextView.class);
    view = Utils.findRequiredView(source, R.id.checkboxAll, "field 'checkBox' and method 'checked'");
    target.checkBox = Utils.castView(view, R.id.checkboxAll, "field 'checkBox'", CheckableTextView.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checked();
      }
    });
    // The fragment field is warningView but this class keeps the reference as hintView, and a
    // click calls showHint.
    view = Utils.findRequiredView(source, R.id.warning, "field 'warningView' and method 'showHint'");
    target.warningView = view;
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHint();
      }
    });
    // The remaining views bind only click methods, so they are looked up with no fragment field
    // assigned.
    view = Utils.findRequiredView(source, R.id.titleLayout, "method 'choiceAddress'");
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.summary, "method 'summary'");
    summaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.summary();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "method 'collect'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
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
    // this.target is copied and nulled before any clearing, so a repeated unbind reaches the check
    // and throws IllegalStateException instead of clearing again.
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same sixteen fields the constructor assigned; nulling them means the fragment
    // no longer refers to these views.
    target.toolbar = null;
    target.scrollView = null;
    target.skin = null;
    target.back = null;
    target.title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.manager = null;
    target.cartOperate = null;
    target.cartSummary = null;
    target.cartEdit = null;
    target.gatherLayout = null;
    target.gather = null;
    target.gatherDiscount = null;
    target.checkBox = null;
    target.warningView = null;

    // Removing each listener drops the anonymous objects that capture the fragment, so the views
    // no longer reach it through their click handlers.
    managerView.setOnClickListener(null);
    managerView = null;
    gatherLayoutView.setOnClickListener(null);
    gatherLayoutView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    hintView.setOnClickListener(null);
    hintView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    summaryView.setOnClickListener(null);
    summaryView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
