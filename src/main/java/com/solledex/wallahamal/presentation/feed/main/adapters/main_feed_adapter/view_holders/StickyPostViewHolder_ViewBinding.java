/*
 * ButterKnife binding for StickyPostViewHolder. The constructor looks up each annotated view id in
 * the source view and assigns it to the holder's package-private fields; unbind nulls those fields
 * and may run only once.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.sticky_post.StickyPostCustomPhoto;
import com.solledex.wallahamal.presentation.custom.widgets.sticky_post.StickyPostHotHashtagFlowLayout;

public class StickyPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which marks this binding as already cleared.
   */
  private StickyPostViewHolder target;

  @UiThread
  public StickyPostViewHolder_ViewBinding(StickyPostViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // field text is used in that error message.
    target.redlineTextView = Utils.findRequiredViewAsType(source, R.id.redline_text_view, "field 'redlineTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'contentTextView'", TextView.class);
    target.textsContainer = Utils.findRequiredViewAsType(source, R.id.sticky_post_texts_container, "field 'textsContainer'", LinearLayout.class);
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.post_container, "field 'mPostContainer'", LinearLayout.class);
    target.stickyPostCustomPhoto = Utils.findRequiredViewAsType(source, R.id.sticky_post_custom_photo, "field 'stickyPostCustomPhoto'", StickyPostCustomPhoto.class);
    target.stickyPostHotHashtagFL = Utils.findRequiredViewAsType(source, R.id.stickyPostHotHashtagFL, "field 'stickyPostHotHashtagFL'", StickyPostHotHashtagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickyPostViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first.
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
