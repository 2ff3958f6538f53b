// Stand-in for Google Mobile Ads' AdLoadCallback (play-services-ads, not in the build): the result
// of a full-screen ad load. Here a load always ends in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
