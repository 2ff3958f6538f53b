/*
 * Fills the font-size settings row with its title and a fixed description from resources. A click
 * opens the device's display settings instead of an in-app screen.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.utils.Nav;

public class ProfileFontSizeHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileFontSizeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bind(SettingsItem settingsItem) {

        title.setText(settingsItem.getTitle());

        // The description is the same resource text on every bind and does not depend on any
        // setting read here.
        String descriptionString = itemView.getContext().getResources().getString(R.string.settings_font_size_value);

        description.setText(descriptionString);

        // Navigation is handed to Nav with the item view's context.
        itemView.setOnClickListener(view -> Nav.openDeviceDisplaySettings(itemView.getContext()));
    }
}
