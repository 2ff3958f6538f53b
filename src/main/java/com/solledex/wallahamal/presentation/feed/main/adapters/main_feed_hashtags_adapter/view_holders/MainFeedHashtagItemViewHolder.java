/*
 * Binds one hashtag row: the article count, the name without symbols, and an image that Glide
 * loads, with a placeholder when there is no URL. A click sends an analytics event tagged by
 * whether the hashtag is hot, then opens the hashtag screen. The constructor fills the three view
 * fields through ButterKnife, so bind can only run after construction.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.data.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.objects.HashTag;

public class MainFeedHashtagItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.leading_hashtag_image)
    ImageView hashtagImageView;

    @BindView(R.id.leading_hashtag_items_amount)
    TextView articlesAmountTextView;

    @BindView(R.id.leading_hashtag_title)
    TextView leadingHashtagTitle;

    public MainFeedHashtagItemViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(HashTag hashTag, int position) {
        // A null item leaves the views and the click listener as the previous binding set them.
        if (hashTag != null) {
            articlesAmountTextView.setText(String.valueOf(hashTag.getCounter()));
            leadingHashtagTitle.setText(hashTag.getHashtagNameWithoutSymbols());

            // Glide is skipped for a null or empty URL, so the placeholder is set directly
            // instead.
            if(hashTag.getImageUrl() != null && !hashTag.getImageUrl().isEmpty()){
                // The same placeholder shows while the image loads.
                Glide
                        .with(itemView.getContext())
                        .load(hashTag.getImageUrl())
                        .placeholder(R.drawable.laeding_hashtags_place_holder)
                        .into(hashtagImageView);
            }else{
                hashtagImageView.setImageResource(R.drawable.laeding_hashtags_place_holder);
            }

            // The listener is replaced on every bind, so a recycled row always acts on the hashtag
            // bound last.
            itemView.setOnClickListener((view) -> {
                // Hot hashtags report the source "fixed_hashtag" and all others report
                // "menu_hashtags"; both events carry the display name.
                if (hashTag.isHotHashTag()){
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new HashtagMetadata("click", "fixed_hashtag", hashTag.getDisplayName())));
                } else {
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new HashtagMetadata("click", "menu_hashtags", hashTag.getDisplayName())));
                }
                // Navigation runs after the event is sent, and the hashtag screen receives both
                // the display name and the uid.
                Nav.openHashTagActivity(itemView.getContext(), hashTag.getDisplayName(), hashTag.getUid());
            });
        }
    }
}
