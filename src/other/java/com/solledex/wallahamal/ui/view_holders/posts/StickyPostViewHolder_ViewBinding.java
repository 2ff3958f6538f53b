/*
 * Resolves the six views the sticky-post holder uses from the item view and writes them straight
 * into its fields, which requires those fields not to be private. unbind sets them to null so the
 * holder no longer refers to the views.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.StickyPostCustomPhoto;
import com.solledex.wallahamal.ui.custom.StickyPostHotHashtagFlowLayout;

public class StickyPostViewHolder_ViewBinding implements Unbinder {
  private StickyPostViewHolder target;

  public StickyPostViewHolder_ViewBinding(StickyPostViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction if its id is absent from the layout or the view has a
    // different type, with the field name in the message. A layout that drops one of these ids
    // therefore fails when the holder is created, not later during use.
    target.redlineTextView = Utils.findRequiredViewAsType(source, R.id.redline_text_view, "field 'redlineTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'contentTextView'", TextView.class);
    target.textsContainer = Utils.findRequiredViewAsType(source, R.id.sticky_post_texts_container, "field 'textsContainer'", LinearLayout.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.post_container, "field 'mPostContainer'", LinearLayout.class);
    target.stickyPostCustomPhoto = Utils.findRequiredViewAsType(source, R.id.sticky_post_custom_photo, "field 'stickyPostCustomPhoto'", StickyPostCustomPhoto.class);
    target.stickyPostHotHashtagFL = Utils.findRequiredViewAsType(source, R.id.stickyPostHotHashtagFL, "field 'stickyPostHotHashtagFL'", StickyPostHotHashtagFlowLayout.class);
  }

  @Override
  public void unbind() {
    StickyPostViewHolder target = this.target;
    // The first unbind nulls target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redlineTextView = null;
    target.contentTextView = null;
    target.textsContainer = null;
    target.mPostContainer = null;
    target.stickyPostCustomPhoto = null;
    target.stickyPostHotHashtagFL = null;
  }
}
