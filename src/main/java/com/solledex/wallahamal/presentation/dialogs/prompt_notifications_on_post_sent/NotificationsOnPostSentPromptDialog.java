/*
 * Decides whether to show the notification prompt after a post is sent, shows it, and advances its
 * persisted state. shouldShowDialog returns false whenever general notifications are already
 * enabled. Otherwise it allows the first showing, and one more showing once a week has passed
 * since the stored timestamp. showDialog builds the dialog through DialogFactory; both buttons
 * send analytics, and approve also posts a NotificationSelectorEvent(true) on the default
 * EventBus. updateDialogState moves the base-class state NeverShown → ShownOnce → NeverShowAgain
 * and records the current time under its own preference key.
 */
package com.solledex.wallahamal.presentation.dialogs.prompt_notifications_on_post_sent;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.pikudaoref.promp.BasePromptDialog;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.data.analytics.metadata_models.NotificationPromptMetadata;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;

import org.greenrobot.eventbus.EventBus;

public class NotificationsOnPostSentPromptDialog extends BasePromptDialog {
    private static final String PROMPT_SENT_POST_STATE_KEY = "prompt_sent_post_state_key";
    private static final String LAST_DIALOG_SHOWN_TIMESTAMP_KEY = "last_dialog_shown_timestamp_key";
    private static final String ANALYTICS_CATEGORY = "GA_events";
    private static final String USER_TYPE = "writer";
    private static final String PAGE_VIEW_METADATA = "notification_prompt";

    public NotificationsOnPostSentPromptDialog () {
        // The key goes to the base prompt, whose getState/setState this class reads and advances.
        super(PROMPT_SENT_POST_STATE_KEY);
    }

    @Override
    public boolean shouldShowDialog(Activity activity) {
        if (NotificationUtils.isGeneralNotificationEnabled(activity)) {
            return false;
        }

        switch (getState()) {
            case NeverShown:
                return true;
            case ShownOnce:
                 // Shows again only when the stored timestamp is at or before the one-week cutoff.
                 // For example, a showing three days ago is later than the cutoff, so this returns
                 // false. With no stored time, the default 0 always passes.
                 return getLastDialogShownTimestamp() <= DateAndTimeUtil.Companion.getWeeksAgoInMilliseconds(1);
            case NeverShowAgain:
            default:
                return false;
        }
    }

    @Override
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        DialogFactory.getInstance().createNotificationPromptDialog(activity, getDialogType(),
                () -> {
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(ANALYTICS_CATEGORY, new NotificationPromptMetadata("approve", USER_TYPE)));
                    // Only approve posts the selector event; cancel just sends analytics.
                    EventBus.getDefault().post(new NotificationSelectorEvent(true));
                },
                () -> ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(ANALYTICS_CATEGORY, new NotificationPromptMetadata("cancel", USER_TYPE)))
        ).show(fragmentManager);
    }

    @Override
    public void updateDialogState() {
        // NeverShowAgain falls through unchanged, so only the timestamp moves in that state.
        switch (getState()) {
            case NeverShown:
                setState(PrompterState.ShownOnce);
                break;

            case ShownOnce:
                setState(PrompterState.NeverShowAgain);
                break;
        }

        // Written on every call, whichever state was current, so the week in shouldShowDialog
        // counts from the latest showing.
        updateLastNotificationsPromptDialogShownTimestamp();
    }

    @Override
    public PromptDialogType getDialogType() {
        return PromptDialogType.HamalNotificationsOnPostSent;
    }

    @Override
    public BaseMetadataModel getImpressionEvent() {
        return new NotificationPromptMetadata("impression", USER_TYPE);
    }

    /* Analytics */
    @Override
    public String getPageViewAnalytics() {
        return PAGE_VIEW_METADATA + "_" + USER_TYPE;
    }

    private void updateLastNotificationsPromptDialogShownTimestamp() {
        ModuleExtentionsKt.getPrefManager().setLong(LAST_DIALOG_SHOWN_TIMESTAMP_KEY, System.currentTimeMillis());
    }

    private long getLastDialogShownTimestamp() {
        // A default of 0 makes a never-recorded showing compare as older than any cutoff.
        return ModuleExtentionsKt.getPrefManager().getLong(LAST_DIALOG_SHOWN_TIMESTAMP_KEY, 0);
    }
}
