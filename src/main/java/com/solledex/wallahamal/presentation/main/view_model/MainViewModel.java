/*
 * Drives the main screen. Once the view is ready it sets user properties, sends UTMs and may
 * preload the exit interstitial, and on each resume it runs scheme navigation and stores the
 * advertising ID. From the first start until the view model is cleared it listens on the default
 * EventBus: it forwards blocked-writer updates to the view and follows a trip to settings that the
 * notification prompt started. The view field is set only in viewReady, so every other callback
 * relies on viewReady having run first.
 */
package com.solledex.wallahamal.presentation.main.view_model;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener;
import com.solledex.core.ads.utils.AdsUtils;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseActivityViewModel;
import com.solledex.wallahamal.presentation.custom.widgets.audio_player.AudioPlayer;
import com.solledex.wallahamal.presentation.main.view.IMainActivity;

import io.reactivex.CompletableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainViewModel extends BaseActivityViewModel implements IMainViewModel {
    /**
     * True until the first resume, so the prompt manager starts at most once per view model
     * instance.
     */
    private boolean mIsFirstLaunch = true;
    /**
     * Set when the notification prompt sends the user to settings; it is cleared by the next
     * notification event that carries a selection.
     */
    private boolean listenToNotificationState = false;
    private IMainActivity view;

    @Override
    public void viewReady(IBaseView baseView) {
        super.viewReady(baseView);
        view = (IMainActivity) baseView;
        view.setUserProperties();
        view.sendUtms();
        loadExitInterstitial();
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();
        if (mIsFirstLaunch) {
            // The flag is cleared right after this, so returning from settings or from the
            // background does not start the prompt manager again.
            view.checkSchemeAndStartPromptManager();
        }
        mIsFirstLaunch = false;
        // The no-argument Handler posts to the current thread's looper, so scheme navigation runs
        // 250 ms later, after the current resume work has finished.
        new Handler().postDelayed(() -> view.checkSchemeNavigation(), 250);
        // This runs on every resume, so the stored ID is refreshed each time the screen comes
        // back.
        saveAdvertisingId();
    }

    private void saveAdvertisingId() {
        // The ID is fetched on the IO schedulers, and the subscription is added to the base
        // class's compositeDisposable. A failed fetch is only logged. A failure while writing the
        // preference is caught inside the success handler, so it never reaches the error callback.
        compositeDisposable.add(AdsUtils.Companion.getUserAdvertisingId(ModuleExtentionsKt.getWallaHamalApplication().getApplicationContext())
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe(advertisingId -> {
                    Log.d("MainViewModel", "saveAdvertisingId -> advertisingId = " + advertisingId);
                    try {
                        ModuleExtentionsKt.getPrefManager().setString("full_advertising_id", advertisingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MainViewModel", "saveAdvertisingId -> catch error = " + e.getMessage());
                    }
                }, error -> Log.e("MainViewModel", "saveAdvertisingId -> error = " + error.getMessage())));
    }

    /**
     * A loaded ad and a failed ad both complete the emitter, so a waiting Completable finishes
     * either way. A null emitter, as passed from loadExitInterstitial, simply skips the signal.
     */
    private synchronized void initGoogleInterstitialAd(CompletableEmitter emitter, AdModel adModel) {
        view.initGoogleInterstitialAd("hamal/main/", new InterstitialAdLoadingListener() {
            @Override
            public void onAdFailedToLoad(String errorMessage) {
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }, adModel);
    }

    private void loadExitInterstitial() {
        // The exit ad is requested only when the fusion feature flag is on and the ads settings
        // hold a model of the exit-sponsorship type; otherwise nothing is loaded.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel exitSponsorshipAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_EXIT_SPONSORSHIP);
            if (exitSponsorshipAdModel != null) {
                initGoogleInterstitialAd(null, exitSponsorshipAdModel);
            }
        }
    }

    @Override
    protected void onStartView() {
        super.onStartView();
        // onStartView can run many times, and EventBus throws if the same subscriber registers
        // twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroyView() {
        // Posted before the base teardown so an audio player listening on the bus can release its
        // media player.
        EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(1));
        super.onDestroyView();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the register in onStartView: events keep arriving through view stops until
        // the view model itself is cleared.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent blockedUpdateEvent) {
        view.showBlockedWriterUpdate(blockedUpdateEvent);
    }

    /**
     * Methods used to deal with the PromptManager and the notifications prompt
     */

    @Subscribe
    public void onNotificationSelectorEvent(NotificationSelectorEvent notificationSelectorEvent) {
        // Only a choice to navigate to settings arms the flag; the view model ignores any other
        // selector result.
        if (notificationSelectorEvent.isNavigateToSettings()) {
            listenToNotificationState = true;
            view.navigateToSettings();
        }
    }

    @Subscribe
    public void notificationStateChanged(NotificationEvent notificationEvent) {
        // The flag is cleared by the first event that carries a selection, so one settings visit
        // reports at most one result. The result is reported only when the selection's ordinal
        // differs from the integer given for Off, so choosing Off reports nothing.
        if (listenToNotificationState && notificationEvent.getSelection() != null) {
            listenToNotificationState = false;
            if (notificationEvent.getSelection().ordinal() != GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.Off)) {
                view.notifyPromptManagerSelectorResult(true);
            }
        }
    }

    /**
     * Passes the pager position to the view, which sends the page-view analytics.
     */
    public void sendPageViewAnalytics(int pagePosition) {
        view.sendPageViewAnalytics(pagePosition);
    }

}
