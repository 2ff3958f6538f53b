/*
 * A feed ad entry built on BaseFeedAdItem. It holds an ad number and AdModel from construction, an
 * optional feed type, and public view and layout slots that other code assigns. Its list identity
 * comes from its creation time, and it reports view type 7.
 */
package com.solledex.wallahamal.objects.ads;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;

/**
 * This class has all  values that the AD offers in  for the feeds view
 */
public class AdItem extends BaseFeedAdItem {
    /**
     * The creation time in milliseconds as text, for example "12345". Two items created in the
     * same millisecond get the same key.
     */
    protected String uniqueKey = "" + System.currentTimeMillis();
    protected AdModel adModel;

    private int adNumber;
    private String feedType;

    /**
     * adView and adLayout are public and null until other code assigns them.
     */
    public AdManagerAdView adView;
    public AdBuilder adLayout;

    public AdItem(int adNumber, AdModel adModel) {
        this.adNumber = adNumber;
        this.adModel = adModel;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }


    /**
     * These accessors repeat the inherited ones on the base class's protected timestamp, so
     * behaviour is unchanged.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getAdNumber() {
        return adNumber;
    }

    public String getFeedType() {
        return feedType;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Not a constructor argument, so it stays null until set.
     */
    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    /**
     * Fixed view type that separates this ad from sticky posts (8) and KingAdItem (10).
     */
    @Override
    public int getType() {
        return 7;
    }
}
