/*
 * Holds one ad size that Gson reads from JSON. Missing width or height keys leave 0.
 */
package com.solledex.core.ads.data.model.ads_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class AdModelSize {
    @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("height")
    @Expose
    private int height;

    /**
     * Stays null when the JSON has no dfpSize key.
     */
    @SerializedName("dfpSize")
    @Expose
    private String dfpSize;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDfpSize() {
        return dfpSize;
    }
}
