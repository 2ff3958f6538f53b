// Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads, not in the build): an Ad
// Manager request with its custom targeting (key-values; a list is sent comma-joined).
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest(Bundle customTargeting) {
        super(customTargeting);
    }

    public static final class Builder {

        private final Bundle mCustomTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            if (values != null) {
                mCustomTargeting.putString(key, TextUtils.join(",", values));
            }
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(mCustomTargeting));
        }
    }
}
