/*
 * Shows a settings row summarising blocked writers. On bind it queries the app database for them,
 * showing the progress bar while the query runs, then fills the description with either a count or
 * an empty-state message. The chosen branch also installs the click handler, so what a tap does
 * depends on the last query result. The base class's compositeDisposable holds the subscription.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.settings.adapter.SettingsAdapter;

public class ProfileBlockedWritersHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ProfileBlockedWritersHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SettingsAdapter.SettingsEvent listener, SettingsItem action) {
        // The title is set right away below, while the description and click handler are only set
        // once the query emits.
        compositeDisposable.add(ModuleExtentionsKt.getAppDatabase().getBlockedWriters()
                .doOnSubscribe(disposable -> progressBar.setVisibility(View.VISIBLE))
                .doOnSuccess(writerDetails -> progressBar.setVisibility(View.GONE))
                .subscribe(writerDetails -> {
                    // An empty list routes taps to the no-writers dialog instead of the
                    // blocked-writers screen.
                    if (writerDetails.isEmpty()) {
                        bindForNoWriters(listener);
                    } else {
                        bindForFoundWriters(listener, writerDetails.size());
                    }
                }));
        title.setText(action.getTitle());
    }

    private void bindForFoundWriters(SettingsAdapter.SettingsEvent listener, int writersCount) {
        // Formats as the count, a space, then the label string, e.g. a count of 3 gives 3 followed
        // by the blocked-writers text.
        description.setText(
                String.format(
                        "%d %s",
                        writersCount,
                        itemView.getContext().getString(R.string.blocked_writers_activity_writer_blocked)
                )
        );
        if (listener != null) {
            itemView.setOnClickListener(view -> {
                // Taps are ignored while the progress bar is visible; otherwise an analytics event
                // tagged with the user's connection status is sent before the blocked-writers
                // screen opens.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    String status = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                            "GA_events",
                            "settings",
                            "blocked_writers",
                            String.format("settings_screen_%s", status)
                    ));
                    listener.actionOpenBlockedWriters();
                }
            });
        }
    }

    private void bindForNoWriters(SettingsAdapter.SettingsEvent listener) {
        description.setText(R.string.blocked_writers_activity_no_blocked_writers);
        if (listener != null) {
            itemView.setOnClickListener(view -> listener.showNoBlockedWritersDialog());
        }
    }
}
