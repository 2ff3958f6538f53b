/*
 * Binds the image and play-icon views of a pinned media item to their fields by id, and clears
 * them on unbind. A missing or wrongly typed view makes binding throw, and a second unbind throws
 * too.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class StickyPostCustomPhoto_ViewBinding implements Unbinder {
  private StickyPostCustomPhoto target;

  @UiThread
  public StickyPostCustomPhoto_ViewBinding(StickyPostCustomPhoto target) {
    this(target, target);
  }

  @UiThread
  public StickyPostCustomPhoto_ViewBinding(StickyPostCustomPhoto target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding's own reference is cleared first, which is why a repeated unbind fails with the
    // already-cleared error.
    StickyPostCustomPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.playBtn = null;
  }
}
