/*
 * Shows an inline ad in a list row whose zone and targeting come from a KingAdItem, and can report
 * the loaded ad view to an optional KingAdListener. As with the other ad holders, the item carries
 * the request and load state. The ad is therefore requested once per item, and its view is moved
 * into whichever holder binds it. The listener is set only by the two-argument constructor; with
 * the one-argument form it stays null and load notifications are skipped.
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
import com.solledex.wallahamal.objects.ads.KingAdItem;

import java.util.HashMap;

public class KingAdViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup mAdContainer;
    private KingAdListener kingAdListener;


    public KingAdViewHolder(ViewGroup adViewContainer) {
        super(adViewContainer);
        this.mAdContainer = adViewContainer;
    }

    public KingAdViewHolder(ViewGroup adViewContainer, KingAdListener kingAdListener) {
        super(adViewContainer);
        this.mAdContainer = adViewContainer;
        this.kingAdListener= kingAdListener;
    }

    /**
     * Does nothing for a null item. If loading completes after this call, the view is only stored
     * on the item and attached on the next bind.
     */
    public void setAd(final KingAdItem adItem) {
        if (adItem != null) {
            //check if first setAd() call for current ad
            if (!adItem.isShowAlready) {
                adItem.isShowAlready = true;
                String mediaZone = adItem.getMediaZone();
                HashMap<String, String> extraparams;

                // When the item supplies its own map, that same map is used and gets
                // app_background added to it, so the key stays on the item. Otherwise a fresh map
                // holds only the theme.
                if (adItem.getExtraParams() != null) {
                    extraparams = adItem.getExtraParams();
                }
                else {
                    extraparams = new HashMap<>();
                }
                extraparams.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");

                adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), extraparams, false);
                adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(), mediaZone, mAdContainer, new WallaAdListener() {
                    @Override
                    public void onAdLoaded(PublisherAdView adView) {
                        super.onAdLoaded(adView);
                        adItem.isHasAdLoaded = true;
                        adItem.adView = adView;
                        // Fires after the item's fields are set, so the listener receives the same
                        // view that a later setAd attaches.
                        if(kingAdListener != null){
                            kingAdListener.onKingAdLoaded(adItem.adView);
                        }
                    }
                });
            }

            mAdContainer.removeAllViews();
            //ad loaded, show it in the container
            if (adItem.isHasAdLoaded) {
                // Detaching from the old parent is required because addView throws for a view that
                // already has one.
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


    public interface KingAdListener{
        void onKingAdLoaded(PublisherAdView adView);
    }

}
