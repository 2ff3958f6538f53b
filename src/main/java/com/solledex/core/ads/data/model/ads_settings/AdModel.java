/*
 * Holds one ad entry that Gson reads from JSON, filling the private fields through the
 * @SerializedName keys. The getters only read them, and AdSettingsModel.getAdByTypeOrNull picks an
 * entry by comparing getType.
 */
package com.solledex.core.ads.data.model.ads_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AdModel {
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("space")
    @Expose
    private String space;

    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    @SerializedName("timeout")
    @Expose
    private int timeout;

    @SerializedName("sizes")
    @Expose
    private ArrayList<AdModelSize> adModelSizes = null;

    public String getType() {
        return type;
    }

    public String getSpace() {
        return space;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTimeout() {
        // Negative timeouts are clamped to zero, e.g. -5 gives 0 and 3000 stays 3000.
        return timeout < 0 ? 0 : timeout;
    }

    /**
     * Returns null when the JSON has no sizes key, so callers must handle a missing list.
     */
    public ArrayList<AdModelSize> getAdModelSizes() {
        return adModelSizes;
    }
}
