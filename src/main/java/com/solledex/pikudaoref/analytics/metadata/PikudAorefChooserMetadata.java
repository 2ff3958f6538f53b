/*
 * Builds the analytics payload sent when the user adds a town to their town list, with the chosen
 * town name as the event label.
 */
package com.solledex.pikudaoref.analytics.metadata;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PikudAorefChooserMetadata extends BaseMetadataModel {

    public PikudAorefChooserMetadata(String townSelected) {
        add("event_action", "add_town");
        add("event_category", "pikud_haoref_my_towns");
        add("event_label", townSelected);
    }

}
