/*
 * Shows the notification settings row, with the current general notification choice as its
 * description, a progress bar while a change is loading, and a click that opens the notification
 * screen. bind subscribes to the saved selection index, and the EventBus handler reacts to
 * NotificationEvent state and selection updates. clear unregisters from the bus and calls dispose.
 * The constructor registers the holder on the default EventBus, so clear must be called when the
 * holder is discarded or it keeps receiving events.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui.adapters.SettingsAdapter;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.NotificationUtils;

import org.greenrobot.eventbus.Subscribe;

public class ProfileNotificationHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Becomes true once an event carries a selection whose title differs from the notification_off
     * string, and nothing here resets it to false.
     */
    private boolean isUserMadeAnyChanges = false;

    public ProfileNotificationHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // EventBus throws when an already registered subscriber registers again, so the check
        // guards against that.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public void bind(SettingsAdapter.SettingsEvent event, SettingsItem item) {
        title.setText(item.getTitle());

        // The saved value is an index into Selection.values(). Index 1 shows values()[1] while
        // general notifications are enabled for the app, and Off while they are disabled. An index
        // out of range throws inside map, which ends in the error handler and shows the fixed
        // fallback text.
        compositeDisposable.add(ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelectionObservable().asObservable().
                map(integer -> NotificationUtils.isGeneralNotificationEnabled(itemView.getContext()) ?
                        GeneralNotificationSelection.Selection.values()[integer] : GeneralNotificationSelection.Selection.Off)
                .subscribe(selection -> {
                    // If reading the topic title fails, the row shows the same fixed text as the
                    // error handler.
                    try {
                        setDescription(selection.getSelectionTopicTitle());
                    } catch (Exception e) {
                        setDescription("כבוי");
                    }
                }, e -> setDescription("כבוי")));

        // With a null event, this call sets no click listener.
        if (event != null) {
            itemView.setOnClickListener(v -> {

                // Clicks are ignored while the bar is visible, which means a Loading state is
                // showing. The analytics label is settings_screen_connected or
                // settings_screen_notconnected.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    String isUserConnected = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                            "settings",
                            "notifications_settings", String.format("settings_screen_%s", isUserConnected)));

                    Nav.openNotificationActivity(itemView.getContext());
                }
            });
        }
    }

    private void setDescription(String title) {
        this.description.setText(title);
    }

    @Subscribe
    public void notificationStateChanged(NotificationEvent event) {
        if (this.progressBar != null) {
            // Idle hides the bar and Loading shows it, and any other state leaves it unchanged.
            switch (event.getState()) {

                case Idle:
                    this.progressBar.setVisibility(View.GONE);
                    break;

                case Loading:
                    this.progressBar.setVisibility(View.VISIBLE);
                    break;

            }
        }

        if (event.getSelection() != null) {

            if (this.description != null) {
                this.description.setText(event.getSelection().getSelectionTopicTitle());
            }

            if (!event.getSelection().getSelectionTopicTitle().equals(itemView.getContext().getString(R.string.notification_off))) {
                isUserMadeAnyChanges = true;
            }
        }

    }

    public boolean isUserMadeAnyChanges() {
        return isUserMadeAnyChanges;
    }

    public void clear() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        dispose();
    }

    public void performClick() {
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);

        // top left corner of the item view on screen
        int x = location[0];
        int y = location[1];

        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                0
        );

        // Runs the click listener that bind set, if there is one, as if the row were tapped.
        itemView.performClick();
        motionEvent.recycle();
    }
}
