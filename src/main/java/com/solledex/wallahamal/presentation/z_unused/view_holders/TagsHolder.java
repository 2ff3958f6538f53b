/*
 * Shows one hashtag row with its counter and a '#'-prefixed name, and forwards clicks to a
 * listener. The constructor binds both text views, and bind() fills them and sets a click handler
 * on the whole row.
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
import com.solledex.wallahamal.data.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.presentation.z_unused.adapters.TagsMainAdapter;

public class TagsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.number)
    public TextView number;

    @BindView(R.id.title)
    public TextView title;

    public TagsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final TagsMainAdapter.OnTagEvent onTagEvent, HashTag tag) {

        number.setText(String.valueOf(tag.counter));
        // The title is built from the raw name, so a tag named news reads #news.
        final String hashTag = "#" + tag.getName();
        title.setText( hashTag);

        itemView.setOnClickListener(v -> {
            // With a null listener a click does nothing: neither the analytics event nor the tag
            // callback fires.
            if (onTagEvent != null) {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new HashtagMetadata("click", "menu_hashtags", tag.getDisplayName())));
                onTagEvent.onTagClicked(tag);
            }
        });

    }
}
