/*
 * Binds the switch row for the "block_abusive_content_key" preference. The switch starts from the
 * stored value, or false if unset. Each change sends a hide or show analytics event tagged with
 * the user's connection state, then writes the new value back.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.ui.custom.CustomColorSwitch;

public class ProfileFilterViolenceContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.action_title_switch)
    CustomColorSwitch colorSwitch;

    public ProfileFilterViolenceContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String titleText) {
        title.setText(titleText);
        boolean isChecked = ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false);
        colorSwitch.setChecked(isChecked);
        colorSwitch.setOnCheckedChangeListener((compoundButton, isChecked1) -> {

          // Gives event labels "settings_screen_connected" or "settings_screen_notconnected".
          String user = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";

          if (isChecked1) {
             ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "settings", "hide_sensitive_content",
                                                String.format("settings_screen_%s", user )));
          } else {
             ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "settings", "show_sensitive_content",
                                                String.format("settings_screen_%s", user )));
          }

          // The preference is written on every change, after the analytics event is sent.
          ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", isChecked1);
        });

        // Tapping anywhere on the row toggles the switch, which fires the same change listener as
        // tapping the switch directly.
        itemView.setOnClickListener(view -> colorSwitch.toggle());
    }
}
