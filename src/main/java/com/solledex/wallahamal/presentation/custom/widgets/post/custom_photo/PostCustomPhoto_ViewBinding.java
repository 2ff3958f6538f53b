/*
 * Binds PostCustomPhoto's image, warning overlay, play button and duration label and releases them
 * on unbind; binding happens inside init, right after inflation.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.custom_photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostCustomPhoto_ViewBinding implements Unbinder {
  private PostCustomPhoto target;

  @UiThread
  public PostCustomPhoto_ViewBinding(PostCustomPhoto target) {
    // With no separate source, lookups run against the view itself.
    this(target, target);
  }

  @UiThread
  public PostCustomPhoto_ViewBinding(PostCustomPhoto target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all four.
    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.violenceMsg = Utils.findRequiredViewAsType(source, R.id.violence_msg, "field 'violenceMsg'", RelativeLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
  }

  @Override public void unbind() {
    PostCustomPhoto target = this.target;
    // target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.violenceMsg = null;
    target.playBtn = null;
    target.videoLength = null;
  }
}
