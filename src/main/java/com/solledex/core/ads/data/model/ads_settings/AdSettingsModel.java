/*
 * Maps the ad settings JSON through Gson: a base ad unit string and the list of ad entries under
 * the "ads" key. The string constants are the type values that callers pass to getAdByTypeOrNull
 * to pick one entry out of that list.
 */
package com.solledex.core.ads.data.model.ads_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdSettingsModel {

    public static String SPONSORSHIP = "sponsorship";

    public static String INTERSTITIAL = "interstitial";
    public static String EXIT_SPONSORSHIP = "interstitial_exit_app";
    public static String INTERSTITIAL_ENTER_POST = "interstitial_enter_post";
    public static String INTERSTITIAL_EXIT_POST = "interstitial_exit_post";

    public static String KING_IN_POST = "king_in_post";
    public static String KING_IN_HASHTAG = "king_in_hashtag";

    public static String KING = "king";

    public static String FLOATING = "floating";
    public static String NATIVE_COMMENT = "native_comment";
    public static String VIDEO_FEED = "video_feed";
    public static String NATIVE_FEED = "native_feed";

    // The Expose annotations only matter when Gson is built to skip fields that lack them;
    // SerializedName ties each field to its JSON key.
    @SerializedName("baseAdUnit")
    @Expose
    private String baseAdUnit;

    @SerializedName("ads")
    @Expose
    private List<AdModel> adModels;

    public String getBaseAdUnit() {
        return baseAdUnit;
    }

    public List<AdModel> getAdModels() {
        return adModels;
    }

    // Walks the list in order and returns the first entry whose type equals the argument, so with
    // duplicate types the earlier entry wins. A null or empty list, or no match, gives null.
    public AdModel getAdByTypeOrNull(String type) {
        if (adModels != null && adModels.size() > 0) {
            for (AdModel adModel : adModels) {
                if (adModel.getType().equals(type)) {
                    return adModel;
                }
            }
        }

        return null;
    }
}
