/*
 * Runs the splash-screen startup. On viewReady it may clear the image cache, then starts the boot
 * chain. The chain loads settings and ad settings if they are missing, hands off to the view's
 * boot sequence manager, may preload a sponsorship interstitial within a timeout, and prunes local
 * database tables. On success it updates first-run, version and session prefs, then shows the
 * sponsorship and navigates. On failure it shows a network-error dialog: retry reruns the chain
 * and finish closes the activity. The view reference stored by viewReady is used by nearly every
 * step, so viewReady must come first.
 */
package com.solledex.wallahamal.presentation.splash.view_model;

import androidx.lifecycle.Lifecycle;

import com.facebook.ads.InterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.rx.RxUtils;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.app.utils.perfornamce.PerformanceHelper;
import com.solledex.wallahamal.app.utils.perfornamce.TraceType;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;
import com.solledex.wallahamal.data.api.rest.ApiService;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseViewModel;
import com.solledex.wallahamal.presentation.splash.view.ISplashView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getAppDatabase;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getRetrofitCore;

public class SplashViewModel extends BaseViewModel implements ISplashViewModel {

    private static final String TAG = "ISplashViewModel";

    /**
     * Set once in viewReady and used only to log elapsed seconds since launch in the settings
     * fetch and the poll cleanup.
     */
    private long appLaunchTimestamp;

    /**
     * Stored by viewReady. Almost every step calls it, so none of them work before viewReady.
     */
    private ISplashView view;

    public void viewReady(IBaseView view) {
        // A view that is not an ISplashView throws ClassCastException here, before any boot work
        // starts.
        this.view = (ISplashView) view;
        appLaunchTimestamp = System.currentTimeMillis();
        clearGlideCache();
        startBootSequence();
    }

    private void clearGlideCache() {
        // Clears when the stored clear time is older than the 48-hours-ago mark. The default of 0
        // makes the first launch always clear. Example: last clear 50 hours ago is before the
        // mark, so the cache is cleared and now is stored.
        if (getPrefManager().getLong("last_glide_cache_clear_timestamp", 0L) < DateAndTimeUtil.Companion.getHoursAgoInMilliseconds(48)) {
            view.clearGlideCache();
            getPrefManager().setLong("last_glide_cache_clear_timestamp", System.currentTimeMillis());
        }
    }

    private void startBootSequence() {
        // Runs synchronously before the Rx chain, and again on every retry.
        view.checkPrefSettingsVersion();

        // A fresh trace per run, started on subscribe and stopped in both the success and error
        // branches.
        WallaTrace trace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.Sequence());

        // concatArray subscribes each step only after the previous one completes. The boolean is
        // true when settings already existed. fetchSponsorship and clearRoomTables swallow their
        // own errors, so the error branch is reached by a failed settings fetch or a failure in
        // the boot sequence manager call.
        compositeDisposable.add(checkSettingsAndAdsSettings()
                .flatMapCompletable(b -> Completable.concatArray(
                        //Start boot sequence manager
                        startBootSequenceManager(b),

                        //Load sponsorship
                        fetchSponsorship(),

                        // Clear room tables
                        clearRoomTables()
                ))
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> trace.start())
                .subscribe(() -> {
                    handleFirstTimeConfig();

                    setSessionType();

                    resetIxvinoSessionCounter();

                    trace.stop(false);

                    // Called after the prefs above are written, so the next screen sees the
                    // updated flags.
                    showSponsorshipAndNavigate();
                }, e -> {
                    trace.stop(false);
                    log(TAG + "error in loading, exception: " + e);
                    // The dialog's retry button leads back to startBootSequence; finish closes the
                    // activity.
                    showNetworkErrorDialog();
                }));
    }

    private Single<Boolean> checkSettingsAndAdsSettings() {
        // True when either settings object is missing, so both are refetched together.
        return Single.fromCallable(() -> getPrefManager().getSettings() == null || getPrefManager().getAdsSettings() == null)
                .flatMap(b -> {
                    // The value is inverted here. Missing settings are fetched now and emit false,
                    // telling the boot manager not to fetch again. Existing settings emit true, so
                    // the boot manager refreshes them.
                    if (b) {
                        // false is emitted only after both fetches complete. A fetch error fails
                        // the whole chain.
                        return fetchSettingsAndAdsSettings().toSingle(() -> false);
                    }
                    return Single.fromCallable(() -> true);
                })
                .compose(RxUtils.applySingleIOSchedulers())
                .doOnSubscribe(disposable -> log(TAG + "checkSettingsAndAdsSettings start"))
                .doOnSuccess(b -> {
                    if (b) {
                        log(TAG + "checkSettingsAndAdsSettings - settings already exist, perform Settings fetch in BootSequenceManager");
                    } else {
                        log(TAG + "checkSettingsAndAdsSettings - fetched new settings and ads settings, prevent BootSequenceManager from duplicate fetching");
                    }
                });
    }

    private Completable startBootSequenceManager(boolean performSettingsFetch) {
        // Completes as soon as the view call returns; an exception thrown by it becomes an error
        // of the boot chain.
        return Completable.fromAction(() -> view.startBootSequenceManager(performSettingsFetch))
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doOnComplete(() -> log(TAG + "startBootSequenceManager, performSettingsFetch = " + performSettingsFetch));
    }

    private Completable fetchSponsorship() {
        WallaTrace trace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.LoadSponsorship());
        return Single.fromCallable(() -> getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_SPONSORSHIP))
                .flatMapCompletable(model -> {
                    // Preloads only when the sponsorship ad is enabled, has a positive timeout and
                    // the fusion feature flag is on. Otherwise it continues at once.
                    if (model != null && model.isEnabled() && model.getTimeout() > 0 && getPrefManager().getSettings().getFeatureFlagFusion()) {
                        // Completes when the ad callback fires. If none arrives within
                        // getTimeout() seconds, the timeout fallback stops the trace as failed and
                        // completes instead. Example: a timeout of 5 means boot continues after at
                        // most 5 seconds.
                        return Completable.create(emitter -> {
                            // The Facebook feature flag picks the ad provider; otherwise the
                            // Google path hands the emitter to the view, which must complete it.
                            if (getPrefManager().getSettings().getFeatureFlagFacebookAds()) {
                                initFacebookInterstitialAd(emitter, trace);
                            } else {
                                initGoogleInterstitialAd(emitter, model, trace);
                            }
                        }).timeout(model.getTimeout(), TimeUnit.SECONDS, Completable.fromAction(() -> trace.stop(true)));
                    }
                    return Completable.complete();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    log("fetchSponsorship start");
                    trace.start();
                })
                .doOnError(e -> {
                    // Any error stops the trace as failed and is then turned into completion, so a
                    // sponsorship problem never blocks boot.
                    log("fetchSponsorship error: " + e.getMessage());
                    trace.stop(true);
                })
                .onErrorComplete()
                .doOnComplete(() -> log("fetchSponsorship done"));
    }

    private Completable clearRoomTables() {
        // Steps run in order. An error in one skips the steps after it.
        return Completable.concatArray(deleteOldSavedPolls(),
                clearFeedRoomTables(),
                clearFeedBySchedule())
                .onErrorComplete();//to prevent loading error if there is any preventing from clearing feed persistence
    }


    private Completable fetchSettingsAndAdsSettings() {
        WallaTrace trace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchSettings());
        WallaTrace adSettingsTrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchAdSettings());

        // Settings must come first because the ads-settings URL is read from the downloaded
        // settings.
        return ((ApiService) getRetrofitCore().getApiService()).getSettings("https://mobileapps.example/appdata/public/Android/NewsApp/settings_2.4.json")
                .doOnSubscribe(disposable -> trace.start())
                .doOnError(e -> trace.stop(true))
                .doOnSuccess(settings -> trace.stop(false))
                .flatMap(settings -> {
                    // Saved before the ads fetch. If that fetch then fails, ads settings stay
                    // null, so the next check returns true for "missing" and both are fetched
                    // again.
                    getPrefManager().saveSettings(settings);
                    return ((ApiService) getRetrofitCore().getApiService()).getAdsSettings(settings.getAdsSettingsUrl())
                            .doOnSubscribe(disposable -> adSettingsTrace.start())
                            .doOnSuccess(model -> adSettingsTrace.stop(false))
                            .doOnError(e -> adSettingsTrace.stop(true));
                })
                .flatMapCompletable(model -> {
                    getPrefManager().saveAdsSettings(model);
                    return Completable.complete();
                })
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> log(TAG + "fetchSettingsAndAdsSettings start"))
                .doOnComplete(() -> log(TAG + String.format("fetchSettingsAndAdsSettings done, took %f seconds", (float) (System.currentTimeMillis() - appLaunchTimestamp) / 1000F)));
    }

    /**
     * Both callbacks complete the emitter, so a load error still lets boot continue. The
     * isDisposed guard ignores callbacks that arrive after the timeout has disposed the
     * Completable.
     */
    private void initFacebookInterstitialAd(CompletableEmitter emitter, WallaTrace loadSponsorshipTrace) {
        view.initFacebookInterstitialAd(new FacebookAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                loadSponsorshipTrace.stop(false);
                // Stored in the shared manager so the loaded ad can be shown later.
                if (ad != null) FacebookInterstitialManager.getInstance().setFacebookInterstitialAd(ad);
                if (emitter != null && !emitter.isDisposed()) emitter.onComplete();
            }

            @Override
            public void onAdLoadingError() {
                super.onAdLoadingError();
                loadSponsorshipTrace.stop(true);
                if (emitter != null && !emitter.isDisposed()) emitter.onComplete();//complete to continue without interstitial
            }
        }, true);
    }


    /**
     * The view receives the emitter and trace and is responsible for completing one and stopping
     * the other.
     */
    private synchronized void initGoogleInterstitialAd(CompletableEmitter emitter, AdModel adModel, WallaTrace loadSponsorshipTrace) {
        view.initGoogleInterstitialAd("hamal/main/", adModel, emitter, loadSponsorshipTrace);
    }

    private Completable deleteOldSavedPolls() {
        // onErrorComplete sits before doOnComplete, so the "done" log also prints when the delete
        // failed.
        return getAppDatabase().deleteSavedPollsOlderThanOneMonth()
                .onErrorComplete()
                .doOnComplete(() -> log(TAG + String.format("deleteOldSavedPolls done, took %f seconds", (float) (System.currentTimeMillis() - appLaunchTimestamp) / 1000F)));
    }

    private Completable clearFeedRoomTables() {
        // With persistence on, feed tables are kept. With it off, all posts, hashtags and the
        // sticky post are cleared on every launch.
        return Single.fromCallable(() -> getPrefManager().getSettings().getFeatureFlagPersistence())
                .flatMapCompletable(b -> {
                    if (b) return Completable.complete();
                    return cleanFeedTablesConcat(true);
                });
    }

    private Completable clearFeedBySchedule() {
        return Single.fromCallable(() -> {
            // A stored 0 means no clean has been recorded yet. It starts the clock by storing now,
            // without cleaning.
            long lastClear = getPrefManager().getLong("last_persistence_db_clean", 0L);
            if (lastClear == 0L) {
                getPrefManager().setLong("last_persistence_db_clean", System.currentTimeMillis());
            } else if (lastClear > 0L) {
                int clearCacheEveryDays = getPrefManager().getSettings().getClearCacheEveryDays();
                // A negative interval never cleans. An interval of 0 cleans on every launch.
                if (clearCacheEveryDays >= 0) {
                    long timeSinceLastClear = TimeUnit.DAYS.toMillis(clearCacheEveryDays);
                    long now = System.currentTimeMillis();
                    // Example: interval 3 days, last clean 4 days ago; now minus 3 days is still
                    // after the last clean, so this returns true. clearFeedRoomTables runs earlier
                    // in the sequence and may already have reset the timestamp.
                    return ((now - timeSinceLastClear) >= lastClear);
                }
            }
            return false;
        }).flatMapCompletable(b -> {
            if (b) return cleanFeedTablesConcat(false);
            return Completable.complete();
        });
    }

    /**
     * The timestamp is stored only when all three clears complete.
     */
    private Completable cleanFeedTablesConcat(boolean clearAllPosts) {
        return Completable.concatArray(
                clearPosts(clearAllPosts),
                getAppDatabase().clearHashTags(),
                getAppDatabase().clearStickyPost()
        ).doOnComplete(() -> getPrefManager().setLong("last_persistence_db_clean", System.currentTimeMillis()));
    }

    private Completable clearPosts(boolean clearAllPosts) {
        // Full clear when persistence is off. The scheduled clean keeps posts from the last 24
        // hours.
        if (clearAllPosts) return getAppDatabase().clearAllPosts();
        long timestamp = DatesAndTimes.getMilliSecsOf24hAgo();
        return getAppDatabase().deleteOldPosts(timestamp).compose(RxUtils.applyCompletableIOSchedulers());
    }

    private void handleFirstTimeConfig() {
        // A missing key counts as first run. Notifications are turned on once, and the flag is
        // then cleared so later launches keep the user's choice.
        boolean isFirstTime = getPrefManager().getBoolean("first_time", true);
        if (isFirstTime) {
            getPrefManager().setInt("notification_new",
                    GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.On));
            getPrefManager().setBoolean("first_time", false);
        }
    }

    private void setSessionType() {
        String prevVersionName = getPrefManager().getString("saved_version", null);
        String appVersionName = view.getAppVersion();

        // is_app_update is true only when a version was stored before and differs from the current
        // one. Example: stored "2.3", current "2.4" gives true; the next launch sees "2.4" twice
        // and gives false.
        if (prevVersionName == null) {
            // first time
            getPrefManager().setBoolean("is_app_update", false);
        } else if (!appVersionName.equals(prevVersionName)) {
            getPrefManager().setBoolean("is_app_update", true);
        } else {
            getPrefManager().setBoolean("is_app_update", false);
        }

        // Stored on every successful boot so the next launch compares against this version.
        getPrefManager().setString("saved_version", appVersionName);
    }

    private void resetIxvinoSessionCounter() {
        // Reset to 0 on each successful boot.
        getPrefManager().setInt("pref_key_ixvino_sessions_counter", 0);
    }

    private void showSponsorshipAndNavigate() {
        // If the view is not started, the thrown exception skips showSponsorship, because
        // concatWith subscribes it only after this check completes. onErrorComplete swallows the
        // error, so after the 500 ms delay on the main thread navigation still happens.
        compositeDisposable.add(Completable.fromAction(() ->{
            if (!isViewLifecycleStarted()) {
                throw new Exception("showSponsorshipAndNavigate -> isViewLifecycleStarted() = false");
            }
        }).concatWith(view.showSponsorship())
                .onErrorComplete()
                .delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    log(TAG + " showSponsorship -> subscribe");
                    view.handleSchemeAndNavigate();
                }, e -> {
                    log(TAG + " showSponsorship -> error = "+ e.getMessage());
                    view.handleSchemeAndNavigate();
                }));
    }

    private boolean isViewLifecycleStarted() {
        // A null lifecycle counts as not started.
        return viewLifecycle != null && viewLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void showNetworkErrorDialog() {
        view.showNetworkErrorDialog();
    }

    public void networkErrorDialogFinish() {
        view.finishActivity();
    }

    public void networkErrorDialogRetryClicked() {
        // Reruns the whole chain, including the settings check, but not the cache clearing in
        // viewReady.
        startBootSequence();
    }
}
