/*
 * Binds a settings row that shows the saved theme's name and opens the theme selection screen on
 * tap.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;

public class ProfileThemeHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileThemeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SettingsItem action) {
        title.setText(action.getTitle());

        // The saved theme supplies a string resource id, which setText resolves to text, so the
        // description follows whatever theme the preference manager returns at bind time.
        int value = ModuleExtentionsKt.getPrefManager().getSavedTheme(itemView.getContext()).getStringResId();
        description.setText(value);
        itemView.setOnClickListener(view -> Nav.openThemeSelectionActivity(itemView.getContext()));
    }
}
