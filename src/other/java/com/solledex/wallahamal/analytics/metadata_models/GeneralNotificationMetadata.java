/*
 * Turns a notification settings choice into click metadata, with a fixed action and category. The
 * constructor sends the chosen selection through matchSelectionToValue to get the event label
 * text.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

public class GeneralNotificationMetadata extends BaseMetadataModel {

    // Notification value
    private static final String VALUE_NOTIFICATION_OFF = "off";
    private static final String VALUE_NOTIFICATION_IMPORTANT = "urgent_notification";
    private static final String VALUE_NOTIFICATION_ALL = "all_notifications";

    public GeneralNotificationMetadata(GeneralNotificationSelection.Selection selection) {
        super();

        add("event_action", "click");
        add("event_category", "notification_settings");
        add("event_label", matchSelectionToValue(selection));
    }

    /**
     * Maps each Selection to its label, for example Important to "urgent_notification"; any other
     * constant falls to default. A null selection throws NullPointerException at the switch,
     * because switching on an enum dereferences it.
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
