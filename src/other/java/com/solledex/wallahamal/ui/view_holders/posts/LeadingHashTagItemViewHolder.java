/*
 * Shows one leading hashtag with its image, article count and title, and opens the hashtag screen
 * on tap. bind() fills the views from the HashTag and installs a click listener. The listener
 * sends an analytics event tagged fixed_hashtag for hot hashtags or menu_hashtags otherwise, then
 * navigates with the tag's display name and uid.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.utils.Nav;

public class LeadingHashTagItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.leading_hashtag_image)
    ImageView hashtagImageView;

    @BindView(R.id.leading_hashtag_items_amount)
    TextView articlesAmountTextView;

    @BindView(R.id.leading_hashtag_title)
    TextView leadingHashtagTitle;

    public LeadingHashTagItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * When hashTag is null nothing is touched. A recycled holder then keeps the previous item's
     * text, image and click listener.
     */
    public void bind(HashTag hashTag, int position) {
        if (hashTag != null) {
            // String.valueOf makes the count display as digits. Without it, setText(int) would
            // treat the number as a string resource id.
            articlesAmountTextView.setText(String.valueOf(hashTag.getCounter()));
            leadingHashtagTitle.setText(hashTag.getHashtagNameWithoutSymbols());
            // A null or empty URL skips Glide and shows the placeholder directly. A non-empty one
            // shows the placeholder until the load finishes.
            if (hashTag.getImageUrl() != null && !hashTag.getImageUrl().isEmpty()) {
                Glide.with(itemView.getContext())
                        .load(hashTag.getImageUrl())
                        .placeholder(R.drawable.laeding_hashtags_place_holder)
                        .into(hashtagImageView);
            } else {
                hashtagImageView.setImageResource(R.drawable.laeding_hashtags_place_holder);
            }

            itemView.setOnClickListener(v -> {
                // Only the analytics label differs between the two branches. Navigation is the
                // same for both.
                if (hashTag.isHotHashTag()){
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new HashtagMetadata("click", "fixed_hashtag", hashTag.getDisplayName())));
                } else {
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new HashtagMetadata("click", "menu_hashtags", hashTag.getDisplayName())));
                }
                Nav.openHashTagActivity(itemView.getContext(), hashTag.getDisplayName(), hashTag.getUid());
            });
        }
    }
}
