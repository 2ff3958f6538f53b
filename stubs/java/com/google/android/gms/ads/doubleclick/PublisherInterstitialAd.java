// Stand-in for Google Mobile Ads' doubleclick PublisherInterstitialAd (play-services-ads, not in
// the build). Nothing loads one here, so show() has no ad to show and, as the SDK does for an ad
// that isn't loaded, does nothing.
package com.google.android.gms.ads.doubleclick;

public final class PublisherInterstitialAd {

    public void show() {
    }
}
