/*
 * Binds a single-line profile row whose tap action is chosen by the item's type when the tap
 * happens.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.presentation.profile.adapter.ProfileAdapter;

public class ProfileTextHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView actionTitle;

    public ProfileTextHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ProfileAdapter.ProfileEvent listener, ProfileItem action) {
        actionTitle.setText(action.getTitle());

        // Settings are read once per bind, so the writers URL passed on tap is the one present
        // when the row was bound.
        final Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        itemView.setOnClickListener((view) -> {
            // Type 12 opens the writer screen and type 13 the instructions page; any other type
            // makes the tap do nothing.
            switch (action.getType()) {
                // become a writer
                case 12:
                    listener.actionOpenWriterActivity();
                    break;

                // writer instructions
                case 13:
                    listener.actionOpenWriterInstructionsWebActivity(settings.getWritersUrl());
                    break;
            }
        });
    }
}
