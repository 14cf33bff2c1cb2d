/*
 * Connects VideoActivity to its layout. The constructor looks up each view by id under the given
 * root, casts it and stores it in the activity's fields. It also attaches click listeners that
 * call the activity's playPause, rotate and close methods, with the video surface and the play
 * button both routed to playPause. unbind reverses this by nulling the activity's fields and
 * detaching every listener, and it may be called only once.
 */
package com.callelio.mall.ui.mvp.review;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.tencent.liteav.play.SuperPlayerView;
import com.tencent.liteav.play.view.TCPointSeekBar;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private VideoActivity target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View playViewView;

  private View playButtonView;

  private View rotateButtonView;

  /**
   * The back button has no activity field, so this is the only reference to it.
   */
  private View backButtonView;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.playView, "field 'playerView' and method 'playPause'");
    target.playerView = Utils.castView(view, R.id.playView, "field 'playerView'", SuperPlayerView.class);
    playViewView = view;
    // Debouncing listeners ignore a click that arrives too soon after another, so one quick double
    // tap does not pause and resume at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'playButton' and method 'playPause'");
    target.playButton = Utils.castView(view, R.id.play, "field 'playButton'", AppCompatImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate, "field 'rotateButton' and method 'rotate'");
    target.rotateButton = Utils.castView(view, R.id.rotate, "field 'rotateButton'", AppCompatImageView.class);
    rotateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotate();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress, "field 'progressLayout'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seekBar'", TCPointSeekBar.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'close'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.playerView = null;
    target.playButton = null;
    target.rotateButton = null;
    target.content = null;
    target.progressLayout = null;
    target.seekBar = null;
    target.current = null;
    target.duration = null;

    // Detaching the listeners stops late clicks from calling into an activity whose fields are now
    // null.
    playViewView.setOnClickListener(null);
    playViewView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    rotateButtonView.setOnClickListener(null);
    rotateButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
