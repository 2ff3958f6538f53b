package il.co.solledex.wacl.interfaces;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Fullscreen ads listener
 */
public abstract class FullscreenAdListener {

    /**
     * on ad loaded trigger
     */
    public void onAdLoaded(PublisherInterstitialAd ad){

    }

    /**
     * On ad closed trigger
     */
    public void onAdClosed(){

    }
}
