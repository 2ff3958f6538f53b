/*
 * Fills the three view fields of MainFeedHashtagItemViewHolder by looking them up by id in the row
 * view. unbind later clears those fields.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class MainFeedHashtagItemViewHolder_ViewBinding implements Unbinder {
  private MainFeedHashtagItemViewHolder target;

  @UiThread
  public MainFeedHashtagItemViewHolder_ViewBinding(MainFeedHashtagItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type, and the quoted field name
    // identifies the field in the error if it does not.
    target.hashtagImageView = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_image, "field 'hashtagImageView'", ImageView.class);
    target.articlesAmountTextView = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_items_amount, "field 'articlesAmountTextView'", TextView.class);
    target.leadingHashtagTitle = Utils.findRequiredViewAsType(source, R.id.leading_hashtag_title, "field 'leadingHashtagTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainFeedHashtagItemViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding holds no holder afterwards.
    this.target = null;

    target.hashtagImageView = null;
    target.articlesAmountTextView = null;
    target.leadingHashtagTitle = null;
  }
}
