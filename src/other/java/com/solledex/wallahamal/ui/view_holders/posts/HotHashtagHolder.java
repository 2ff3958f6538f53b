/*
 * Shows one hot hashtag as a clickable label. A click logs a fixed_hashtag analytics event and
 * then opens the hashtag screen for that tag.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.utils.Nav;

public class HotHashtagHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hashtag_name)
    TextView mHashtagName;

    public HotHashtagHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final HashTag hashTag, int position) {
        // The cast requires the label's layout params to be RecyclerView.LayoutParams. Otherwise
        // it throws ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mHashtagName.getLayoutParams();
        // The values are in pixels: 10 px right and bottom spacing, with no left or top margin.
        layoutParams.setMargins(0, 0, 10, 10);
        mHashtagName.setLayoutParams(layoutParams);

        mHashtagName.setText(hashTag.getDisplayName());
        // The listener reads display name and uid from the hashTag passed to this bind, so
        // rebinding replaces it.
        mHashtagName.setOnClickListener(v -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new HashtagMetadata("click", "fixed_hashtag", hashTag.getDisplayName())));
            Nav.openHashTagActivity(itemView.getContext(), hashTag.getDisplayName(), hashTag.getUid());
        });
    }
}
