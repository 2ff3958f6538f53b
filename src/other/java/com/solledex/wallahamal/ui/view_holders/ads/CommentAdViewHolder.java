/*
 * Shows one inline ad inside a post's comment list, requesting it the first time an AdItem is
 * bound and re-attaching the loaded ad view on later binds. State lives on the AdItem, not the
 * holder: isShowAlready marks that a request was made, and the load callback fills isHasAdLoaded
 * and adView. A recycled holder bound to the same item therefore reuses the ad instead of
 * requesting it again. The request carries the ad number, post id, hashtags and theme.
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
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.ads.AdItem;

import java.util.Collection;
import java.util.HashMap;

public class CommentAdViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup mAdContainer;

    public CommentAdViewHolder(ViewGroup adViewContainer) {
        super(adViewContainer);
        this.mAdContainer = adViewContainer;
    }

    /**
     * Does nothing unless both item and post are non-null. If the ad has not loaded yet, the
     * container is hidden; the callback only records the view, so the ad appears on a later call
     * for this item.
     */
    public void setAd(final AdItem adItem, Post post) {
        if (adItem != null && post != null) {
            //check if first setAd() call for current ad
            if (!adItem.isShowAlready) {
                adItem.isShowAlready = true;
                HashMap<String, String> extraparams = new HashMap<>();
                int position = adItem.getAdNumber();
                extraparams.put("index", Integer.toString(position));
                extraparams.put("post_id", post.getUid());
                HashMap<String, HashTag> hashtags = post.getHashtags();
                if(hashtags != null && hashtags.size() > 0) {
                    // Added only when the post has at least one hashtag, so the key is absent
                    // rather than empty.
                    extraparams.put("post_hashtag", buildHashtagsNames(hashtags.values()));
                }
                // A dark theme sends "black", otherwise "white".
                extraparams.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");

                adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), extraparams);
                adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(), "hamal/post/", mAdContainer, true, new WallaAdListener() {
                    @Override
                    public void onAdLoaded(PublisherAdView adView) {
                        super.onAdLoaded(adView);
                        adItem.isHasAdLoaded = true;
                        adItem.adView = adView;
                    }
                });
            }

            // Clearing first keeps a holder reused from another item from still showing that
            // item's ad.
            mAdContainer.removeAllViews();
            //ad loaded, show it in the container
            if (adItem.isHasAdLoaded) {
                // A View can have only one parent, so the ad is detached from the container that
                // held it before; addView would throw otherwise.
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



    /**
     * Joins hashtag names with commas, e.g. names a and b give "a,b". A comma is appended only
     * once the builder already holds text, so there is no leading comma.
     */
    private String buildHashtagsNames(Collection<HashTag> hashTagList) {
        String result = "";
        StringBuilder hashtagsNames = new StringBuilder();
        for (HashTag hashTag : hashTagList) {
            if (hashtagsNames.length() != 0) {
                hashtagsNames.append(",");
            }
            hashtagsNames.append(hashTag.getHashtagName());
        }
        result = hashtagsNames.toString();
        return result;
    }
}
