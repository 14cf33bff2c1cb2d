/*
 * Connects LiveDetailActivity's annotated fields to views in its layout and wires the follow and
 * appointment clicks to the activity's methods. The constructor looks up each required view by id
 * and fails if one is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can detach their listeners. unbind nulls every activity field and may be called only
 * once.
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.BookingNumView;
import com.callelio.mall.ui.view.CheckableTextView;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null to mark the bindings as cleared.
   */
  private LiveDetailActivity target;

  /**
   * The follow view, kept so unbind can remove its click listener.
   */
  private View view7f0901ca;

  /**
   * The appointment view, kept for the same reason.
   */
  private View view7f09008b;

  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.iv, "field 'cover'", AppCompatImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", AppCompatTextView.class);
    // Found once as a plain View because it is both the follow field and the click source;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'follow'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", CheckableTextView.class);
    view7f0901ca = view;
    // The debouncing listener drops a click that comes right after another, so a double tap opens
    // only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.appointment, "field 'appointment' and method 'appointment'");
    target.appointment = Utils.castView(view, R.id.appointment, "field 'appointment'", CheckableTextView.class);
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appointment();
      }
    });
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", AppCompatTextView.class);
    target.appointmentNum = Utils.findRequiredViewAsType(source, R.id.appointmentNum, "field 'appointmentNum'", BookingNumView.class);
    target.skuView = Utils.findRequiredView(source, R.id.records, "field 'skuView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.scrollView = null;
    target.cover = null;
    target.avatar = null;
    target.name = null;
    target.title = null;
    target.describe = null;
    target.follow = null;
    target.appointment = null;
    target.timestamp = null;
    target.appointmentNum = null;
    target.skuView = null;
    target.recyclerView = null;

    // The listeners are cleared so the views no longer hold the anonymous listeners that refer to
    // the activity.
    view7f0901ca.setOnClickListener(null);
    view7f0901ca = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
  }
}
