/*
 * Binds ProfileUpdateActivity's views and sends clicks on operateType to choose() and clicks on
 * save to update(), each through a debouncing listener. Views that are both fields and click
 * targets are cast to their declared type and also kept for unbind(). unbind() nulls the fields,
 * detaches the listeners and throws if called a second time.
 */
package com.callelio.mall.ui.mvp.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class ProfileUpdateActivity_ViewBinding implements Unbinder {
  private ProfileUpdateActivity target;

  private View operateTypeClickView;

  private View saveClickView;

  public ProfileUpdateActivity_ViewBinding(ProfileUpdateActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ProfileUpdateActivity_ViewBinding(final ProfileUpdateActivity target, View source) {
    this.target = target;

    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", AppCompatTextView.class);
    View view;
    // operateType is found once as a plain View, then cast so that one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.operateType, "field 'operateType' and method 'choose'");
    target.operateType = Utils.castView(view, R.id.operateType, "field 'operateType'", AppCompatTextView.class);
    operateTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", AppCompatEditText.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shopAddress, "field 'shopAddress'", AppCompatEditText.class);
    // save is handled the same way; castView fails if the view is not a CheckableTextView.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'update'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", CheckableTextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileUpdateActivity target = this.target;
    // The first unbind() nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountName = null;
    target.operateType = null;
    target.shopName = null;
    target.shopAddress = null;
    target.save = null;

    // Detaching both listeners drops their captured reference to the activity.
    operateTypeClickView.setOnClickListener(null);
    operateTypeClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
