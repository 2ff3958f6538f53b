// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not in the build): banner events.
// Here a request always ends in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
