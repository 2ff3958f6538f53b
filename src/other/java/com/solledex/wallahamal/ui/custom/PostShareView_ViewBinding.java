/*
 * Connects a PostShareView to its three share buttons and its comments indicator by resource ID.
 * It throws an exception naming the field when a view is missing or of the wrong type. unbind
 * releases all four fields and the target, and a second unbind throws IllegalStateException.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostShareView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first and then the view fields.
   */
  private PostShareView target;

  public PostShareView_ViewBinding(PostShareView target) {
    this(target, target);
  }

  public PostShareView_ViewBinding(PostShareView target, View source) {
    this.target = target;

    target.mFacebook = Utils.findRequiredViewAsType(source, R.id.share_facebook, "field 'mFacebook'", ImageView.class);
    target.mWhatsApp = Utils.findRequiredViewAsType(source, R.id.share_whatsapp, "field 'mWhatsApp'", ImageView.class);
    target.mGeneral = Utils.findRequiredViewAsType(source, R.id.share_general, "field 'mGeneral'", ImageView.class);
    target.mCommentsIndicator = Utils.findRequiredViewAsType(source, R.id.share_post_comments_indicator, "field 'mCommentsIndicator'", PostCommentsIndicatorView.class);
  }

  @Override
  public void unbind() {
    PostShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebook = null;
    target.mWhatsApp = null;
    target.mGeneral = null;
    target.mCommentsIndicator = null;
  }
}
