/*
 * Decides whether to show the notification opt-in prompt at app launch and shows it. A persisted
 * state goes NeverShown, then ShownOnce, then NeverShowAgain, and shouldShowDialog checks a
 * different time condition at each step. The timestamps live in the pref manager: one for the last
 * launch with notifications off and one for the last time the prompt was shown. showDialog sends
 * analytics for the approve and cancel choices. On approve it also posts a
 * NotificationSelectorEvent. updateDialogState moves the state forward and records the time the
 * prompt was shown.
 */
package com.solledex.wallahamal.presentation.dialogs.prompt_notifications_on_app_launch;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.data.analytics.metadata_models.NotificationPromptMetadata;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;

import org.greenrobot.eventbus.EventBus;

public class NotificationsOnAppLaunchPromptDialog extends BasePromptDialog {
    /**
     * Passes a fixed key to the base class for this prompter's state.
     */
    public NotificationsOnAppLaunchPromptDialog() {
        super("prompt_app_launch_state_key");
    }

    @Override
    public boolean shouldShowDialog(Activity activity) {
        // If general notifications are already enabled, the prompt is never shown, whatever the
        // state.
        if (NotificationUtils.isGeneralNotificationEnabled(activity)) {
            return false;
        }

        switch (getState()) {
            case NeverShown:
                return shouldShowDialogOnNeverShown(activity);
            case ShownOnce:
                return shouldShowDialogOnShownOnce();
            case NeverShowAgain:
            default:
                return false;
        }
    }

    @Override
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        // Two callbacks. Approve sends an analytics event and posts
        // NotificationSelectorEvent(true). Cancel only sends an analytics event.
        DialogFactory.getInstance().createNotificationPromptDialog(activity, getDialogType(), () -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new NotificationPromptMetadata("approve", "reader")));
            EventBus.getDefault().post(new NotificationSelectorEvent(true));
        }, () -> ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new NotificationPromptMetadata("cancel", "reader"))))
                .show(fragmentManager);
    }

    @Override
    public void updateDialogState() {
        // Moves the state one step per call. NeverShowAgain stays as it is. The shown timestamp is
        // written in every case.
        switch (getState()) {
            case NeverShown:
                setState(PrompterState.ShownOnce);
                break;
            case ShownOnce:
                setState(PrompterState.NeverShowAgain);
                break;
            case NeverShowAgain:
            default:
                break;
        }

        updateLastNotificationsPromptDialogShownTimestamp();
    }

    @Override
    public PromptDialogType getDialogType() {
        return PromptDialogType.HamalNotificationsOnAppLaunch;
    }

    @Override
    public NotificationPromptMetadata getImpressionEvent() {
        return new NotificationPromptMetadata("impression", "reader");
    }

    /**
     * Only goes further when the saved selection is not On, or when system notifications or the
     * channel are off. It then shows the prompt only if the stored timestamp is later than 24
     * hours ago, and it records the current time. Example: on the first such launch the stored
     * value is 0, so the result is false and now is saved. A launch three hours later finds that
     * time within the last 24 hours and returns true.
     */
    private boolean shouldShowDialogOnNeverShown(Context context) {
        boolean isGeneralNotificationSelectionOn = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == GeneralNotificationSelection.Selection.On;
        boolean isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled() && NotificationsUtils.isChannelEnable(context, "channel_id");

        if (!isGeneralNotificationSelectionOn || !isNotificationsEnabled) {
            boolean isLastLoginLongerThan24hAgo = getLastLoginWithNotificationsOffTimestamp() > DatesAndTimes.getMilliSecsOf24hAgo();
            updateLastLoginWithNotificationsOffTimestamp();

            return isLastLoginLongerThan24hAgo; // True if the user had been logged in with the notifications off no later than 24h ago
        }

        return false;
    }

    /**
     * Compares the last shown time with the point one week ago. If it was never stored, the
     * default 0 passes, so the result is true.
     */
    private boolean shouldShowDialogOnShownOnce() {
        return getLastDialogShownTimestamp() <= DateAndTimeUtil.Companion.getWeeksAgoInMilliseconds(1); // If one week has passed
    }

    /**
     * Returns 0 when the prompt has never been marked as shown.
     */
    private long getLastDialogShownTimestamp() {
        return ModuleExtentionsKt.getPrefManager().getLong("last_dialog_shown_timestamp_key", 0);
    }

    /**
     * Returns 0 when no launch with notifications off has been recorded, so the first check in
     * shouldShowDialogOnNeverShown fails.
     */
    private long getLastLoginWithNotificationsOffTimestamp() {
        return ModuleExtentionsKt.getPrefManager().getLong("last_login_timestamp_key", 0);
    }

    private void updateLastLoginWithNotificationsOffTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong("last_login_timestamp_key", System.currentTimeMillis());
    }

    private void updateLastNotificationsPromptDialogShownTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong("last_dialog_shown_timestamp_key", System.currentTimeMillis());
    }

    @Override
    public String getPageViewAnalytics() {
        return "notification_prompt_reader";
    }
}
