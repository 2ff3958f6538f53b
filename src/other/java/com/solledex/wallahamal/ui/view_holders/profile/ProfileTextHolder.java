/*
 * Shows a profile text row whose title comes from the item and whose click is sent, by the item's
 * type, to the adapter's event callbacks.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.ui.adapters.ProfileAdapter;

public class ProfileTextHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView actionTitle;

    public ProfileTextHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(ProfileAdapter.ProfileEvent event, ProfileItem item) {
        actionTitle.setText(item.getTitle());

        // Settings are read once at bind time, so a click uses the URL as it stood when the row
        // was bound.
        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        itemView.setOnClickListener(view -> {
            // Types other than 12 and 13 fall through, and the click does nothing.
            switch (item.getType()) {

                // writers to walla
                case 12:
                    event.actionOpenWriterActivity();
                    break;

                // contribute page
                case 13:
                    event.actionOpenWebActivity(settings.getWritersUrl());
                    break;
            }
        });
    }
}
