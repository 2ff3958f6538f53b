/*
 * Binds the leading-hashtag holder's image, count label and title from the item view by id, and
 * nulls them on unbind(). The constructor fills all three fields before use, and unbind() can
 * succeed only once.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class LeadingHashTagItemViewHolder_ViewBinding implements Unbinder {
  private LeadingHashTagItemViewHolder target;

  public LeadingHashTagItemViewHolder_ViewBinding(LeadingHashTagItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name if its id is missing or the view type does not match.
    target.hashtagImageView = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_image, "field 'hashtagImageView'", ImageView.class);
    target.articlesAmountTextView = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_items_amount, "field 'articlesAmountTextView'", TextView.class);
    target.leadingHashtagTitle = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_title, "field 'leadingHashtagTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadingHashTagItemViewHolder target = this.target;
    // After the first unbind() the target is null, so calling it again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashtagImageView = null;
    target.articlesAmountTextView = null;
    target.leadingHashtagTitle = null;
  }
}
