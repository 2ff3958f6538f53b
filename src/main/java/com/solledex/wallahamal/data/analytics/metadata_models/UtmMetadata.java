/*
 * Copies the five standard UTM campaign parameters from a map into entries whose keys swap the
 * utm_ prefix for GTM_. Other keys in the map are ignored, and absent ones add nothing.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

import java.util.HashMap;

public class UtmMetadata extends BaseMetadataModel {

    public UtmMetadata(HashMap<String, String> utmParams) {
        // The check is on the key and not the value, so a key mapped to null still adds an entry
        // with a null value.
        if (utmParams.containsKey("utm_source"))
            add("GTM_source", utmParams.get("utm_source"));
        if (utmParams.containsKey("utm_medium"))
            add("GTM_medium", utmParams.get("utm_medium"));
        if (utmParams.containsKey("utm_campaign"))
            add("GTM_campaign", utmParams.get("utm_campaign"));
        if (utmParams.containsKey("utm_term"))
            add("GTM_term", utmParams.get("utm_term"));
        if (utmParams.containsKey("utm_content"))
            add("GTM_content", utmParams.get("utm_content"));
    }
}
