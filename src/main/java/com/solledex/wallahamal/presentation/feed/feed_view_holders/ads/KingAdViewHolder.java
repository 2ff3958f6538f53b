/*
 * Binds a prominent ad slot whose media zone and extra parameters come from the KingAdItem itself
 * rather than a fixed path. As in the other ad holders, the request is registered once per item,
 * the loaded AdManagerAdView is kept on the item, and each bind shows that view or hides the
 * container. An optional KingAdListener, given through the second constructor, is told when the ad
 * has loaded.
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
import com.solledex.wallahamal.objects.ads.KingAdItem;

import java.util.HashMap;

public class KingAdViewHolder extends RecyclerView.ViewHolder {
  private ViewGroup mAdContainer;
  /**
   * Null when the holder is built with the one-argument constructor, which is why the load
   * callback checks it.
   */
  private KingAdListener kingAdListener;

  public KingAdViewHolder(ViewGroup adContainer) {
    super(adContainer);
    mAdContainer = adContainer;
  }

  public KingAdViewHolder(ViewGroup adContainer, KingAdListener kingAdListener) {
    super(adContainer);
    mAdContainer = adContainer;
    this.kingAdListener = kingAdListener;
  }

  public void setAd(KingAdItem adItem) {
    if (adItem == null) return;

    if (!adItem.isShowAlready) {
      adItem.isShowAlready = true;
      String mediaZone = adItem.getMediaZone();
      HashMap<String, String> paramsMap;
      // When the item carries extra params, that same map is used, so app_background is written
      // into the item's own map.
      if (adItem.getExtraParams() != null) {
        paramsMap = adItem.getExtraParams();
      } else {
        paramsMap = new HashMap<>();
      }
      paramsMap.put("app_background", ApplicationUtil.Companion.isDarkTheme(itemView.getContext()) ? "black" : "white");
      adItem.adLayout = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), paramsMap, false);
      adItem.adLayout.registerForAdsInline(mAdContainer.getContext(), adItem.getAdModel(), mediaZone, mAdContainer, new WallaAdListener() {
                @Override
                public void onAdLoaded(AdManagerAdView adManagerAdView) {
                  super.onAdLoaded(adManagerAdView);
                  adItem.isHasAdLoaded = true;
                  adItem.adView = adManagerAdView;
                  if (kingAdListener != null) {
                    // Called from the load callback after adView is stored, so the listener and
                    // later binds see the same view.
                    kingAdListener.onKingAdLoaded(adItem.adView);
                  }
                }
              });
    }

    mAdContainer.removeAllViews();

    if (adItem.isHasAdLoaded) {
      if (adItem.adView != null && adItem.adView.getParent() != null) {
        ((ViewGroup) adItem.adView.getParent()).removeAllViews();
      }

      mAdContainer.setVisibility(View.VISIBLE);
      mAdContainer.addView(adItem.adView);
    } else {
      mAdContainer.setVisibility(View.GONE);
    }
  }

  public interface KingAdListener{
    void onKingAdLoaded(AdManagerAdView adView);
  }
}
