/*
 * Builds the onboarding analytics payloads. The one-argument constructor records a click with a
 * given label, and the no-argument constructor records an impression. Both read a stored boolean
 * preference that changes the label format.
 */
package com.solledex.pikudaoref.analytics.metadata;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.pikudaoref.utils.PrefManager;

public class PikudAorefOnBoardingMetadata extends BaseMetadataModel {

    public static final String EVENT_LABEL_PIKUD_AOREF_ALL = "all_places";
    public static final String EVENT_LABEL_PIKUD_AOREF_NO_THANKS = "off";
    public static final String EVENT_LABEL_PIKUD_AOREF_CUSTOM = "choose_places";

    public PikudAorefOnBoardingMetadata(String eventLabel) {
        add("event_action", "click");
        add("event_category", "pikud_onboarding");
        // With the preference set, a label of "off" is sent as "click_off"; otherwise it is sent
        // unchanged.
        add("event_label", isNewsApp() ? "click_" + eventLabel : eventLabel);
    }

    public PikudAorefOnBoardingMetadata() {
        add("event_action", "impression");
        add("event_category", "pikud_onboarding");
        // Without the preference, the impression event carries no event_label at all.
        if (isNewsApp()) add("event_label", "impression");
    }

    /**
     * Reads the flag on each call and falls back to false when it is absent.
     */
    private boolean isNewsApp() {
        return PrefManager.getInstance().getBoolean("is_walla_news_app", false);
    }

}
