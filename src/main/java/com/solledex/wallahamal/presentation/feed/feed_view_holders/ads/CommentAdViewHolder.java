/*
 * Binds an ad slot shown among a post's comments into a RecyclerView item container. setAd builds
 * the ad request once per AdItem, tagging it with the ad number, the post uid, the post's hashtag
 * names and the theme. When the load callback fires, it records the loaded AdManagerAdView on the
 * item. Each bind then moves that stored view into this holder's container, or hides the container
 * while nothing has loaded.
 */
package com.solledex.wallahamal.presentation.feed.feed_view_holders.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.ads.AdItem;

import java.util.Collection;
import java.util.HashMap;

public class CommentAdViewHolder extends RecyclerView.ViewHolder {
  private ViewGroup mAdContainer;
  public CommentAdViewHolder(ViewGroup adContainer) {
    super(adContainer);
    mAdContainer = adContainer;
  }

  public void setAd(AdItem adItem, Post post) {
    if (adItem == null || post == null) return;

    // isShowAlready makes the request happen only on the first bind of an item, so rebinding a
    // recycled row reuses the stored adView instead of loading again.
    if (!adItem.isShowAlready) {
      adItem.isShowAlready = true;
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("index", Integer.toString(adItem.getAdNumber()));
      paramsMap.put("post_id", post.getUid() );
      HashMap<String, HashTag> hashtags = post.getHashtags();
      if (hashtags != null && hashtags.size() > 0) {
        String hashtagsNames = buildHashtagsNames(hashtags.values());
        paramsMap.put("post_hashtag",hashtagsNames);
      }
      paramsMap.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");
      adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), paramsMap);
      adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(),
          "hamal/post/", mAdContainer, true, new WallaAdListener() {
            @Override
            public void onAdLoaded(AdManagerAdView adManagerAdView) {
              super.onAdLoaded(adManagerAdView);
              adItem.isHasAdLoaded = true;
              adItem.adView = adManagerAdView;
            }
          });
    }

    // The container is cleared on every bind so a view left from a previously bound item never
    // stays beside the new one.
    mAdContainer.removeAllViews();

    if (adItem.isHasAdLoaded) {
      // A View may have only one parent, so if the ad still sits in another container, for example
      // a row bound earlier, that parent is emptied before addView.
      if (adItem.adView != null && adItem.adView.getParent() != null) {
        ((ViewGroup) adItem.adView.getParent()).removeAllViews();
      }

      mAdContainer.setVisibility(View.VISIBLE);
      mAdContainer.addView(adItem.adView);
    } else {
      mAdContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Joins names with commas and adds the separator only once the builder is non-empty, so tags a,
   * b, c give a,b,c; the order follows HashMap iteration, which is unspecified.
   */
  private String buildHashtagsNames(Collection<HashTag> hotHashtags) {
    StringBuilder result = new StringBuilder();
    for (HashTag tag : hotHashtags) {
      if(result.length() != 0) {
        result.append(",");
      }
      result.append(tag.getHashtagName());
    }

    return result.toString();
  }
}
