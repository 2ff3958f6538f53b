// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier, not in the
// build; the real one asks the Play services app, which isn't here). The device's advertising id
// is a random UUID made on first use and kept, with the user's limit-ad-tracking choice (off by
// default), in the shared preferences file "adid_settings".
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PREFS = "adid_settings";
    private static final String KEY_ID = "adid_key";
    private static final String KEY_LIMIT_AD_TRACKING = "enable_limit_ad_tracking";

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id, prefs.getBoolean(KEY_LIMIT_AD_TRACKING, false));
    }

    public static final class Info {

        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            mId = id;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
