/*
 * Shows an inline ad inside a main feed row, requesting it on the item's first bind and
 * re-attaching the loaded view on later binds. Request and load state are kept on the AdItem, so
 * the ad survives holder recycling without a second request. The request parameters carry the ad
 * number, the feed type when present, and the theme.
 */
package com.solledex.wallahamal.ui.view_holders.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.ads.AdItem;

import java.util.HashMap;

public class FeedAdViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup mAdContainer;


    public FeedAdViewHolder(ViewGroup adViewContainer) {
        super(adViewContainer);
        this.mAdContainer = adViewContainer;
    }

    /**
     * Does nothing for a null item. An ad that finishes loading after this call is only recorded
     * on the item; it is shown the next time the item is bound.
     */
    public void setAd(final AdItem adItem) {
        if (adItem != null) {
            //check if first setAd() call for current ad
            if (!adItem.isShowAlready) {
                adItem.isShowAlready = true;
                int position = adItem.getAdNumber();
                HashMap<String, String> extraparams = new HashMap<>();
                extraparams.put("index", Integer.toString(position));
                // When the item has no feed type, feed_type is left out of the request rather than
                // sent as null.
                if (adItem.getFeedType() != null) {
                    extraparams.put("feed_type", adItem.getFeedType());
                }
                // A dark theme sends "black", otherwise "white".
                extraparams.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");

                adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), extraparams);
                adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(), "hamal/main/", mAdContainer, new WallaAdListener() {
                    @Override
                    public void onAdLoaded(PublisherAdView adView) {
                        super.onAdLoaded(adView);
                        adItem.isHasAdLoaded = true;
                        adItem.adView = adView;
                    }

                    @Override
                    public void onAdFailedToLoaded() {
                        super.onAdFailedToLoaded();
                    }
                });
            }

            // Emptied before every bind so that a recycled holder never keeps a previous item's
            // ad.
            mAdContainer.removeAllViews();
            //ad loaded, show it in the container
            if (adItem.isHasAdLoaded) {
                // The ad view may still sit in another holder's container; it has to be detached
                // because addView throws for a view that already has a parent.
                if (adItem.adView != null && adItem.adView.getParent() != null) {
                    ((ViewGroup)adItem.adView.getParent()).removeAllViews();
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(adItem.adView);
            }
            //hide empty ad layout
            else {
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }


    public void setTimedAd(final AdItem adItem, final long showAdAfterMillis,final TimedAdCallback timedAdCallback) {
    }


    public interface TimedAdCallback {
        void onAdTimerFinished();
    }

}
