/*
 * Launch screen that the splash view model drives through the ISplashView methods after receiving
 * this activity in viewReady. The activity carries out each step itself. It runs preference checks
 * and the boot sequence, and it wraps the sponsorship interstitial in a Completable that completes
 * once an ad closes or when none can show. It also loads Google and Facebook interstitials, and
 * finally routes the launch intent's scheme data to the main screen or to an activity started by
 * the scheme parser before finishing its task. Its only state is the view model and the postScheme
 * flag set during navigation.
 */
package com.solledex.wallahamal.presentation.splash.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.FacebookInterstitial;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdCloseListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener;
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.WallaUserUtils;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.HamalSchemeParser;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.managers.BootSequenceManager;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.splash.view_model.SplashViewModel;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity implements ISplashView {

    private SplashViewModel splashViewModel;

    /**
     * Set when scheme parsing reports that it started an activity itself, which stops
     * handleSchemeAndNavigate from also opening the main screen.
     */
    boolean postScheme =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Scoped to this activity; the lifecycle is attached before viewReady and detached again
        // in onDestroy.
        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        splashViewModel.attachActivityLifecycle(getLifecycle());
        splashViewModel.viewReady(this);
    }

    @Override
    protected void onDestroy() {
        splashViewModel.detachActivityLifecycle(getLifecycle());
        super.onDestroy();
    }


    @Override
    public void checkPrefSettingsVersion() {
        // Delegates to the preference manager, handing it this activity.
        ModuleExtentionsKt.getPrefManager().checkPrefSettingsVersion(this);
    }

    @Override
    public void startBootSequenceManager(boolean fetchSettingsIfNeeded) {
        // Runs with the application context and the launch intent's extras, which may be null, and
        // passes the flag through as given.
        BootSequenceManager
                .getInstance()
                .startBootSequence(
                        getApplicationContext(),
                        getIntent().getExtras(),
                        fetchSettingsIfNeeded);
    }

    @Override
    public Completable showSponsorship() {

        // Nothing runs until subscription. The body then shows at most one ad and completes when
        // that ad is done or when none applies. onErrorComplete turns any error raised in the body
        // into plain completion, so a failing ad lookup never fails the splash flow.
        return Completable.create(emitter -> {

            // Read before the Facebook branch but used only when no Facebook interstitial is
            // ready.
            AdModel spnsorshipAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_SPONSORSHIP);

            // A ready Facebook interstitial takes priority; after it is dismissed or fails it is
            // destroyed and the Completable completes.
            if (FacebookInterstitialManager.getInstance().isInterstitialAdAvailable()) {
                FacebookInterstitialManager.getInstance().show().setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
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
                // Returning here leaves completion to the Facebook listener.
                return;
            }

            // No sponsorship configured, no type, or disabled: complete at once so the splash does
            // not wait.
            if (spnsorshipAdModel == null || spnsorshipAdModel.getType() == null || !spnsorshipAdModel.isEnabled()) {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
                return;
            }

            // No ad was shown, so nothing will close it and complete the emitter
            if (InterstitialAdsHolder.INSTANCE.getAd(spnsorshipAdModel.getType())
                    .showInterstitialAdIfAvailable(SplashActivity.this, new InterstitialAdCloseListener() {
                        // When the holder does show an ad, completion comes from this close
                        // listener; the disposed check skips a subscriber that has already gone.
                        @Override
                        public void onAdClosed() {
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }
                    }) == null) {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }

        }).onErrorComplete();

    }


    @Override
    public void initGoogleInterstitialAd(String mediaZone, AdModel spnsorshipAdModel, CompletableEmitter iemitter,
                                         WallaTrace loadSponsorshipTrace) {
        // Targets the ad on the current theme: "black" in dark theme and "white" otherwise.
        HashMap<String, String> customSponsorshipTargeting = new HashMap<>();
        customSponsorshipTargeting.put("app_background", ApplicationUtil.Companion.isDarkTheme(this)? "black" : "white");
        new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), customSponsorshipTargeting).loadInterstitialAd(this,
                spnsorshipAdModel, mediaZone, new InterstitialAdLoadingListener() {
                    @Override
                    public void onAdLoaded(@Nullable AdManagerInterstitialAd adManagerInterstitialAd) {
                        // Success and failure both stop the trace, passing false here and true on
                        // the failure path, and both complete the emitter so the caller goes on
                        // either way.
                        loadSponsorshipTrace.stop(false);
                        if (!iemitter.isDisposed()) {
                            iemitter.onComplete();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(@NotNull String s) {
                        loadSponsorshipTrace.stop(true);
                        if (!iemitter.isDisposed()) {
                            iemitter.onComplete();
                        }
                    }
                });
    }

    @Override
    public void initFacebookInterstitialAd(FacebookAdListener fullscreenAdListener, boolean isLoadOnly) {
        // Forwards the listener and the flag unchanged, with this activity as the host.
        FacebookInterstitial.registerForFacebookInterstitialAd(
                fullscreenAdListener, "YOUR_FACEBOOK_PLACEMENT_ID", this, isLoadOnly);
    }

    @Override
    public void handleSchemeAndNavigate() {
        // A notification or deep link should not be handled again when the app is relaunched from recent apps
        Bundle comingFromSchemeData = HamalSchemeParser.handleComingFromScheme(this, getIntent());
        // The bitwise AND keeps only the history flag, so equality means a relaunch from recents;
        // with data present, the main screen opens with a null bundle and the scheme is dropped.
        if (getIntent().getData() != null
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            Nav.openMainActivity(this, null);
        }
        else
        {
            // Only a bundle holding a "scheme" string is parsed; of the listener's callbacks only
            // onActivityStarted acts, setting postScheme.
            if (comingFromSchemeData.getString("scheme") != null) {
                HamalSchemeParser.parseCommentsPostActivitySchemeFromSplash(this, comingFromSchemeData, new SchemeListener() {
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

            // When parsing did not start its own activity, the main screen opens with the scheme
            // bundle so it can handle the request.
            if(!postScheme)
            {
                Nav.openMainActivity(this, comingFromSchemeData);
            }

        }
        // Reached on every path, so the splash does not stay behind the screen it opened.
        finishActivity();


    }

    @Override
    public void showNetworkErrorDialog() {

        // Both the retry and the finish choices from the dialog are handed back to the view model.
        DialogFactory
                .getInstance()
                .createNetworkErrorDialog(
                        this,
                        () -> splashViewModel.networkErrorDialogRetryClicked(),
                        () -> {
                            splashViewModel.networkErrorDialogFinish();
                        })
                .show(getSupportFragmentManager());
    }

    @Override
    public void clearGlideCache() {
        // Glide does not allow clearing the disk cache on the main thread, so it runs on a new
        // background thread and this call returns without waiting.
        new Thread(()-> Glide.get(this).clearDiskCache()).start();
    }

    @Override
    public void finishActivity() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity; if it throws, only this activity is finished.
        try {
            this.finishAffinity();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public String getAppVersion() {
        // Delegates to the shared utility, with this activity as context.
        return WallaUserUtils.getAppVersion(this);
    }
}
