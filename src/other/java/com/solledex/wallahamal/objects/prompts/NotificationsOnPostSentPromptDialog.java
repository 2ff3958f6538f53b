/*
 * Decides when to prompt a writer to turn notifications on after sending a post, shows that prompt
 * and advances its stored state. Unlike the launch prompt, the first chance shows it right away.
 * After that the state moves to ShownOnce, and a second showing waits at least a week, after which
 * the state becomes NeverShowAgain. Nothing is offered while general notifications are already
 * enabled.
 */
package com.solledex.wallahamal.objects.prompts;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.analytics.metadata_models.NotificationPromptMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.utils.NotificationUtils;

import org.greenrobot.eventbus.EventBus;

public class NotificationsOnPostSentPromptDialog extends BasePromptDialog {

    /**
     * Shares this key string with the app-launch prompt, which stores its own last-shown time
     * under it.
     */
    private static final String LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY = "last_dialog_shown_timestamp_key";

    public NotificationsOnPostSentPromptDialog() {
        super("prompt_sent_post_state_key");
    }

    @Override
    public boolean shouldShowDialog(Activity activity) {
        //Don't show again if already turned on via in app prompt
        if (NotificationUtils.isGeneralNotificationEnabled(activity)) {
            return false;
        }
        switch (getState()) {
            case NeverShown:
                // There is no timing condition here, so the first eligible call shows the prompt.
                return true;
            case ShownOnce:
                // Passes once the stored time is at least a week old; the default 0, used when
                // nothing is stored, also passes.
                return getLastDialogShownTimestamp() <= DateAndTimeUtil.Companion.getWeeksAgoInMilliseconds(1);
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
                                                    new NotificationPromptMetadata("approve", "writer")));

                            EventBus.getDefault().post(new NotificationSelectorEvent(true));
                        },
                        () -> ModuleExtentionsKt.getAnalyticsTagManagerCore()
                                .sendEvent(
                                        new GeneralEvent(
                                                "GA_events",
                                                new NotificationPromptMetadata("cancel", "writer")))
                )
                .show(fragmentManager);
    }

    @Override
    public void updateDialogState() {
        // Each call advances one step, from NeverShown to ShownOnce to NeverShowAgain, and other
        // states stay put; the timestamp below is always refreshed and feeds the weekly check.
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
        return PromptDialogType.HamalNotificationsOnPostSent;
    }

    @Override
    public BaseMetadataModel getImpressionEvent() {
        return new NotificationPromptMetadata("impression", "writer");
    }

    /**
     * Uses wall-clock time, so changing the device clock shifts the one-week wait.
     */
    private void updateLastNotificationsPromptDialogShownTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong(LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY, System.currentTimeMillis());
    }

    private long getLastDialogShownTimestamp() {
        return ModuleExtentionsKt.getPrefManager().getLong(LAST_DIALOG_SHOWN_TIMESTAMP_PREF_KEY, 0L);
    }

    @Override
    public String getPageViewAnalytics() {
        return "notification_prompt_writer";
    }
}
