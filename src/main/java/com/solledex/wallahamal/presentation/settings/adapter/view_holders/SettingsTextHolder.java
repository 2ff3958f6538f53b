/*
 * Binds a single-text settings row and turns clicks on the support, terms and privacy rows into an
 * analytics event followed by a SettingsEvent call. bind sets the title and installs a click
 * handler that switches on the item's type. Types other than 14, 15 and 16 get a handler that does
 * nothing. The analytics label's suffix comes from the sign-in state as it stands when the click
 * happens.
 */
package com.solledex.wallahamal.presentation.settings.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.settings.adapter.SettingsAdapter;

public class SettingsTextHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView actionTitle;

    public SettingsTextHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(final SettingsAdapter.SettingsEvent listener, final SettingsItem action) {
        actionTitle.setText(action.getTitle());
        // Read once per bind and captured by the click lambda, so the terms and privacy URLs are
        // the ones stored when the row was last bound.
        final Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();

        // Setting the listener on every bind replaces the one left from a previous item, because
        // recycled holders are rebound to other rows.
        itemView.setOnClickListener(view -> {
            switch (action.getType()) {
                case 14:
                    // The label becomes settings_screen_connected or settings_screen_notconnected,
                    // and the event is sent before the listener opens mail or a URL.
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                            "GA_events","settings",
                            "support", String.format("settings_screen_%s",getAnalyticsConnectionState())));
                    listener.actionOpenMail();
                    break;
                case 15:
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                            "GA_events","settings",
                            "terms", String.format("settings_screen_%s",getAnalyticsConnectionState())));
                    listener.actionOpenUrl(settings.getTermsUrl());
                    break;
                case 16:
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                            "GA_events","settings",
                            "privacy", String.format("settings_screen_%s",getAnalyticsConnectionState())));
                    listener.actionOpenUrl(settings.getWallaPrivacyUrl());
                    break;
            }
        });
    }

    private String getAnalyticsConnectionState(){
        return HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
    }
}
