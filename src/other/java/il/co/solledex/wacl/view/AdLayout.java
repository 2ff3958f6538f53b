/*
 * Builds ad-server requests for inline banners and interstitials under one media zone. init fills
 * a single request builder with fixed targeting (mobile flag, app version, width bucket, app name,
 * caller targeting, target and geo groups), and every register method reuses that same builder.
 * Each register call adds its slot_name, builds a request and loads it. Inline views are added to
 * a container only once they load, and interstitials are either shown right away or handed back to
 * a listener. One correlator is made per instance and shared by all interstitials and by inline
 * views that ask for it.
 */
package il.co.solledex.wacl.view;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import il.co.solledex.wacl.R;
import il.co.solledex.wacl.interfaces.FullscreenAdListener;
import il.co.solledex.wacl.interfaces.WallaAdListener;
import il.co.solledex.wacl.objects.ads_settings.AdModel;
import il.co.solledex.wacl.objects.ads_settings.AdModelSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AD layout class
 */
public class AdLayout {
    public static final String SPACE_TOP_MOBILE_APP = "top_mobile_app";
    public static final String SPACE_NATIVE_COMMENT_AD = "native_comment_ad";
    public static final String SPACE_NATIVE_FEED_AD = "native_feed_ad";
    public static final String SPACE_SPONSORSHIP_MOBILE_APP = "sponsorship_mobile_app";

    /**
     * Width bucket in dp, either 360 or 320; it picks the fixed size list for string-space inline
     * ads and is sent as prefered_width.
     */
    private float mDpWidth;
    private String mMediaZone;
    /**
     * Shared by every request this instance builds, so targeting added later (ad_test, slot_name)
     * is carried into the requests that follow.
     */
    private PublisherAdRequest.Builder mAdRequestBuilder;
    private Correlator mCorrelator;
    private boolean adTester = false;

    public AdLayout(String mediaZone, Application application, HashMap<String, String> customTargeting, String targetGroup, String geoGroup) {
        init(mediaZone, application, customTargeting, targetGroup, geoGroup);
    }

    public AdLayout(String mediaZone, Application application, HashMap<String, String> customTargeting) {
        this(mediaZone, application, customTargeting, null, null);
    }

    public AdLayout(String mediaZone, Application application, HashMap<String, String> customTargeting, String targetGroup) {
        this(mediaZone, application, customTargeting, targetGroup, null);
    }

    /**
     * Writes ad_test into the shared builder, so it affects only requests built after this call.
     * Passing false changes the flag but takes nothing already added out of the builder.
     */
    public void setAdTester(boolean adTester) {
        this.adTester = adTester;
        if (adTester) {
            mAdRequestBuilder.addCustomTargeting("ad_test", "true");
        }
    }

    private void init(String mediaZone, Application application, HashMap<String, String> customTargeting, String targetGroup, String geoGroup) {
        mMediaZone = mediaZone;

        mCorrelator = new Correlator();
        HashMap<String, String> addCustomTargeting;
        if (customTargeting == null) {
            addCustomTargeting = new HashMap<>();
        } else {
            // Cloning keeps the put of ad_test below from writing into the caller's map.
            addCustomTargeting = (HashMap<String, String>) customTargeting.clone();
        }

        // App version
        String appVersion = "";
        // If the package lookup fails, app_version is sent as an empty string.
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception ignored) {
        }

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // Worked example: 1080 px at density 3.0 is 360 dp, so the bucket is 360; 720 px at
        // density 2.25 is 320 dp, so the bucket is 320. Any width under 360 dp falls into 320.
        float wrapDpWidth = displayMetrics.widthPixels / displayMetrics.density;
        mDpWidth = wrapDpWidth >= 360 ? 360 : 320;

        PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
        adRequestBuilder.addCustomTargeting("mobile", "1");
        adRequestBuilder.addCustomTargeting("app_version", appVersion);
        // String.valueOf on the float gives "360.0" or "320.0", not a whole number.
        adRequestBuilder.addCustomTargeting("prefered_width", String.valueOf(mDpWidth));


        // Looks the string up by name at runtime; getIdentifier returns 0 when the app defines no
        // such string, and then app_name is left out.
        int resId = application.getApplicationContext().getResources().getIdentifier("app_name_dfp", "string", application.getPackageName());
        if (resId > 0) {
            adRequestBuilder.addCustomTargeting("app_name", application.getApplicationContext().getString(resId));
        }

        // When init runs from a constructor, adTester still holds its default false, so here only
        // the DEBUG resource decides; setAdTester covers the later case.
        if (adTester || application.getResources().getBoolean(R.bool.DEBUG)) {
            addCustomTargeting.put("ad_test", "true");
        }

        Set set = addCustomTargeting.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            adRequestBuilder.addCustomTargeting((String) entry.getKey(), (String) entry.getValue());
        }

        if (targetGroup != null) {
            // An ampersand-separated group becomes a list value: "a&b" is sent as ["a", "b"].
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(targetGroup.split("&")));
            adRequestBuilder.addCustomTargeting("target_group", arrayList);
        }

        if (geoGroup != null) {
            ArrayList<String> arrayListGEO = new ArrayList<>(Arrays.asList(geoGroup.split("&")));
            adRequestBuilder.addCustomTargeting("geo_group", arrayListGEO);
        }

        mAdRequestBuilder = adRequestBuilder;
    }

    public void registerForAdsInline(final WallaAdListener listener, final String space, final ViewGroup container, Context context) {
        registerForAdsInline(listener, space, container, context, true, true);
    }

    public void registerForAdsInline(final WallaAdListener listener, final AdModel adModel, final ViewGroup container, Context context) {
        registerForAdsInline(listener, adModel, container, context, true, true);
    }

    /**
     * Without an AdModel, the size list is fixed by the width bucket. On failure this overload
     * only hides the container (when asked) and does not call the listener, and a null context
     * means nothing happens at all.
     */
    public void registerForAdsInline(final WallaAdListener listener, final String space, final ViewGroup container, Context context, final boolean hideContainerIfFailOrNull, boolean addCorrelator) {
        if (context != null) {
            final PublisherAdView publisherAdView = new PublisherAdView(context);
            // Set Correlator
            if (addCorrelator) {
                publisherAdView.setCorrelator(mCorrelator);
            }

            if (mDpWidth >= 360) {
                publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, new AdSize(360, 50), new AdSize(360, 100), new AdSize(233, 191), new AdSize(360, 170), new AdSize(67, 28), new AdSize(63, 45), new AdSize(52, 27), AdSize.FLUID);
            } else {
                publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, AdSize.LARGE_BANNER, new AdSize(320, 170), new AdSize(67, 28), new AdSize(52, 27), AdSize.FLUID);
            }

            // The ad unit id is the media zone followed directly by the space, with no separator
            // added, so any separator has to be part of mMediaZone already.
            publisherAdView.setAdUnitId(String.format("%s%s", mMediaZone, space));

            publisherAdView.setAppEventListener(new AppEventListener() {
                @Override
                public void onAppEvent(String s, String s1) {
                }
            });

            publisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (container != null && hideContainerIfFailOrNull) {
                        container.setVisibility(View.GONE);
                    }

                    printAdFailureErrorInDebug(i, space);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (container != null) {
                        // The view is added only while it has no parent, because Android refuses
                        // to add a view that already has one; a second onAdLoaded for the same
                        // view then only notifies the listener.
                        if (publisherAdView.getParent() == null) {
                            container.addView(publisherAdView);
                            container.setVisibility(View.VISIBLE);
                        }
                    }

                    if (listener != null) {
                        listener.onAdLoaded(publisherAdView);
                    }
                }
            });

            // Set on the shared builder just before build, so the request built here names this
            // call's slot.
            mAdRequestBuilder.addCustomTargeting("slot_name", space);
            publisherAdView.loadAd(mAdRequestBuilder.build());

        }
    }

    /**
     * Sizes come from the model instead of the width bucket. A null context or model hides the
     * container (when allowed) and loads nothing, and a load failure is also passed on to the
     * listener with its error code.
     */
    public void registerForAdsInline(final WallaAdListener listener, final AdModel adModel, final ViewGroup container, Context context, final boolean hideContainerIfFailOrNull, boolean addCorrelator) {
        if (context != null && adModel != null) {
            final PublisherAdView publisherAdView = new PublisherAdView(context);
            // Set Correlator
            if (addCorrelator) {
                publisherAdView.setCorrelator(mCorrelator);
            }

            // Must run before loadAd, because the request uses the sizes set on the view.
            setAdSizes(publisherAdView, adModel.getAdModelSizes());

            publisherAdView.setAdUnitId(String.format("%s%s", mMediaZone, adModel.getSpace()));

            publisherAdView.setAppEventListener(new AppEventListener() {
                @Override
                public void onAppEvent(String s, String s1) {
                }
            });

            publisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (container != null && hideContainerIfFailOrNull) {
                        container.setVisibility(View.GONE);
                    }

                    printAdFailureErrorInDebug(i, adModel.getSpace());
                    if (listener != null) {
                        listener.onAdFailedToLoaded(i);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (container != null) {
                        if (publisherAdView.getParent() == null) {
                            container.addView(publisherAdView);
                            container.setVisibility(View.VISIBLE);
                        }
                    }

                    if (listener != null) {
                        listener.onAdLoaded(publisherAdView);
                    }
                }
            });

            mAdRequestBuilder.addCustomTargeting("slot_name", adModel.getSpace());
            publisherAdView.loadAd(mAdRequestBuilder.build());

        } else if (container != null && hideContainerIfFailOrNull) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Each model size turns into one ad size. A zero height means the named size in dfpSize is
     * used; otherwise a zero width means full width at that height, for example width 0 and height
     * 250 gives FULL_WIDTH by 250, and anything else gives an exact width by height. A null list
     * leaves the array empty.
     */
    private void setAdSizes(PublisherAdView adView, ArrayList<AdModelSize> adSizes) {
        List<AdSize> adSizeList = new ArrayList<>();

        if (adSizes != null) {
            // Build ad sizes
            for (AdModelSize adSize : adSizes) {
                int height = adSize.getHeight();
                int width = adSize.getWidth();
                String dfpSize = adSize.getDfpSize();

                if (height == 0) {
                    adSizeList.add(getSizeByDfpSize(dfpSize));
                } else if (width == 0) {
                    adSizeList.add(new AdSize(AdSize.FULL_WIDTH, height));
                } else {
                    adSizeList.add(new AdSize(width, height));
                }
            }
        }

        AdSize[] adSizesArray = adSizeList.toArray(new AdSize[0]);
        adView.setAdSizes(adSizesArray);
    }

    private AdSize getSizeByDfpSize(String dfpSize) {
        // Matching is exact and case-sensitive, so "Banner" or any unknown name falls through to
        // FLUID, the same as "fluid".
        switch (dfpSize) {
            case "smart_banner":
                return AdSize.SMART_BANNER;
            case "banner":
                return AdSize.BANNER;
            case "large_banner":
                return AdSize.LARGE_BANNER;
            case "medium_rectangle":
                return AdSize.MEDIUM_RECTANGLE;
            case "full_banner":
                return AdSize.FULL_BANNER;
            case "leaderboard":
                return AdSize.LEADERBOARD;
            case "wide_skyscraper":
                return AdSize.WIDE_SKYSCRAPER;
            case "search":
                return AdSize.SEARCH;
            case "fluid":
                return AdSize.FLUID;
        }

        return AdSize.FLUID;
    }

    /**
     * With isLoadOnly set, the loaded ad goes to the listener and is not shown; otherwise it is
     * shown as soon as it loads and the listener only hears onAdClosed. In load-only mode a
     * failure arrives as onAdLoaded(null); in show mode it arrives as onAdClosed, so callers can
     * treat both outcomes alike. The callbacks call the listener without a null check, so a
     * listener is needed whenever the context is non-null.
     */
    public void registerForInterstitialAd(final FullscreenAdListener listener, final String space, Context context, final boolean isLoadOnly) {
        // context cannot be null (Will case a crash)
        if (context != null) {
            final PublisherInterstitialAd mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            mPublisherInterstitialAd.setAdUnitId(String.format("%s%s", mMediaZone, space));
            // Interstitials always use the shared correlator, unlike inline ads, where it is
            // optional.
            mPublisherInterstitialAd.setCorrelator(mCorrelator);
            mPublisherInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isLoadOnly) {
                        listener.onAdLoaded(mPublisherInterstitialAd);
                    } else {
                        mPublisherInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (isLoadOnly) {
                        listener.onAdLoaded(null);
                    } else {
                        listener.onAdClosed();
                    }

                    printAdFailureErrorInDebug(i, space);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // In load-only mode, close events are left to whoever shows the ad that was
                    // handed over.
                    if (!isLoadOnly) {
                        listener.onAdClosed();
                    }

                }
            });

            mAdRequestBuilder.addCustomTargeting("slot_name", space);
            mPublisherInterstitialAd.loadAd(mAdRequestBuilder.build());
        } else if (listener != null) {
            // A null context is reported as a null ad, the same as a failed load in load-only
            // mode.
            listener.onAdLoaded(null);
        }
    }

    /**
     * Same flow as the string-space overload, but a disabled model is treated like a null context:
     * nothing is requested and the listener gets onAdLoaded(null), even in show mode.
     */
    public void registerForInterstitialAd(final FullscreenAdListener listener, final AdModel adModel, Context context, final boolean isLoadOnly) {
        // context and ad model cannot be null (Will case a error if ad is disabled or will case a exception in getSpace())
        if (context != null && adModel != null && adModel.isEnabled()) {
            final PublisherInterstitialAd mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            mPublisherInterstitialAd.setAdUnitId(String.format("%s%s", mMediaZone, adModel.getSpace()));
            mPublisherInterstitialAd.setCorrelator(mCorrelator);
            mPublisherInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isLoadOnly) {
                        listener.onAdLoaded(mPublisherInterstitialAd);
                    } else {
                        mPublisherInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (isLoadOnly) {
                        listener.onAdLoaded(null);
                    } else {
                        listener.onAdClosed();
                    }

                    printAdFailureErrorInDebug(i, adModel.getSpace());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (!isLoadOnly) {
                        listener.onAdClosed();
                    }

                }
            });

            // As with inline ads, slot_name is set on the shared builder right before build so
            // that this request names the model's space.
            mAdRequestBuilder.addCustomTargeting("slot_name", adModel.getSpace());
            mPublisherInterstitialAd.loadAd(mAdRequestBuilder.build());
        } else if (listener != null) {
            listener.onAdLoaded(null);
        }
    }

    private void printAdFailureErrorInDebug(int i, String space) {
    }

}
