// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads, not in the build): why an ad
// request ended without an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
