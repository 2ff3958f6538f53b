/*
 * Builds the analytics payload sent when the user chooses a notification sound, mapping the sound
 * selection to a fixed label.
 */
package com.solledex.pikudaoref.analytics.metadata;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;

public class PikudAorefSoundMetadata extends BaseMetadataModel {

    private static final String VALUE_PIKUD_SOUND_BASIC = "default";
    private static final String VALUE_PIKUD_SOUND_TZEVA_ADOM = "pikud";

    public PikudAorefSoundMetadata(PikudAorefSoundSelection.Selection selection) {
        add("event_action", "click");
        add("event_category", "pikud_haoref_sound");
        add("event_label", matchSelectionToValue(selection));
    }

    /**
     * Basic maps to "default" and TzevaAdom maps to "pikud". The default branch returns an empty
     * string, and a null selection throws NullPointerException.
     */
    public static String matchSelectionToValue(PikudAorefSoundSelection.Selection selection) {
        switch (selection) {
            case Basic:      return VALUE_PIKUD_SOUND_BASIC;
            case TzevaAdom:  return VALUE_PIKUD_SOUND_TZEVA_ADOM;
            default:         return "";
        }
    }

}
