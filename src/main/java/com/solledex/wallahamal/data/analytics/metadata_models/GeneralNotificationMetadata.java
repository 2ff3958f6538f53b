/*
 * Builds click metadata for the notification settings screen, turning the chosen selection into a
 * fixed label string through the static matcher, which other code can also call directly.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class GeneralNotificationMetadata extends BaseMetadataModel {

    private static final String VALUE_NOTIFICATION_OFF = "off";
    private static final String VALUE_NOTIFICATION_IMPORTANT = "urgent_notification";
    private static final String VALUE_NOTIFICATION_ALL = "all_notifications";

    public GeneralNotificationMetadata(GeneralNotificationSelection.Selection selection) {
        add("event_action", "click");
        add("event_category", "notification_settings");
        add("event_label", matchSelectionToValue(selection));
    }

    /**
     * Maps Off, Important and On to their label strings, and any other constant to an empty
     * string. A null selection throws in the switch before any case is tried.
     */
    public static String matchSelectionToValue(GeneralNotificationSelection.Selection selection) {
        switch (selection) {
            case Off:
                return VALUE_NOTIFICATION_OFF;
            case Important:
                return VALUE_NOTIFICATION_IMPORTANT;
            case On:
                return VALUE_NOTIFICATION_ALL;
            default:
                return "";
        }
    }
}
