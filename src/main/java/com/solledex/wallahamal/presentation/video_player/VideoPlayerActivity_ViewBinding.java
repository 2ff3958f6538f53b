/*
 * Connects VideoPlayerActivity's annotated fields to views found in a source view, and wires the
 * share and close buttons to the activity's click methods. The one-argument constructor uses the
 * window's decor view as the source, so it must run after setContentView. unbind clears the fields
 * and listeners; the two stored button views are kept only so unbind can detach them.
 */
package com.solledex.wallahamal.presentation.video_player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.solledex.wallahamal.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View shareButtonView;
  private View closeButtonView;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the quoted description when an id is absent or of the wrong
    // type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_player_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mVideoPlayerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.video_player_share_button, "field 'mShareButton' and method 'onShareClicked'");
    target.mShareButton = Utils.castView(view, R.id.video_player_share_button, "field 'mShareButton'", ImageView.class);
    shareButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // click, so a quick double tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player_cancel_button, "field 'mCloseButton' and method 'onClosedClicked'");
    target.mCloseButton = Utils.castView(view, R.id.video_player_cancel_button, "field 'mCloseButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosedClicked();
      }
    });
    target.mLiveText = Utils.findRequiredViewAsType(source, R.id.video_player_live_text, "field 'mLiveText'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mVideoPlayerView = null;
    target.mShareButton = null;
    target.mCloseButton = null;
    target.mLiveText = null;

    // Detaching the listeners removes the views' reference to the activity through them.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
