/*
 * Shows one hashtag row with its count and a "#"-prefixed title, and forwards row clicks to the
 * adapter's OnTagEvent.
 */
package com.solledex.wallahamal.ui.view_holders;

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
import com.solledex.wallahamal.ui.adapters.TagsMainAdapter;

public class TagsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.number)
    public TextView number;

    public TagsHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(TagsMainAdapter.OnTagEvent tagEvent,final HashTag tag) {

        // The count is shown as a plain number from the tag's counter field.
        number.setText(String.valueOf(tag.counter));

        String name = "#" + tag.getName();
        title.setText(name);

        itemView.setOnClickListener(view -> {
            // With a null tagEvent, clicks do nothing, and no analytics event is sent either. The
            // event uses the display name while the title uses getName.
            if (tagEvent != null) {
                HashtagMetadata metadata = new HashtagMetadata("click", "menu_hashtags", tag.getDisplayName());
                GeneralEvent event = new GeneralEvent("GA_events", metadata);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(event);
                tagEvent.onTagClicked(tag);
            }
        });
    }
}
