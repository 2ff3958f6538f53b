// Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads, not in the build): an Ad
// Manager request built with its custom targeting (key-values), which the stand-in doesn't keep.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public final class AdManagerAdRequest extends AdRequest {

    public static final class Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
