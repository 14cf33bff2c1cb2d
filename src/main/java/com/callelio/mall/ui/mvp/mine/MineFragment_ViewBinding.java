/*
 * Finds each view MineFragment needs under a root view, writes it into the fragment's fields, and
 * wires four of them to debounced handlers: setting, consult, service and info. All lookups happen
 * in the constructor, and each one throws if its view is missing or of the wrong type, so the
 * layout must exist before binding. The fields view2131624228, view2131624229, view2131624437 and
 * view2131624230 keep the clicked views for unbind. unbind may run only once and leaves every
 * bound field null.
 */
package com.callelio.mall.ui.mvp.mine;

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
import com.callelio.mall.ui.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which is how a second unbind is caught.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131624228;

  private View view2131624229;

  private View view2131624437;

  private View view2131624230;

  /**
   * target is final because each anonymous listener below captures it. The description string
   * passed with every lookup is what appears in the exception when a view is absent or cannot be
   * cast.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.iv, "field 'background'", AppCompatImageView.class);
    // Fetched uncast first so one instance serves both as the setting field and as the owner of
    // the listener.
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'setting'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", AppCompatImageView.class);
    view2131624228 = view;
    // A click that arrives before the debouncing listener's posted re-enable has run is dropped,
    // so a fast double tap calls setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.consult, "field 'consult' and method 'consult'");
    target.consult = Utils.castView(view, R.id.consult, "field 'consult'", AppCompatImageView.class);
    view2131624229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consult();
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "field 'service' and method 'service'");
    target.service = Utils.castView(view, R.id.service, "field 'service'", AppCompatImageView.class);
    view2131624437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.service();
      }
    });
    target.unReadCount = Utils.findRequiredViewAsType(source, R.id.serviceUnReadCount, "field 'unReadCount'", AppCompatTextView.class);
    // profileView is stored without a cast, so any view class with this id is accepted.
    view = Utils.findRequiredView(source, R.id.profile, "field 'profileView' and method 'info'");
    target.profileView = view;
    view2131624230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", AppCompatTextView.class);
    target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", AppCompatTextView.class);
    target.orderView = Utils.findRequiredViewAsType(source, R.id.orderView, "field 'orderView'", RecyclerView.class);
    target.rechargeLayout = Utils.findRequiredView(source, R.id.rechargeLayout, "field 'rechargeLayout'");
    target.rechargeView = Utils.findRequiredViewAsType(source, R.id.rechargeRv, "field 'rechargeView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing makes a repeated call fail at the null check.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.toolbar = null;
    target.background = null;
    target.setting = null;
    target.consult = null;
    target.service = null;
    target.unReadCount = null;
    target.profileView = null;
    target.refreshLayout = null;
    target.avatar = null;
    target.nick = null;
    target.wallet = null;
    target.orderView = null;
    target.rechargeLayout = null;
    target.rechargeView = null;
    target.recyclerView = null;

    // Detaching each listener frees the views from the captured fragment, and nulling the fields
    // means the binding keeps no views.
    view2131624228.setOnClickListener(null);
    view2131624228 = null;
    view2131624229.setOnClickListener(null);
    view2131624229 = null;
    view2131624437.setOnClickListener(null);
    view2131624437 = null;
    view2131624230.setOnClickListener(null);
    view2131624230 = null;
  }
}
