/*
 * Fills the photo view's image and playBtn fields by looking up their required ids under a source
 * view, then nulls them again on unbind. ButterKnife's lookup fails at once if an id is missing or
 * has the wrong view type.
 */
package com.solledex.wallahamal.presentation.custom.widgets.sticky_post;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class StickyPostCustomPhoto_ViewBinding implements Unbinder {
  private StickyPostCustomPhoto target;

  public StickyPostCustomPhoto_ViewBinding(StickyPostCustomPhoto target) {
    // The target view is also the root that the ids are searched under.
    this(target, target);
  }

  public StickyPostCustomPhoto_ViewBinding(StickyPostCustomPhoto target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.violence_photo, "field 'image'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    StickyPostCustomPhoto target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.playBtn = null;
  }
}
