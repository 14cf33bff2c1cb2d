/*
 * Binds ArticleActivity's annotated view fields to the views with matching ids and routes
 * back-button clicks to close(). The back view serves as both a field and a click target, so it is
 * looked up once, cast to its field type, and kept for unbind. unbind clears every field, detaches
 * the listener, and may run only once.
 */
package com.callelio.mall.ui.mvp.review;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.google.android.material.appbar.AppBarLayout;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  private View backClickView;

  public ArticleActivity_ViewBinding(ArticleActivity target) {
    // Looks up every id in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    this.target = target;

    View view;
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", AppCompatImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'bar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'close'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    backClickView = view;
    // The debouncing listener filters repeated taps before they reach close().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.tv, "field 'articleTitle'", AppCompatTextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    // Refuses a second unbind, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.bar = null;
    target.toolbar = null;
    target.back = null;
    target.title = null;
    target.articleTitle = null;
    target.timestamp = null;

    // Detaching the listener releases the anonymous class that holds the target activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
