/*
 * Runs the splash screen's startup work, then hands control back to the view to navigate.
 * viewReady stores the view, clears the Glide cache on a 48-hour schedule and starts one RxJava
 * chain. That chain loads or fetches settings, starts the view's boot manager, may wait for a
 * sponsorship interstitial, and then prunes database tables. On success it writes first-run,
 * version and counter preferences and shows the sponsorship before navigating. On failure it shows
 * a network error dialog, whose retry reruns the chain. Every step uses the view field, so
 * viewReady must run first.
 */
package com.solledex.wallahamal.ui_new.splash.view_model;

import androidx.lifecycle.Lifecycle;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.rx.RxUtils;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseViewModel;
import com.solledex.wallahamal.ui_new.splash.view.ISplashView;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.DatesAndTimes;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SplashViewModel extends BaseViewModel implements ISplashViewModel {

    private static final String TAG = "ISplashViewModel";
    /**
     * Set only in viewReady; every other method dereferences it, so none of them may run before
     * viewReady.
     */
    private ISplashView view;
    /**
     * Set once per viewReady and not reset on retry, so elapsed times logged after a retry also
     * count the time spent before it.
     */
    private long appLaunchTimestamp;

    @Override
    public void viewReady(IBaseView view) {
        this.view = (ISplashView) view;
        appLaunchTimestamp = System.currentTimeMillis();
        clearGlideCache();
        startBootSequence();
    }

    /**
     * A missing key reads as 0, so on a first launch the stored value is below the threshold and
     * the cache is cleared. After each clear the current time is stored, so the next clear waits
     * until that time falls below the 48-hour threshold again.
     */
    private void clearGlideCache() {
        long diffMillisecs = ModuleExtentionsKt.getPrefManager().getLong("last_glide_cache_clear_timestamp", 0);
        long requiredInterval = DateAndTimeUtil.Companion.getHoursAgoInMilliseconds(48);
        if (diffMillisecs < requiredInterval) {
            view.clearGlideCache();
            ModuleExtentionsKt.getPrefManager().setLong("last_glide_cache_clear_timestamp", System.currentTimeMillis());
        }
    }

    /**
     * The four steps inside concatArray run one after another, each subscribed only when the
     * previous one completes. An error from the settings check or the boot manager skips the rest
     * and reaches the error handler. fetchSponsorship and clearRoomTables swallow their own
     * errors. Retry calls this method again and adds a second disposable to the same composite.
     */
    private void startBootSequence() {
        view.checkPrefSettingsVersion();
        compositeDisposable.add(checkSettingsAndAdsSettings()
                .flatMapCompletable(performSettingsFetch -> Completable.concatArray(
                        startBootSequenceManager(performSettingsFetch),
                        fetchSponsorship(),
                        clearRoomTables()
                ))
                .compose(RxUtils.applyCompletableIOSchedulers())
                .subscribe(() -> {
                    handleFirstTimeConfig();
                    setSessionType();
                    resetIxvinoSessionCounter();
                    showSponsorshipAndNavigate();
                }, error -> {
                    log(TAG + "error in loading, exception: " + error);
                    showNetworkErrorDialog();
                }));
    }

    /**
     * Emits true when both settings objects are already stored, meaning the boot manager should
     * fetch settings itself. Emits false after this method has fetched them, so the boot manager
     * skips a duplicate fetch. A failed fetch fails the whole boot sequence.
     */
    private Single<Boolean> checkSettingsAndAdsSettings() {
        return Single.fromCallable(() -> ModuleExtentionsKt.getPrefManager().getSettings() == null ||
                ModuleExtentionsKt.getPrefManager().getAdsSettings() == null)
                .flatMap(settingAndAdsSettingsIsNull -> {
                    // This flag is true when either of the two settings objects is missing, not
                    // only when both are.
                    if (settingAndAdsSettingsIsNull) {
                        return fetchSettingsAndAdsSettings()
                                .toSingle(() -> false);
                    } else {
                        return Single.fromCallable(() -> true);
                    }
                })
                .compose(RxUtils.applySingleIOSchedulers())
                .doOnSubscribe(disposable -> log(TAG + "checkSettingsAndAdsSettings start"))
                .doOnSuccess(existingAfterFetch -> {
                    if (existingAfterFetch) {
                        log(TAG + "checkSettingsAndAdsSettings - settings already exist, perform Settings fetch in BootSequenceManager");
                    } else {
                        log(TAG + "checkSettingsAndAdsSettings - fetched new settings and ads settings, prevent BootSequenceManager from duplicate fetching");
                    }
                });
    }


    /**
     * Wraps the view call so that it runs in sequence inside the boot chain, and so that an
     * exception it throws fails the boot sequence.
     */
    private Completable startBootSequenceManager(boolean performSettingsFetch) {
        return Completable.fromAction(() -> view.startBootSequenceManager(performSettingsFetch))
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doOnComplete(() -> log(TAG + "startBootSequenceManager, performSettingsFetch = " + performSettingsFetch));
    }


    /**
     * Waits for an interstitial only when a sponsorship ad exists, is enabled, has a positive
     * timeout and the fusion flag is on; otherwise it completes at once. Both listeners complete
     * the emitter on load and on failure. The timeout falls back to completion, so with a timeout
     * of 5 boot waits at most 5 seconds. It subscribes on the main thread because the view loads
     * the ad. onErrorComplete means this step never fails boot.
     */
    private Completable fetchSponsorship() {
        return Single.fromCallable(() -> ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_SPONSORSHIP))
                .flatMapCompletable(adModel -> {
                    if (adModel != null
                            && adModel.isEnabled()
                            && adModel.getTimeout() > 0
                            && ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion())
                        return Completable.create(emitter -> {
                            if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFacebookAds()) {
                                initFacebookInterstitialAd(emitter);
                            } else {
                                initGoogleInterstitialAd(emitter, adModel);
                            }
                        }).timeout(adModel.getTimeout(), TimeUnit.SECONDS, Completable.complete());
                    else
                        return Completable.complete();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> log("fetchSponsorship start"))
                .doOnError(throwable -> log("fetchSponsorship error: " + throwable.getMessage()))
                .onErrorComplete()
                .doOnComplete(() -> log("fetchSponsorship done"));
    }

    /**
     * Errors are swallowed for the group as a whole. If one step fails, concatArray stops, so the
     * later steps are skipped for this launch.
     */
    private Completable clearRoomTables() {
        return Completable.concatArray(
                deleteOldSavedPolls(),
                clearFeedRoomTables(),
                clearFeedBySchedule()).onErrorComplete();
    }

    /**
     * Fetches the settings from a fixed URL and saves them. It then fetches the ads settings from
     * the URL found in those settings and saves them too. A null response at either step throws,
     * which fails the chain. The log shows seconds since launch: 2345 ms prints as 2.345000.
     */
    private Completable fetchSettingsAndAdsSettings() {

        return ModuleExtentionsKt.getRetrofitCore().getApiService().getSettings("https://mobileapps.news-portal.example/appdata/public/Android/NewsApp/settings_2.3.json")
                .flatMap(settings -> {
                    if (settings != null) {
                        ModuleExtentionsKt.getPrefManager().saveSettings(settings);
                        return ModuleExtentionsKt.getRetrofitCore().getApiService().getAdsSettings(settings.getAdsSettingsUrl());
                    } else {
                        throw new Exception("Settings = null");
                    }
                })
                .flatMapCompletable(adsSettings -> {
                    if (adsSettings != null) {
                        ModuleExtentionsKt.getPrefManager().saveAdsSettings(adsSettings);
                        return Completable.complete();
                    } else {
                        throw new Exception("Ad Settings = null");
                    }
                })
                .compose(RxUtils.applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> log(TAG + "fetchSettingsAndAdsSettings start"))
                .doOnComplete(() -> log(TAG + String.format("fetchSettingsAndAdsSettings done, took %f seconds", (float) (System.currentTimeMillis() - appLaunchTimestamp) / 1000)));
    }

    /**
     * The true flag and the listener are passed to the view. Completing the emitter on both load
     * and error lets fetchSponsorship continue either way. A loaded ad is kept in the
     * FacebookInterstitialManager singleton for later display.
     */
    private void initFacebookInterstitialAd(CompletableEmitter emitter) {
        view.initFacebookInterstitialAd(new FacebookAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd showAd) {
                super.onAdLoaded(showAd);

                if (showAd != null)
                    FacebookInterstitialManager.getInstance().setFacebookInterstitialAd(showAd);

                emitter.onComplete();
            }

            @Override
            public void onAdLoadingError() {
                super.onAdLoadingError();
                emitter.onComplete();
            }
        }, true);
    }

    /**
     * The loaded ad is stored in InterstitialAdsHolder under the ad model's type, where later code
     * can look it up.
     */
    private synchronized void initGoogleInterstitialAd(CompletableEmitter emitter, AdModel adModel) {
        view.initGoogleInterstitialAd("hamal/main/", new InterstitialAdListener() {
            @Override
            public void onAdLoaded(PublisherInterstitialAd showAd) {
                InterstitialAdsHolder.getInstance().getAd(adModel.getType()).setInterstitialAd(showAd);

                if (emitter != null)
                    emitter.onComplete();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(String errorMessage) {
                if (emitter != null)
                    emitter.onComplete();

            }
        }, adModel, true);
    }

    /**
     * Errors are swallowed here already, so a failed poll cleanup never stops the feed cleanup
     * that follows it.
     */
    private Completable deleteOldSavedPolls() {
        return ModuleExtentionsKt.getAppDatabase().deleteSavedPollsOlderThanOneMonth()
                .onErrorComplete()
                .doOnComplete(() -> log(TAG + String.format("deleteOldSavedPolls done, took %f seconds", (float) (System.currentTimeMillis() - appLaunchTimestamp) / 1000)));
    }

    /**
     * With the persistence flag off, every launch wipes all posts, hashtags and the sticky post.
     * With it on, the feed is left to the scheduled cleanup.
     */
    private Completable clearFeedRoomTables() {
        return Single.fromCallable(() -> ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagPersistence())
                .flatMapCompletable(ff -> {
                    if (ff)
                        return Completable.complete();
                    else
                        return cleanFeedTablesConcat(true);
                });
    }

    /**
     * The first run only records the current time and returns false. After that, a clean runs when
     * now minus clearCacheEveryDays is at or after the last clean. With 3 days and a last clean 4
     * days ago, it cleans. A value of 0 cleans on every launch, and a negative value never does.
     */
    private Completable clearFeedBySchedule() {
        return Single.fromCallable(() -> {
            long lastPersistenceDbClean = ModuleExtentionsKt.getPrefManager().getLong("last_persistence_db_clean", 0);

            // check if first time
            if (lastPersistenceDbClean == 0)
                ModuleExtentionsKt.getPrefManager().setLong("last_persistence_db_clean", System.currentTimeMillis());


            if (lastPersistenceDbClean > 0) {
                // check last persistence clean vs clear_cache_every_days in settings
                int cacheEveryDays = ModuleExtentionsKt.getPrefManager().getSettings().getClearCacheEveryDays();

                if (cacheEveryDays >= 0) {
                    long millisecsOfDays = TimeUnit.DAYS.toMillis(cacheEveryDays);
                    long nextCacheClearTime = System.currentTimeMillis() - millisecsOfDays;

                    return nextCacheClearTime >= lastPersistenceDbClean;
                }

            }

            return false;
        }).flatMapCompletable(shouldClean -> {
            if (shouldClean)
                return cleanFeedTablesConcat(false);
            else
                return Completable.complete();
        });
    }

    /**
     * Runs the three deletions in order and stores the clean time only after all of them complete,
     * so a failed run is tried again on the next launch.
     */
    private Completable cleanFeedTablesConcat(boolean cleanAllPosts) {
        return Completable.concatArray(
                clearPosts(cleanAllPosts),
                ModuleExtentionsKt.getAppDatabase().clearHashTags(),
                ModuleExtentionsKt.getAppDatabase().clearStickyPost())
                .doOnComplete(() -> {
                    ModuleExtentionsKt.getPrefManager().setLong("last_persistence_db_clean", System.currentTimeMillis());
                });
    }

    /**
     * true deletes every post. false keeps posts from the last 24 hours, as measured by
     * DatesAndTimes.
     */
    private Completable clearPosts(boolean cleanAllPosts) {
        if (cleanAllPosts) {
            return ModuleExtentionsKt.getAppDatabase().clearAllPosts();
        } else {
            long twentyFourHAgo = DatesAndTimes.getMilliSecsOf24hAgo();
            return ModuleExtentionsKt.getAppDatabase().deleteOldPosts(twentyFourHAgo)
                    .compose(RxUtils.applyCompletableIOSchedulers());
        }
    }


    /**
     * The key defaults to true, so notifications are switched on exactly once, and then the flag
     * is cleared.
     */
    private void handleFirstTimeConfig() {
        boolean isFirstTime = ModuleExtentionsKt.getPrefManager().getBoolean("first_time", true);
        if (isFirstTime) {
            ModuleExtentionsKt.getPrefManager().setInt("notification_new",
                    GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.On));
            ModuleExtentionsKt.getPrefManager().setBoolean("first_time", false);
        }
    }

    /**
     * No saved version, for example on a first install, counts as not an update. A saved version
     * of "2.3" with a current version of "2.4" sets is_app_update to true. The current version is
     * always saved afterwards, so only the first launch after a change reports an update.
     */
    private void setSessionType() {
        String savedVersion = ModuleExtentionsKt.getPrefManager().getString("saved_version", null);
        String currentVersion = view.getAppVersion();
        if (savedVersion == null) {
            ModuleExtentionsKt.getPrefManager().setBoolean("is_app_update", false);
        } else if (!currentVersion.equals(savedVersion)) {
            ModuleExtentionsKt.getPrefManager().setBoolean("is_app_update", true);
        } else {
            ModuleExtentionsKt.getPrefManager().setBoolean("is_app_update", false);
        }

        ModuleExtentionsKt.getPrefManager().setString("saved_version", currentVersion);
    }

    private void resetIxvinoSessionCounter() {
        ModuleExtentionsKt.getPrefManager().setInt("pref_key_ixvino_sessions_counter", 0);
    }

    /**
     * view.showSponsorship() is called while the chain is built, but its Completable runs only if
     * the lifecycle check passes. A failed check or a sponsorship error is swallowed, and then the
     * view navigates after 500 ms. Both callbacks navigate, so the splash never stalls here.
     */
    private void showSponsorshipAndNavigate() {
        compositeDisposable.add(Completable.fromAction(() -> {
            if (!isViewLifecycleStarted())
                throw new Exception("showSponsorshipAndNavigate -> isViewLifecycleStarted() = false");
        })
                .concatWith(view.showSponsorship())
                .onErrorComplete()
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribe(() -> {
                    log(TAG + " showSponsorship -> subscribe");
                    view.handleSchemeAndNavigate();
                }, error -> {
                    log(TAG + " showSponsorship -> error = " + error.getMessage());
                    view.handleSchemeAndNavigate();
                }));
    }

    /**
     * viewLifecycle comes from BaseViewModel. When it is null, the sponsorship is skipped, not
     * treated as a crash.
     */
    private boolean isViewLifecycleStarted() {
        return viewLifecycle != null && viewLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void showNetworkErrorDialog() {
        view.showNetworkErrorDialog();
    }

    @Override
    public void networkErrorDialogFinish() {
        view.finishActivity();
    }

    /**
     * Reruns only the boot chain. The Glide check and the launch timestamp are not repeated.
     */
    @Override
    public void networkErrorDialogRetryClicked() {
        startBootSequence();
    }

}
