/*
 * Binds UserInfoActivity's views and click handlers: the constructor looks up the three fields by
 * id and attaches debounced click listeners on avatarView and nameView that call avatar() and
 * name(). unbind detaches both listeners and nulls every reference so the activity can be
 * released. unbind may run only once; a second call throws IllegalStateException.
 */
package com.callelio.mall.ui.mvp.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View avatarView;

  private View nameView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // The description string names the field or method in the error raised when a required view is
    // absent or of another type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", AppCompatTextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.avatarView, "method 'avatar'");
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
    // chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.avatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.nameView, "method 'name'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.name();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails at the check above.
    this.target = null;

    target.avatar = null;
    target.account = null;
    target.nickname = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
