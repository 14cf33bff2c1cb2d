/*
 * Connects VideoPlayActivity to its layout. The constructor finds each required view by id under
 * the given root, casts it into the activity's fields and attaches click listeners. The video
 * surface and the play button both call playPause, the rotate button calls rotate and the back
 * button calls close. unbind nulls those fields and detaches the four listeners; it can run once,
 * and a second call throws.
 */
package com.callelio.mall.ui.mvp.review;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.tencent.liteav.play.SuperPlayerView;
import com.tencent.liteav.play.view.TCPointSeekBar;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses this to detect a second call.
   */
  private VideoPlayActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View playViewView;

  private View playButtonView;

  private View rotateButtonView;

  /**
   * Back has no field in the activity, so this is its only reference.
   */
  private View backButtonView;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Searches under the window's decor view, so the activity's content must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The text names the field and method in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.playView, "field 'playerView' and method 'playPause'");
    target.playerView = Utils.castView(view, R.id.playView, "field 'playerView'", SuperPlayerView.class);
    playViewView = view;
    // Debouncing drops a click that follows another too closely, so a double tap does not toggle
    // play twice.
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
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.playerView = null;
    target.playButton = null;
    target.rotateButton = null;
    target.progressLayout = null;
    target.seekBar = null;
    target.current = null;
    target.duration = null;

    // Removing the listeners keeps a late click from reaching an activity whose fields were just
    // nulled.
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
