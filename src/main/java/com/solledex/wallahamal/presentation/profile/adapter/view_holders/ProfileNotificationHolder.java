/*
 * Binds the notifications settings row and keeps it in step with notification state from two
 * sources: an observable of the saved selection index from the preference manager, and
 * NotificationEvent posts on the default EventBus. The holder registers with EventBus in its
 * constructor and stays registered until clear() is called, which also disposes its subscriptions,
 * so the owner must call clear() when done with it. Events toggle the progress bar, which in turn
 * blocks taps, and record whether the user picked any selection other than off.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.SettingsItem;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.settings.adapter.SettingsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileNotificationHolder extends BaseRxViewHolder {

    @BindView(R.id.double_line_description_upper_text)
    TextView title;

    @BindView(R.id.double_line_description_bottom_text)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Starts false and is only ever set to true, by notificationStateChanged; nothing here resets
     * it.
     */
    private boolean isUserMadeAnyChanges = false;

    public ProfileNotificationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The isRegistered check keeps this instance from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void bind(SettingsAdapter.SettingsEvent listener, SettingsItem action) {
        title.setText(action.getTitle());

        // Clearing first drops the subscription from a previous bind, so a recycled holder does
        // not keep updating from two streams.
        compositeDisposable.clear();
        compositeDisposable.add(ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelectionObservable()
                .asObservable()
                .map(selectionIndex -> {
                    // When NotificationUtils reports general notifications as disabled, Off is
                    // shown regardless of the saved index. Otherwise the index picks a Selection
                    // by ordinal, e.g. 0 maps to the first enum constant.
                    if (NotificationUtils.isGeneralNotificationEnabled(itemView.getContext())) {
                        return GeneralNotificationSelection.Selection.values()[selectionIndex];
                    } else {
                        return GeneralNotificationSelection.Selection.Off;
                    }
                })
                .subscribe(selection -> {
                    // A failure reading the title, or any error in the stream such as an
                    // out-of-range index, falls back to the same fixed text.
                    try {
                        setDescription(selection.getSelectionTopicTitle());
                    } catch (Exception x) {
                        setDescription("\u05db\u05d1\u05d5\u05d9");
                    }
                }, throwable ->
                        setDescription("\u05db\u05d1\u05d5\u05d9")));

        if (listener != null) {
            itemView.setOnClickListener(view -> {
                // Taps are ignored while an event has the progress bar showing.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    String status = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                            "settings", "notifications_settings",
                            String.format("settings_screen_%s", status)));
                    Nav.openNotificationActivity(itemView.getContext());
                }
            });
        }
    }

    private void setDescription(String text) {
        description.setText(text);
    }

    @Subscribe
    public void notificationStateChanged(NotificationEvent event) {
        if (progressBar != null) {
            // Idle hides the progress bar and Loading shows it; any other state leaves it as it
            // was.
            switch (event.getState()) {
                case Idle:
                    progressBar.setVisibility(View.GONE);
                    break;

                case Loading:
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
        if (event.getSelection() != null) {
            if (description != null) {
                description.setText(event.getSelection().getSelectionTopicTitle());
            }

            // The comparison is by displayed title against the notification_off string, so a
            // selection counts as a change only when its title differs from that text.
            if (!event.getSelection().getSelectionTopicTitle().equals(itemView.getContext().getString(R.string.notification_off)))
                isUserMadeAnyChanges = true;
        }
    }

    public boolean isUserMadeAnyChanges() {
        return isUserMadeAnyChanges;
    }

    public void clear() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        dispose();
    }

    /**
     * Fires the row's click listener directly, which runs the same gated analytics and navigation
     * as a real tap when a listener was bound.
     */
    public void performClick() {
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        MotionEvent motionTouchEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_UP,
                x, y,
                0
        );
        itemView.performClick();
        motionTouchEvent.recycle();
    }
}
