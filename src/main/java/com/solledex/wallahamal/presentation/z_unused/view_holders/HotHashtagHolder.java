/*
 * Shows one hashtag as a clickable label in a list row. The constructor binds the label view, and
 * bind() then fills it and wires a click that logs an analytics event and opens the hashtag
 * screen.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.data.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.objects.HashTag;

public class HotHashtagHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hashtag_name)
    TextView mHashtagName;


    public HotHashtagHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(HashTag hashTag, int itemCount) {

        // Margins are in pixels: 10 on the right and bottom and none on the left and top,
        // reapplied on every bind.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) mHashtagName.getLayoutParams();
        param.setMargins(0,0,10,10);
        mHashtagName.setLayoutParams(param);
        mHashtagName.setText(hashTag.getDisplayName());

        // The listener captures this call's tag, and each bind replaces it, so a recycled row
        // reports and opens only its latest tag.
        mHashtagName.setOnClickListener(v -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                    new HashtagMetadata("click", "fixed_hashtag", hashTag.getDisplayName())));

            Nav.openHashTagActivity(itemView.getContext(), hashTag.getDisplayName(), hashTag.getUid());
        });
    }

}
