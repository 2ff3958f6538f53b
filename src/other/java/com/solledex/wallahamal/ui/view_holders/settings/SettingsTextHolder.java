/*
 * Shows a settings text row whose click, chosen by the item's type, sends an analytics event and
 * then asks the adapter's event callback to open the terms URL, the privacy URL or a support mail.
 * Each branch reports the category settings, an action of terms, privacy or support, and a label
 * that carries the user's connection state.
 */
package com.solledex.wallahamal.ui.view_holders.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.adapters.SettingsAdapter;

public class SettingsTextHolder extends RecyclerView.ViewHolder {
    
    @BindView(R.id.title)
    TextView actionTitle;

    public SettingsTextHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(SettingsAdapter.SettingsEvent event, SettingsItem item) {
        actionTitle.setText(item.getTitle());

        // Settings are read when the row is bound, not when it is clicked, so the URLs are the
        // ones present at bind time.
        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        itemView.setOnClickListener(view -> {

            // Types other than 14, 15 and 16 make the click do nothing. For those three, event
            // must be non-null, since it is used without a check.
            switch (item.getType()) {
                
                // terms of use
                case 15:
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                            "settings", "terms",
                            String.format("settings_screen_%s", getAnalyticsConnectionState())));

                    event.actionOpenUrl(settings.getTermsUrl());
                    break;

                // privacy
                case 16:
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                            "settings", "privacy",
                            String.format("settings_screen_%s", getAnalyticsConnectionState())));

                    event.actionOpenUrl(settings.getWallaPrivacyUrl());
                    break;

                // mail to support
                case 14:
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                            "settings",
                            "support", String.format("settings_screen_%s", getAnalyticsConnectionState())));

                    event.actionOpenMail();
                    break;
            }
        });
    }

    /**
     * The state is checked at click time, so the label is settings_screen_connected or
     * settings_screen_notconnected depending on the user at that moment.
     */
    private String getAnalyticsConnectionState() {
        return HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
    }
}
