// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads, not in the build):
// events of a shown full-screen ad. No ad fills here, so none is ever shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
