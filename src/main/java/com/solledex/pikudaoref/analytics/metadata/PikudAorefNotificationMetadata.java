/*
 * Builds the analytics payload sent when the user picks a notification scope in settings. The
 * constructor maps the chosen selection to one of three fixed label strings.
 */
package com.solledex.pikudaoref.analytics.metadata;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;

public class PikudAorefNotificationMetadata extends BaseMetadataModel {

    private static final String VALUE_PIKUD_NOTIFICATION_ALL = "all";
    private static final String VALUE_PIKUD_NOTIFICATION_CUSTOM = "my_towns";
    private static final String VALUE_PIKUD_NOTIFICATION_OFF = "off";

    public PikudAorefNotificationMetadata(PikudAorefNotificationSelection.Selection selection) {
        add("event_action", "click");
        add("event_category", "pikud_haoref_settings");
        add("event_label", matchSelectionToValue(selection));
    }

    /**
     * Maps each selection to its label, for example Custom gives "my_towns". The default branch
     * returns an empty string, and a null selection throws NullPointerException when the switch
     * reads it.
     */
    public static String matchSelectionToValue(PikudAorefNotificationSelection.Selection selection) {
        switch (selection) {
            case All:    return VALUE_PIKUD_NOTIFICATION_ALL;
            case Custom: return VALUE_PIKUD_NOTIFICATION_CUSTOM;
            case Off:    return VALUE_PIKUD_NOTIFICATION_OFF;
            default:     return "";
        }
    }

}
