/*
 * Decides when to prompt a reader to turn notifications on at app launch, shows that prompt and
 * advances its stored state. The base class's state moves from NeverShown to ShownOnce to
 * NeverShowAgain, one step per updateDialogState call, so the prompt appears at most twice. The
 * first showing needs two launches with notifications off within 24 hours, and the second waits at
 * least a week after the first, using timestamps kept in preferences. No prompt is offered while
 * general notifications are already enabled.
 */
package com.solledex.wallahamal.objects.prompts;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.analytics.metadata_models.NotificationPromptMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.utils.DatesAndTimes;
import com.solledex.wallahamal.utils.NotificationUtils;

import org.greenrobot.eventbus.EventBus;

public class NotificationsOnAppLaunchPromptDialog extends BasePromptDialog {

    private static final String LAST_LOGIN_TIMESTAMP_PREF_KEY = "last_login_timestamp_key";
    /**
     * The same key string is used by NotificationsOnPostSentPromptDialog for its own last-shown
     * time.
     */
    private static final String LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY = "last_dialog_shown_timestamp_key";

    public NotificationsOnAppLaunchPromptDialog() {
        super("prompt_app_launch_state_key");
    }

    @Override
    public boolean shouldShowDialog(Activity activity) {
        //Don't show again if already turned on via in app prompt
        if (NotificationUtils.isGeneralNotificationEnabled(activity)) {
            return false;
        }
        switch (getState()) {
            case NeverShown:
                return shouldShowDialogOnNeverShown(activity);
            case ShownOnce:
                return shouldShowDialogOnShownOnce();
            // NeverShowAgain and any other state never show the prompt.
            default:
                return false;
        }
    }

    @Override
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        DialogFactory.getInstance()
                .createNotificationPromptDialog(
                        activity,
                        getDialogType(),
                        () -> {
                            ModuleExtentionsKt.getAnalyticsTagManagerCore()
                                    .sendEvent(
                                            new GeneralEvent(
                                                    "GA_events",
                                                    new NotificationPromptMetadata("approve", "reader")));

                            EventBus.getDefault().post(new NotificationSelectorEvent(true));
                        },
                        () -> ModuleExtentionsKt.getAnalyticsTagManagerCore()
                                .sendEvent(
                                        new GeneralEvent(
                                                "GA_events",
                                                new NotificationPromptMetadata("cancel", "reader")))
                )
                .show(fragmentManager);
    }

    @Override
    public void updateDialogState() {
        // Any state other than the two listed is left as is, but the shown timestamp is still
        // refreshed.
        switch (getState()) {
            case NeverShown:
                setState(PrompterState.ShownOnce);
                break;
            case ShownOnce:
                setState(PrompterState.NeverShowAgain);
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

    private boolean shouldShowDialogOnNeverShown(Context context) {
        // Even with the selection saved as On, the prompt can still apply if the system has
        // notifications or the channel with id channel_id turned off.
        boolean savedSelectionIsOn = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == GeneralNotificationSelection.Selection.On;
        boolean notificationsAndChannelEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                && NotificationsUtils.isChannelEnable(context, "channel_id");

        if (savedSelectionIsOn && notificationsAndChannelEnabled) {
            return false;
        }
        // Compares before stamping, so the first launch with notifications off finds the default
        // 0, returns false and only records the time. For example, launches at 09:00 and 15:00 on
        // the same day give false then true, while a later launch two days on gives false and
        // restamps.
        boolean shouldShowNow = getLastLoginWithNotificationsOffTimestamp() > DatesAndTimes.getMilliSecsOf24hAgo();
        // Stamped on every call that reaches this point, so shouldShowDialog itself writes
        // preferences.
        updateLastLoginWithNotificationsOffTimestamp();
        return shouldShowNow;
    }

    private boolean shouldShowDialogOnShownOnce() {
        // True once the last showing is at least a week old, or when none was recorded, since the
        // default is 0.
        return getLastDialogShownTimestamp() <= DateAndTimeUtil.Companion.getWeeksAgoInMilliseconds(1);
    }

    private long getLastDialogShownTimestamp() {
        return ModuleExtentionsKt.getPrefManager().getLong(LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY, 0L);
    }

    private long getLastLoginWithNotificationsOffTimestamp() {
        return ModuleExtentionsKt.getPrefManager().getLong(LAST_LOGIN_TIMESTAMP_PREF_KEY, 0L);
    }

    private void updateLastLoginWithNotificationsOffTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong(LAST_LOGIN_TIMESTAMP_PREF_KEY, System.currentTimeMillis());
    }

    private void updateLastNotificationsPromptDialogShownTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong(LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY, System.currentTimeMillis());
    }

    @Override
    public String getPageViewAnalytics() {
        return "notification_prompt_reader";
    }
}
