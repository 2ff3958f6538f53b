/*
 * Shows the blocked-writers settings row. bind sets the title at once and queries the app database
 * for blocked writers, showing the progress bar while the query runs. When the result arrives, the
 * description shows either a count or a no-writers message, and the row click opens the list or a
 * dialog to match. The subscription is kept in the base class's compositeDisposable.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.ui.adapters.SettingsAdapter;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;

public class ProfileBlockedWritersHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileBlockedWritersHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SettingsAdapter.SettingsEvent settingsEvent, SettingsItem settingsItem) {

        // The progress bar is shown on subscribe and hidden when the query succeeds, before the
        // subscriber picks which description to show.
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase()
                .getBlockedWriters()
                .doOnSubscribe(disposable -> progressBar.setVisibility(View.VISIBLE))
                .doOnSuccess(blockedWriters -> progressBar.setVisibility(View.GONE))
                .subscribe(blockedWriters -> {
                    if (blockedWriters.isEmpty()) {
                        bindForNoWriters(settingsEvent);
                    } else {
                        bindForFoundWriters(settingsEvent, blockedWriters.size());
                    }
                }));

        // The title is set right away, without waiting for the query result.
        title.setText(settingsItem.getTitle());
    }

    private void bindForFoundWriters(SettingsAdapter.SettingsEvent settingsEvent, int numberOfWriters) {

        // For example, 3 writers gives "3 " followed by the localized blocked-writers label.
        description.setText(String.format("%d %s", numberOfWriters, itemView.getContext().getString(R.string.blocked_writers_activity_writer_blocked)));

        // A null settingsEvent sets no new click listener, so any earlier listener on the row
        // stays in place.
        if (settingsEvent != null) {
            itemView.setOnClickListener(view -> {
                // Clicks are ignored while the progress bar is visible, for example while a query
                // from a later bind is still running.
                if (progressBar.getVisibility() != View.VISIBLE) {

                    String user = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "settings", "blocked_writers",
                            String.format("settings_screen_%s", user)));

                    settingsEvent.actionOpenBlockedWriters();
                }
            });
        }
    }

    private void bindForNoWriters(SettingsAdapter.SettingsEvent settingsEvent) {

        description.setText(R.string.blocked_writers_activity_no_blocked_writers);

        if (settingsEvent != null) {
            // With no blocked writers, the click only asks for the dialog and sends no analytics
            // event.
            itemView.setOnClickListener(view -> settingsEvent.showNoBlockedWritersDialog());
        }
    }
}
