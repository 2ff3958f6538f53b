/*
 * Looks up the back-to-main text view by id for the removed-post holder and nulls it on unbind().
 * unbind() throws if it is called twice.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostRemovedViewHolder_ViewBinding implements Unbinder {
  private PostRemovedViewHolder target;

  public PostRemovedViewHolder_ViewBinding(PostRemovedViewHolder target, View source) {
    this.target = target;

    target.backToMainTextView = Utils.findRequiredViewAsType(source, R.id.post_removed_back_to_main_text, "field 'backToMainTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PostRemovedViewHolder target = this.target;
    // A null target signals that the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backToMainTextView = null;
  }
}
