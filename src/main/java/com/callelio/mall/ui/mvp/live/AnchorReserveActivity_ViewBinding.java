/*
 * Attaches AnchorReserveActivity to its layout. The constructor looks up the refresh layout, list,
 * operate area, avatar prompt and start button by id, and fails if any is missing. Only avatarNick
 * gets a click listener here, wired to the activity's avatarNick(). The activity sets the
 * listeners on operate itself. unbind clears these fields and that one listener, and throws if
 * called twice.
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class AnchorReserveActivity_ViewBinding implements Unbinder {
  private AnchorReserveActivity target;

  private View view7f0900a9;

  public AnchorReserveActivity_ViewBinding(AnchorReserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnchorReserveActivity_ViewBinding(final AnchorReserveActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // operate is bound from the view with id done and kept uncast as a View. The activity later
    // sets or clears its click listener.
    target.operate = Utils.findRequiredView(source, R.id.done, "field 'operate'");
    View view;
    view = Utils.findRequiredView(source, R.id.avatarNick, "field 'avatarNick' and method 'avatarNick'");
    target.avatarNick = view;
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarNick();
      }
    });
    // The start button must be a CheckableTextView; a view of another type makes the cast fail.
    target.button = Utils.findRequiredViewAsType(source, R.id.start, "field 'button'", CheckableTextView.class);
  }

  @Override
  public void unbind() {
    AnchorReserveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.operate = null;
    target.avatarNick = null;
    target.button = null;

    // Only avatarNick's listener was set by this object, so it is the only one removed here.
    // Listeners that the activity put on operate are not touched.
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
  }
}
