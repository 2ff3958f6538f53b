/*
 * Binds a row with a switch mirroring the boolean preference block_abusive_content_key. Each
 * change, whether from the switch or from a tap on the row, sends an analytics event naming the
 * new state and the connection status. It then writes the value back to that preference.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.presentation.custom.custom_color_switch.CustomColorSwitch;

public class ProfileFilterViolenceContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.action_title_switch)
    CustomColorSwitch colorSwitch;

    public ProfileFilterViolenceContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String text) {
        title.setText(text);

        // Defaults to false, so the switch starts off when the preference was never written.
        boolean isSameState = ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false);
        colorSwitch.setChecked(isSameState);
        colorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String status = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
            // Checked means hiding sensitive content and unchecked means showing it, each with its
            // own event action.
            if (isChecked) {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_events",
                        "settings",
                        "hide_sensitive_content",
                        String.format("settings_screen_%s", status)
                ));
            } else {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_events",
                        "settings",
                        "show_sensitive_content",
                        String.format("settings_screen_%s", status)
                ));
            }

            ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", isChecked);
        });

        // Toggling here goes through the change listener above, so row taps get the same analytics
        // and saving as switch taps.
        itemView.setOnClickListener(view -> colorSwitch.toggle());
    }
}
