/*
 * Splash screen that performs the steps SplashViewModel asks for through ISplashView. onCreate
 * registers the view model with the activity lifecycle and then passes in itself as the view.
 * showSponsorship wraps whichever interstitial is ready in a Completable that finishes when the ad
 * closes. handleSchemeAndNavigate chooses between opening the main activity and a scheme target,
 * then finishes the task. The network error dialog sends retry or finish back to the view model.
 */
package com.solledex.wallahamal.ui_new.splash.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.FacebookInterstitial;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.WallaUserUtils;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.managers.BootSequenceManager;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui_new.splash.view_model.SplashViewModel;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.HamalSchemeParser;
import com.solledex.wallahamal.utils.Nav;

import io.reactivex.Completable;

import java.util.HashMap;
import java.util.Map;

/**
 * The class {@code Splash activity} implements {@link ISplashView}.
 */
public class SplashActivity extends AppCompatActivity implements ISplashView {
    
    private SplashViewModel splashViewModel;
    /**
     * Set by the scheme parser's onActivityStarted callback. When true, the parser has already
     * started a screen, so the main activity is not opened.
     */
    boolean postScheme = false;

    // region ***************************************************** Lifecycle callbacks ******************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // viewReady comes last, so the view model can call back only after it is attached to the
        // lifecycle.
        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        splashViewModel.attachActivityLifecycle(getLifecycle());
        splashViewModel.viewReady(this);
    }

    @Override
    protected void onDestroy() {
        splashViewModel.detachActivityLifecycle(getLifecycle());

        super.onDestroy();
    }

    // endregion

    // region *************************************************************************** Pref settings version section *******************************************************************************

    @Override
    public void checkPrefSettingsVersion() {
        ModuleExtentionsKt.getPrefManager().checkPrefSettingsVersion(this);
    }

    // endregion

    // region *************************************** initialize boot sequence manager ***************************************

    @Override
    public void startBootSequenceManager(boolean coldStart) {
        // Passes the launch intent's extras and the application context, so the boot sequence
        // holds no reference to this activity.
        BootSequenceManager.getInstance().startBootSequence(getApplicationContext(), getIntent().getExtras(), coldStart);
    }

    //endregion

    // region *************************************** Show sponsorship ***************************************

    @Override
    public Completable showSponsorship() {
        // Runs on subscribe. A ready Facebook interstitial takes precedence, then an enabled
        // Google sponsorship ad from the ad settings; otherwise it completes at once.
        // onErrorComplete turns any error thrown here into completion, so the splash flow
        // continues.
        return Completable.create(emitter -> {
            final AdModel adByTypeOrNull = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_SPONSORSHIP);
            if (FacebookInterstitialManager.getInstance().isInterstitialAdAvailable()) {
                FacebookInterstitialManager.getInstance().show().setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // The ad is destroyed before completing, on both dismissal and error.
                        FacebookInterstitialManager.getInstance().destroyInterstitialAd();
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        FacebookInterstitialManager.getInstance().destroyInterstitialAd();
                        emitter.onComplete();
                    }
                });
            } else if (adByTypeOrNull != null && adByTypeOrNull.isEnabled()) {
                // The Google path completes only when the ad is closed, after clearing the held ad
                // of that type.
                InterstitialAdsHolder.getInstance().getAd(adByTypeOrNull.getType()).showInterstitialAdIfAvailable().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdsHolder.getInstance().getAd(adByTypeOrNull.getType()).clearInterstitialAd();
                        emitter.onComplete();
                    }
                });
            } else {
                emitter.onComplete();
            }
        }).onErrorComplete();
    }

    // endregion

    // region *************************************** initialize ad ***************************************

    @Override
    public void initGoogleInterstitialAd(String activityName, InterstitialAdListener googleInterstitialAdListener, AdModel sponsorshipInterstitialAdModel, boolean isSponsorshipInterstitialAdLoaded) {
        Map<String, String> customTargeting = new HashMap<>();
        // Targeting key app_background is set to black under a dark theme and white otherwise.
        customTargeting.put("app_background", ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white");

        AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), customTargeting);
        // The already-loaded flag is passed on, together with the listener and activity name.
        adBuilder.loadInterstitialAd(this, sponsorshipInterstitialAdModel, activityName, isSponsorshipInterstitialAdLoaded, googleInterstitialAdListener);
    }

    @Override
    public void initFacebookInterstitialAd(FacebookAdListener googleInterstitialAdListener, boolean isSponsorshipInterstitialAdLoaded) {
        // Registers the listener for a Facebook interstitial on this activity with the given
        // loaded flag.
        FacebookInterstitial.registerForFacebookInterstitialAd(googleInterstitialAdListener, "YOUR_FACEBOOK_PLACEMENT_ID", this, isSponsorshipInterstitialAdLoaded);
    }

    // endregion

    // region ************************************** handle scheme **************************************

    @Override
    public void handleSchemeAndNavigate() {
        // Collects scheme data from the launch intent into a bundle; a scheme string, if present,
        // is stored under the key scheme.
        Bundle postToStartFrom = HamalSchemeParser.handleComingFromScheme(this, getIntent());

        // A launch from recent apps that still carries intent data opens the main activity with no
        // bundle, so the old link is not replayed. The check masks the flags and compares them
        // with FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY.
        if (getIntent().getData() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            Nav.openMainActivity(this, null);
        } else {
            // Only a bundle with a scheme string goes to the parser, which may start a screen
            // itself and report it through onActivityStarted.
            if (postToStartFrom.getString("scheme") != null) {
                HamalSchemeParser.parseCommentsPostActivitySchemeFromSplash(this, postToStartFrom, new SchemeListener() {
                    @Override
                    public void onActivityStarted() {
                        postScheme = true;
                    }

                    @Override
                    public void onMainFeedScheme() {

                    }

                    @Override
                    public void onVideoFeedScheme() {

                    }

                    @Override
                    public void onWeatherScheme() {

                    }

                    @Override
                    public void onSettingsScheme() {

                    }

                    @Override
                    public void onSettingsProfileScheme() {

                    }
                });
            }

            // Otherwise the main activity receives the parsed bundle and handles any routing.
            if (!postScheme) {
                Nav.openMainActivity(this, postToStartFrom);
            }
        }

        // Reached on every branch, so the splash always closes after navigation.
        finishActivity();
    }

    // endregion

    // region ************************************ Network error dialog ************************************

    @Override
    public void showNetworkErrorDialog() {
        // The retry and finish actions forward to the view model, which decides what happens next.
        DialogFactory.getInstance().createNetworkErrorDialog(this,
                () -> splashViewModel.networkErrorDialogRetryClicked(), () -> splashViewModel.networkErrorDialogFinish())
                .show(getSupportFragmentManager());
    }

    // endregion

    // region Utils

    @Override
    public void clearGlideCache() {
        // Glide's disk cache must be cleared off the main thread, hence the separate thread.
        new Thread(() -> {
            Glide.get(this).clearDiskCache();
        }).start();
    }

    @Override
    public void finishActivity() {
        // finishAffinity also closes the activities below this one in the task; if it throws, only
        // this activity is finished.
        try {
            finishAffinity();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public String getAppVersion() {
        return WallaUserUtils.getAppVersion(this);
    }

    // endregion
}
