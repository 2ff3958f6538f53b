/*
 * Shows the theme settings row: the item title, the name of the saved theme as its description,
 * and a click that opens the theme selection screen.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.utils.Nav;

public class ProfileThemeHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileThemeHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(SettingsItem item) {

        title.setText(item.getTitle());
        // This is a string resource id, so setText(int) loads the name from resources. The theme
        // is read only here, so after a change the row shows the old name until it is bound again.
        int selectedThemeName = ModuleExtentionsKt.getPrefManager().getSavedTheme(itemView.getContext()).getStringResId();
        description.setText(selectedThemeName);

        itemView.setOnClickListener(v -> Nav.openThemeSelectionActivity(itemView.getContext()));
    }

}
