/*
 * A feed ad entry that implements PostRecyclerItems directly rather than extending BaseFeedAdItem,
 * so it declares its own load and shown flags and timestamp. It carries an AdModel and a media
 * zone, both fixed at construction, plus an optional feed type and an optional map of extra string
 * parameters. Its key comes from its creation time, and it reports view type 10.
 */
package com.solledex.wallahamal.objects.ads;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.wallahamal.objects.PostRecyclerItems;

import java.util.HashMap;

/**
 * This class has all  values that the AD offers in  for the feeds view
 */
public class KingAdItem implements PostRecyclerItems {
    /**
     * Millisecond creation time with no prefix, so it can equal the key of an AdItem created in
     * the same millisecond.
     */
    private String uniqueKey = "" + System.currentTimeMillis();
    private AdModel adModel;
    private String feedType;
    public AdManagerAdView adView;
    public AdBuilder adLayout;
    /**
     * Both flags start false and are public, set by outside code.
     */
    public boolean isHasAdLoaded, isShowAlready;
    private long timestamp;
    /**
     * Null until setExtraParams is called, so getExtraParams can return null.
     */
    private HashMap<String, String> extraParams;
    /**
     * Set only by the constructor, since there is no setter.
     */
    private String mediaZone;


    public KingAdItem(AdModel adModel, String mediaZone) {
        this.adModel = adModel;
        this.mediaZone = mediaZone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFeedType() {
        return feedType;
    }


    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    /**
     * Fixed view type, distinct from AdItem's 7 and StickyPost's 8.
     */
    @Override
    public int getType() {
        return 10;
    }

    public String getMediaZone() {
        return mediaZone;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
