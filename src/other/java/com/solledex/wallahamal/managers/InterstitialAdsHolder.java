package com.solledex.wallahamal.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache with one InterstitialAd per tag. Entries are never removed, so a tag keeps
 * the same holder object for the life of the process.
 */
public class InterstitialAdsHolder {

    private final Map<String, InterstitialAd> interstitialAdManagerInstances;
    private static InterstitialAdsHolder INSTANCE;

    private InterstitialAdsHolder() {
        this.interstitialAdManagerInstances = new HashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two holders.
     */
    public static synchronized InterstitialAdsHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialAdsHolder();
        }
        return INSTANCE;
    }

    /**
     * Retrieves an instance of {@link InterstitialAd} for the given anTag.
     * If an instance does not exist, it will be created and cached.
     * Ensures that there is only one instance per anTag at any given time.
     *
     * @param anTag The anTag for which the instance of {@link InterstitialAd} is needed.
     * @return The instance of {@link InterstitialAd} corresponding to the given anTag.
     */
    public synchronized InterstitialAd getAd(String anTag) {
        // Lookup and insert happen under one lock, so two threads asking for a new tag get the
        // same instance.
        InterstitialAd interstitialAd = interstitialAdManagerInstances.get(anTag);
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd();
            interstitialAdManagerInstances.put(anTag, interstitialAd);
        }
        return interstitialAd;
    }

    /**
     * Returns true if the ad for any tag reports showing. The flag stays set until that ad is
     * cleared.
     */
    public synchronized boolean isInterstitialShowing() {
        if (!interstitialAdManagerInstances.isEmpty()) {
            for (Map.Entry<String, InterstitialAd> entry : interstitialAdManagerInstances.entrySet()) {
                if (entry.getValue() instanceof InterstitialAd && entry.getValue().isAdShowing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
