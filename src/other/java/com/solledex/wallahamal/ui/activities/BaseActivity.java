/*
 * Abstract base activity that keeps a connection-state subscription alive while resumed and turns
 * it into a custom indefinite snackbar. It also preloads an interstitial ad when the app returns
 * after a long enough absence. onPause stores the current time in preferences, and onResume
 * compares it with the minimum background time from the settings before requesting an ad through
 * either the Facebook path or the ad-model path. Rx subscriptions go into mCompositeDisposable,
 * which onCreate creates and onDestroy disposes, so subclasses must call super.onCreate before
 * adding to it.
 */
package com.solledex.wallahamal.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.FacebookInterstitial;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.ui.dialogs.DialogBuilder;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.utils.Consts;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Last value emitted by the application's connection observable; false until the first
     * emission arrives.
     */
    protected boolean isConnectedToInternet;
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Current connection subscription, kept so the next resume can remove it from
     * mCompositeDisposable before subscribing again.
     */
    private Disposable mNetworkStateDisposable;
    /**
     * Snackbar built by showNetworkErrorSnackBar; used again for the already-shown check and by
     * dismissNetworkErrorSnackBar.
     */
    protected Snackbar mNetworkErrorSnackBar;
    protected FrameLayout networkErrorSnackBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleNetworkErrorSnackBarLogic();
        // Written by onPause of any activity derived from this class. -1 means no pause has been
        // recorded yet, so the first resume never requests an ad.
        Long lastForegroundTimestamp =
            ModuleExtentionsKt.getPrefManager().getLong("last_foreground_timestamp_key", -1L);
        // The minimum is in minutes and is converted to milliseconds. With a minimum of 5 the gap
        // must exceed 300000 ms: a pause at 10:00:00 and a resume at 10:06:00 (360000 ms) passes,
        // while a resume at 10:04:00 does not. The fusion flag must also be on.
        if (lastForegroundTimestamp != -1 &&
            (System.currentTimeMillis() - lastForegroundTimestamp) >
                ModuleExtentionsKt.getPrefManager().getSettings().getMinBackgroundTimeForAdRequest() *
                    60 * 1000 &&
            ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFacebookAds()) {
                // On load the ad is stored in the FacebookInterstitialManager singleton for later
                // display; a null ad leaves the stored one unchanged.
                FacebookAdListener fbAdListener = new FacebookAdListener() {
                    @Override
                    public void onAdLoaded(@Nullable InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        if (ad != null) {
                            FacebookInterstitialManager.getInstance().setFacebookInterstitialAd(ad);
                        }
                    }
                };
                FacebookInterstitial.registerForFacebookInterstitialAd(fbAdListener,
                    "YOUR_FACEBOOK_PLACEMENT_ID", this, true);
            } else {
                // Get interstitial ad model
                AdModel interstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings()
                        .getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL);
                // A request is made only when the interstitial model exists, is enabled, and the
                // holder for its type has no ad ready, so an unused preloaded ad is not replaced.
                if (interstitialAdModel != null && interstitialAdModel.isEnabled() &&
                        !InterstitialAdsHolder.getInstance().getAd(interstitialAdModel.getType()).isInterstitialAdAvailable()) {
                    HashMap<String, String> targetingMap = new HashMap<>();
                    // Targeting tells the ad request whether the app currently uses the dark
                    // theme.
                    targetingMap.put("app_background",
                            ApplicationUtil.Companion.isDarkTheme(BaseActivity.this) ? "black" : "white");
                    // Request new ad.
                    AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), targetingMap, false);
                    adBuilder.loadInterstitialAd(this, interstitialAdModel, "hamal/main/", true,
                            new InterstitialAdListener() {
                                @Override
                                public void onAdLoaded(PublisherInterstitialAd ad) {
                                    // The loaded ad replaces the holder entry for this model type.
                                    // Load failures and closes do nothing here, so the holder
                                    // stays empty until a later qualifying resume tries again.
                                    InterstitialAdsHolder.getInstance().getAd(interstitialAdModel.getType())
                                            .setInterstitialAd(ad);
                                }

                                @Override
                                public void onAdFailedToLoad(String errorCode) {
                                }

                                @Override
                                public void onAdClosed() {
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded on every pause, including moves between two screens of this app, so the next
        // onResume measures time from the most recent pause.
        ModuleExtentionsKt.getPrefManager().setLong("last_foreground_timestamp_key", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every subscription added by this class and its subclasses, including the
        // connection subscription.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Subscribe to internet connection state changes and update relevant UI.
     */
    protected void handleNetworkErrorSnackBarLogic() {
        // Every resume replaces the previous subscription in the set. Errors are ignored, so the snackbar
        // keeps the state from the last emitted value.
        if (mNetworkStateDisposable != null) {
            // CompositeDisposable.remove also disposes the removed subscription, so repeated
            // resumes do not pile up listeners.
            mCompositeDisposable.remove(mNetworkStateDisposable);
        }
        mNetworkStateDisposable = ModuleExtentionsKt.getWallaHamalApplication()
                .isConnectedToInternet
                .subscribe(isConnected -> {
                    // The field is set before the handler runs because
                    // handleInternetConnectionStateChange reads the field, not the emitted value.
                    isConnectedToInternet = isConnected;
                    handleInternetConnectionStateChange();
                }, throwable -> {
                });
        mCompositeDisposable.add(mNetworkStateDisposable);
    }

    protected void handleInternetConnectionStateChange() {
        if (!isConnectedToInternet)
            showNetworkErrorSnackBar();
        else
            dismissNetworkErrorSnackBar();
    }

    protected void showNetworkErrorSnackBar() {
        // Prevents stacking a second snackbar while one is visible.
        if (mNetworkErrorSnackBar != null && mNetworkErrorSnackBar.isShown())
            return;

        // Screens whose layout lacks this container never show the snackbar.
        networkErrorSnackBarContainer = findViewById(R.id.networkErrorSnackBarContainer);
        if (networkErrorSnackBarContainer == null)
            return;
        networkErrorSnackBarContainer.setVisibility(View.VISIBLE);

        // Empty text with indefinite duration: the message comes from the inflated no-connection
        // view, and the bar stays until the dismiss button or a reconnect removes it.
        mNetworkErrorSnackBar = Snackbar.make(networkErrorSnackBarContainer, "",
                Snackbar.LENGTH_INDEFINITE);

        final Snackbar.SnackbarLayout snackBarLayout =
                (Snackbar.SnackbarLayout) mNetworkErrorSnackBar.getView();

        // Padding is removed and the height is fixed from a dimension so the custom view fills the
        // bar.
        snackBarLayout.setPadding(0, 0, 0, 0);
        snackBarLayout.getLayoutParams().height =
                (int) (getResources().getDimension(R.dimen.network_error_snack_bar));

        View noConnectionView =
                getLayoutInflater().inflate(R.layout.snack_bar_no_connection, null);
        // The layout is hidden before dismiss so the bar disappears at once;
        // dismissNetworkErrorSnackBar triggers this same handler.
        noConnectionView.findViewById(R.id.dismissImgVw).setOnClickListener(view -> {
            snackBarLayout.setVisibility(View.GONE);
            mNetworkErrorSnackBar.dismiss();
        });

        // we don't want to see the slide-up transition, so we make snackBarLayout invisible until onShown is called
        snackBarLayout.setVisibility(View.INVISIBLE);

        mNetworkErrorSnackBar.setCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
                snackBarLayout.setVisibility(View.VISIBLE);
            }
        });

        // Index 0 puts the custom view first among the layout's children, ahead of the snackbar's
        // default content.
        snackBarLayout.addView(noConnectionView, 0);
        networkErrorSnackBarContainer.addView(snackBarLayout);
        mNetworkErrorSnackBar.show();
    }

    protected void dismissNetworkErrorSnackBar() {

        // The container is hidden whenever it has been found, even if no snackbar is showing.
        if (networkErrorSnackBarContainer != null)
            networkErrorSnackBarContainer.setVisibility(View.GONE);

        if (mNetworkErrorSnackBar != null && mNetworkErrorSnackBar.isShown()) {
            // Triggers the same handler as the dismiss button, so both dismissal paths behave the
            // same.
            View noInternetView = mNetworkErrorSnackBar.getView().findViewById(R.id.dismissImgVw);
            noInternetView.callOnClick();
        }
    }

    public void showNetworkErrorDialog(DialogBuilder.OnClickListener onRetryClicked) {
        // The retry listener is passed through unchanged and may be null, as
        // BasePostActivity.onNetworkError passes it.
        DialogFactory.getInstance().createNetworkErrorDialog(this, onRetryClicked)
                .show(getSupportFragmentManager());
    }

    public abstract void sendPageViewAnalytics();

    protected void log(String msg) {
    }
}
