/*
 * Reports a registration event with a fixed category and a fixed label. It takes no arguments, so
 * every instance carries the same two entries.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class RegistrationMetadata extends BaseMetadataModel {

    private static final String VALUE_FACEBOOK_REGISTRATION = "facebook";

    public RegistrationMetadata() {
        add("event_category", "registration");
        add("event_label", VALUE_FACEBOOK_REGISTRATION);
    }
}
