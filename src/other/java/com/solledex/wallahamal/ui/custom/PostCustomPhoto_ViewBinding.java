/*
 * Connects a PostCustomPhoto instance to four child views by resource ID and releases them again.
 * The constructor looks up each view in the source view and throws an exception that names the
 * field if a view is missing or has the wrong type. unbind nulls the same fields and may be called
 * only once.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostCustomPhoto_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as already released.
   */
  private PostCustomPhoto target;

  public PostCustomPhoto_ViewBinding(PostCustomPhoto target) {
    this(target, target);
  }

  public PostCustomPhoto_ViewBinding(PostCustomPhoto target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.violenceMsg = Utils.findRequiredViewAsType(source, R.id.violence_msg, "field 'violenceMsg'", RelativeLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
  }

  @Override
  public void unbind() {
    PostCustomPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.violenceMsg = null;
    target.playBtn = null;
    target.videoLength = null;
  }
}
