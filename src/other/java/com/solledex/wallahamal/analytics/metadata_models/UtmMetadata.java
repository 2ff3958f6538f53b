/*
 * Copies the standard UTM campaign parameters into metadata keys that have the "GTM_" prefix
 * instead of "utm_".
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

import java.util.HashMap;

public class UtmMetadata extends BaseMetadataModel {

    public UtmMetadata(HashMap<String, String> utmParams) {
        super();

        // Each key is copied only if present, so a map holding just utm_source and utm_medium
        // yields only GTM_source and GTM_medium. A key mapped to null is still copied with a null
        // value, and a null map throws NullPointerException.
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
