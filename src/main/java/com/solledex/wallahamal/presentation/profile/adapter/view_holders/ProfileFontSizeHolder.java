/*
 * Binds a settings row whose description is a fixed string resource rather than a stored value.
 * Tapping it hands the context to Nav.openDeviceDisplaySettings, so nothing here reads or writes a
 * font-size preference.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;

public class ProfileFontSizeHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileFontSizeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SettingsItem action) {
        title.setText(action.getTitle());

        // The same text is shown whatever the current font size is.
        String value = itemView.getContext().getResources().getString(R.string.settings_font_size_value);
        description.setText(value);
        itemView.setOnClickListener(view -> Nav.openDeviceDisplaySettings(itemView.getContext()));
    }
}
