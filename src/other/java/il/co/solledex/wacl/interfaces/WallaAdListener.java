package il.co.solledex.wacl.interfaces;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * WACL Ads listener
 */
public abstract class WallaAdListener {

    /**
     * on ad loaded trigger
     *
     * @param adView publisher ad view
     */
    public void onAdLoaded(PublisherAdView adView) {

    }

    /**
     * on ad failure loading trigger
     *
     * @param errorCode the error code
     */
    public void onAdFailedToLoaded(int errorCode) {

    }
}
