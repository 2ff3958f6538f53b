/*
 * Builds registration metadata whose label is always "facebook"; the constructor takes no input.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class RegistrationMetadata extends BaseMetadataModel {

    // facebook
    private static final String VALUE_FACEBOOK_REGISTRATION = "facebook";

    public RegistrationMetadata() {
        super();

        // Registration metadata
        add("event_category", "registration");
        add("event_label", VALUE_FACEBOOK_REGISTRATION);
    }
}
