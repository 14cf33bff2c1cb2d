/*
 * Connects an AnchorAnytimeActivity to its layout and detaches it again. The constructor looks up
 * each view by resource id in a root view and stores it in a field of the activity. Clickable
 * views get listeners that call the activity's handler methods, and they are also kept in this
 * object's own fields. unbind must be called at most once after construction: it nulls the
 * activity's fields and removes every listener this object set.
 */
package com.callelio.mall.ui.mvp.live;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class AnchorAnytimeActivity_ViewBinding implements Unbinder {
  private AnchorAnytimeActivity target;

  private View view7f09052f;

  private View view7f090154;

  private View view7f090155;

  private View view7f0900a9;

  private View view7f0901b7;

  private View view7f0901bc;

  private View view7f090355;

  private View view7f090422;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout. The
   * activity's content must already be set, or the required lookups below fail.
   */
  public AnchorAnytimeActivity_ViewBinding(AnchorAnytimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is "required": the ButterKnife Utils helpers throw if an id is missing from
   * source or has the wrong type. The quoted description names the field or method in that error
   * message.
   */
  public AnchorAnytimeActivity_ViewBinding(final AnchorAnytimeActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
    View view;
    // The view is looked up once and then used twice: it is cast into the activity's field, and it
    // is kept in view7f09052f so unbind can later remove the listener. Clicks go through
    // DebouncingOnClickListener, which blocks fast repeat clicks.
    view = Utils.findRequiredView(source, R.id.warehouse, "field 'warehouse' and method 'warehouse'");
    target.warehouse = Utils.castView(view, R.id.warehouse, "field 'warehouse'", AppCompatTextView.class);
    view7f09052f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.warehouse();
      }
    });
    target.lighting = Utils.findRequiredViewAsType(source, R.id.lighting, "field 'lighting'", AppCompatEditText.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", AppCompatEditText.class);
    target.introduceHint = Utils.findRequiredViewAsType(source, R.id.introduceHint, "field 'introduceHint'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cover, "field 'cover' and method 'cover'");
    target.cover = Utils.castView(view, R.id.cover, "field 'cover'", AppCompatImageView.class);
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cover();
      }
    });
    // Both cover and coverChoose call the same cover() handler, so tapping the image or its
    // chooser icon has the same effect.
    view = Utils.findRequiredView(source, R.id.coverChoose, "field 'coverChoose' and method 'cover'");
    target.coverChoose = Utils.castView(view, R.id.coverChoose, "field 'coverChoose'", AppCompatImageView.class);
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cover();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.productList, "field 'list'", RecyclerView.class);
    // avatarNick is stored as a plain View, with no cast, and also opens a handler on click.
    view = Utils.findRequiredView(source, R.id.avatarNick, "field 'avatarNick' and method 'avatarNick'");
    target.avatarNick = view;
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarNick();
      }
    });
    // R.id.f, R.id.ff and R.id.productAdd all call add(). Only their listener fields are kept,
    // because the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.f, "method 'add'");
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.ff, "method 'add'");
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.productAdd, "method 'add'");
    view7f090355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "method 'start'");
    view7f090422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is set to null first. Clearing the
   * activity's fields lets it stop holding its views.
   */
  @Override
  public void unbind() {
    AnchorAnytimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.name = null;
    target.warehouse = null;
    target.lighting = null;
    target.introduce = null;
    target.introduceHint = null;
    target.cover = null;
    target.coverChoose = null;
    target.list = null;
    target.avatarNick = null;

    // Each listener is removed before its field is nulled. Otherwise the views' anonymous
    // listeners would still refer to the activity.
    view7f09052f.setOnClickListener(null);
    view7f09052f = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
    view7f090355.setOnClickListener(null);
    view7f090355 = null;
    view7f090422.setOnClickListener(null);
    view7f090422 = null;
  }
}
