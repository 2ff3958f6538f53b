/*
 * Maps between the app's general notification Selection values and the NotificationCore topic
 * list, and checks whether notifications are currently enabled. The mapping works by position: the
 * topic at index i belongs to Selection.values()[i], so the order of the topic list must match the
 * enum order. isGeneralNotificationEnabled combines the saved selection, the system-wide
 * notification switch and the channel state of the selected topic.
 */
package com.solledex.wallahamal.app.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.solledex.core.notifications.NotificationCore;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.notifications.entities.RemoteNotificationTopic;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class NotificationUtils {
    public static NotificationCore.ApplicationType getApplicationType(){
        return NotificationCore.ApplicationType.HAMAL;
    }

    /**
     * Public channel id constants, in debug and non-debug pairs.
     */
    public static final String DEFAULT_CHANNEL_IMPORTANT_DEBUG = "55";
    public static final String DEFAULT_CHANNEL_IMPORTANT= "37";

    public static final String DEFAULT_CHANNEL_ALL_DEBUG= "54";
    public static final String DEFAULT_CHANNEL_ALL= "31";

    public static String getTopicMainConst(){
        return GeneralNotificationSelection.Selection.On.getSelectionTopicId();
    }

    public static String getTopicImportantConst(){
        return GeneralNotificationSelection.Selection.Important.getSelectionTopicId();
    }

    public static RemoteNotificationTopic getTopicFromSelection(final GeneralNotificationSelection.Selection selection)  {
        // Uses the enum ordinal as the list index. A topic list shorter than the ordinal throws
        // IndexOutOfBoundsException.
        return ModuleExtentionsKt.getNotificationCore().getTopicList().get(selection.ordinal());
    }

    /**
     * Reverse of getTopicFromSelection. topicId must not be null, because equals is called on it.
     */
    public static GeneralNotificationSelection.Selection getSelectionFromTopicId(String topicId) {
        // The loop stops at the shorter of the topic list and the enum. For example, a match at
        // index 1 returns values()[1], and no match returns Off.
        for (int i = 0; i < ModuleExtentionsKt.getNotificationCore().getTopicList().size()
                && i < GeneralNotificationSelection.Selection.values().length; i++) {
            if (topicId.equals(ModuleExtentionsKt.getNotificationCore().getTopicList().get(i).getTopicId())) {
                return GeneralNotificationSelection.Selection.values()[i];
            }
        }

        return GeneralNotificationSelection.Selection.Off;
    }

    /** Check if the notifications are enabled on the Device*/
    public static boolean isGeneralNotificationEnabled(Context mContext) {
        try {
            final GeneralNotificationSelection.Selection generalNotificationSelection = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection();

            // True only if the saved selection is On or Important, app notifications are enabled
            // on the device, and that selection's topic channel is enabled. The channel lookup
            // runs only when the first two checks pass. Any exception along the way, such as a
            // missing topic, gives false.
            return (generalNotificationSelection == GeneralNotificationSelection.Selection.On || generalNotificationSelection == GeneralNotificationSelection.Selection.Important)
                    && NotificationManagerCompat.from(mContext).areNotificationsEnabled()
                    && NotificationsUtils.isChannelEnable(mContext, getTopicFromSelection(generalNotificationSelection).getTopicId());

        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isPikudNotificationEnabled() {
        return ModuleExtentionsKt.getPikudAorefModule().isPikudNotificationEnabled();
    }
}
