/*
 * Connects VideoPlayerActivity's annotated fields to views under a root view and forwards share
 * and close clicks to onShareClicked and onClosedClicked. The two clickable views are kept so
 * unbind can detach their listeners after clearing the fields; unbind may run only once.
 */
package com.solledex.wallahamal.ui.activities;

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

  private View view7f0a03d2;

  private View view7f0a03cf;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has the wrong type, naming the field
    // in the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_player_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mVideoPlayerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.video_player_share_button, "field 'mShareButton' and method 'onShareClicked'");
    target.mShareButton = Utils.castView(view, R.id.video_player_share_button, "field 'mShareButton'", ImageView.class);
    // Kept so unbind can remove the listener.
    view7f0a03d2 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player_cancel_button, "field 'mCloseButton' and method 'onClosedClicked'");
    target.mCloseButton = Utils.castView(view, R.id.video_player_cancel_button, "field 'mCloseButton'", ImageView.class);
    view7f0a03cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClosedClicked();
      }
    });
    target.mLiveText = Utils.findRequiredViewAsType(source, R.id.video_player_live_text, "field 'mLiveText'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mVideoPlayerView = null;
    target.mShareButton = null;
    target.mCloseButton = null;
    target.mLiveText = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // classes.
    view7f0a03d2.setOnClickListener(null);
    view7f0a03d2 = null;
    view7f0a03cf.setOnClickListener(null);
    view7f0a03cf = null;
  }
}
