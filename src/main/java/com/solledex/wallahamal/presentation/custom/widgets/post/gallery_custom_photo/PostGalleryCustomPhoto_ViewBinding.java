/*
 * Binds PostGalleryCustomPhoto's four public view fields from the layout that init inflates and
 * nulls them again on unbind.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.gallery_custom_photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostGalleryCustomPhoto_ViewBinding implements Unbinder {
  private PostGalleryCustomPhoto target;

  @UiThread
  public PostGalleryCustomPhoto_ViewBinding(PostGalleryCustomPhoto target) {
    // Using the view as its own source means lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public PostGalleryCustomPhoto_ViewBinding(PostGalleryCustomPhoto target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; handleSize then relies
    // on violenceMsg and playBtn being non-null.
    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.violenceMsg = Utils.findRequiredViewAsType(source, R.id.violence_msg, "field 'violenceMsg'", RelativeLayout.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
  }

  @Override public void unbind() {
    PostGalleryCustomPhoto target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.violenceMsg = null;
    target.playBtn = null;
    target.videoLength = null;
  }
}
