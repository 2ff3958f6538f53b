/*
 * Binds a main-feed ad slot into a RecyclerView item container. Each AdItem's ad is loaded once
 * under the main media path, with its ad number, optional feed type and theme as parameters. The
 * holder remembers which item it currently shows, so the asynchronous load callback can tell
 * whether the row has since been rebound. Later binds move the stored ad view into the container,
 * or hide the container until the load has finished.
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
import com.solledex.wallahamal.objects.ads.AdItem;

import java.util.HashMap;

public class FeedAdViewHolder extends RecyclerView.ViewHolder {
  private ViewGroup mAdContainer;
  /**
   * Item from the latest setAd call, compared by identity in the load callback.
   */
  private AdItem mBoundItem;

  public FeedAdViewHolder(ViewGroup adContainer) {
    super(adContainer);
    mAdContainer = adContainer;
  }

  public void setAd(AdItem adItem) {
    // Assigned before the null check, so a null bind also marks the earlier item as no longer
    // shown here.
    mBoundItem = adItem;
    if (adItem == null) return;

    if (!adItem.isShowAlready) {
      adItem.isShowAlready = true;
      int index = adItem.getAdNumber();
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("index", Integer.toString(index));
      if (adItem.getFeedType() != null) {
        paramsMap.put("feed_type", adItem.getFeedType());
      }
      paramsMap.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");
      adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), paramsMap);
      adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(),
              "hamal/main/", mAdContainer, new WallaAdListener() {
                @Override
                public void onAdLoaded(AdManagerAdView adManagerAdView) {
                  super.onAdLoaded(adManagerAdView);
                  adItem.isHasAdLoaded = true;
                  adItem.adView = adManagerAdView;
                  // AdBuilder has already added the ad to this container; take it out again when
                  // the holder now shows another item.
                  if (mBoundItem != adItem && adManagerAdView.getParent() != null) {
                    ((ViewGroup) adManagerAdView.getParent()).removeView(adManagerAdView);
                  }
                }

                @Override
                public void onAdFailedToLoaded() {
                  super.onAdFailedToLoaded();
                }
              });
    }

    mAdContainer.removeAllViews();

    // The container stays GONE until the load callback sets isHasAdLoaded, and the ad appears on
    // the next bind after loading.
    if (adItem.isHasAdLoaded) {
      // Detaches the view from any other parent, since addView requires a view that has none.
      if (adItem.adView != null && adItem.adView.getParent() != null) {
        ((ViewGroup) adItem.adView.getParent()).removeAllViews();
      }

      mAdContainer.setVisibility(View.VISIBLE);
      mAdContainer.addView(adItem.adView);
    } else {
      mAdContainer.setVisibility(View.GONE);
    }
  }

  public void setTimedAd(AdItem adItem, long timeToShow, TimedAdCallback timedAdCallback) {
  }

  public interface TimedAdCallback {
    void onAdTimerFinished();
  }
}
