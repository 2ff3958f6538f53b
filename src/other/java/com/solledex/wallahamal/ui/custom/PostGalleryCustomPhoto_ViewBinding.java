/*
 * Connects a PostGalleryCustomPhoto to its image, warning box, play button and duration label by
 * resource ID; these are the fields its init method later configures. The constructor throws an
 * exception naming the field if a view is missing or of the wrong type. unbind nulls the fields
 * and throws if it is called a second time.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostGalleryCustomPhoto_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PostGalleryCustomPhoto target;

  public PostGalleryCustomPhoto_ViewBinding(PostGalleryCustomPhoto target) {
    this(target, target);
  }

  public PostGalleryCustomPhoto_ViewBinding(PostGalleryCustomPhoto target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.violenceMsg = Utils.findRequiredViewAsType(source, R.id.violence_msg, "field 'violenceMsg'", RelativeLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
  }

  @Override
  public void unbind() {
    PostGalleryCustomPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.violenceMsg = null;
    target.playBtn = null;
    target.videoLength = null;
  }
}
