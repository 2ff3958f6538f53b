/*
 * Drives the main screen's side effects through an IMainActivity view handed over in viewReady.
 * Setup happens once in viewReady: user properties, UTMs, an exit interstitial preload and
 * network-error handling. Every resume posts a delayed scheme check and refreshes the stored
 * advertising id. The first resume also starts the prompt manager. The instance is registered on
 * the default EventBus from onStartView until onCleared, and its subscribers forward
 * blocked-writer and notification-selection events to the view. view must be set by viewReady
 * before any lifecycle callback or event handler runs.
 */
package com.solledex.wallahamal.ui_new.main.view_model;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.ads.utils.AdsUtils;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.AudioPlayer;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.listeners.bus.NotificationSelectorEvent;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseActivityViewModel;
import com.solledex.wallahamal.ui_new.main.view.IMainActivity;
import com.solledex.wallahamal.utils.Consts;

import io.reactivex.CompletableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainViewModel extends BaseActivityViewModel implements IMainViewModel {

    /**
     * Cast from the IBaseView given to viewReady, so any view passed in must implement
     * IMainActivity or the cast throws.
     */
    private IMainActivity view;
    /**
     * True only until the first onResumeView of this view-model instance, so the prompt-manager
     * check runs once even across repeated resumes.
     */
    private boolean mIsFirstLaunch = true;
    /**
     * Set when the user is sent to settings from the notification selector; it makes the next
     * NotificationEvent with a selection be reported back to the view, and is then cleared.
     */
    private boolean listenToNotificationState = false;

    @Override
    public void viewReady(IBaseView view) {
        super.viewReady(view);
        this.view = (IMainActivity) view;
        this.view.setUserProperties();
        this.view.sendUtms();
        // The exit ad is preloaded here with no emitter, so nobody waits on its completion.
        loadExitInterstitial();

        handleNetworkErrorSnackBarLogic();
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();
        if (mIsFirstLaunch) {
            view.checkSchemeAndStartPromptManager();
        }
        mIsFirstLaunch = false;

        // A Handler created here posts to the calling thread's looper; the scheme check runs 250
        // ms later on every resume, not just the first.
        new Handler().postDelayed(() -> {
            view.checkSchemeNavigation();
        }, 250);

        // Runs on each resume, so the preference is rewritten with the current id each time the
        // screen returns.
        saveAdvertisingId();
    }

    private void saveAdvertisingId() {
        // The subscription is added to the inherited compositeDisposable so it can be disposed
        // with the view model. A failure to fetch the id is only logged, and a failure to write
        // the preference is caught and logged, so neither reaches the caller.
        compositeDisposable.add(AdsUtils.Companion.getUserAdvertisingId(ModuleExtentionsKt.getWallaHamalApplication().getApplicationContext())
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe(advertisingId -> {
                            Log.d("MainViewModel", "saveAdvertisingId -> advertisingId = " + advertisingId);
                            try {
                                ModuleExtentionsKt.getPrefManager().setString("full_advertising_id", advertisingId);
                            }catch (Exception e) {
                                e.printStackTrace();
                                Log.e("MainViewModel", "saveAdvertisingId -> catch error = " + e.getMessage());
                            }
                        }, error -> {
                            Log.e("MainViewModel", "saveAdvertisingId -> error = " + error.getMessage());
                        }
                ));
    }

    /**
     * Synchronized on this view model. When the ad loads, it is stored in the shared
     * InterstitialAdsHolder slot for the model's type, and the emitter, if any, is completed. Load
     * failures and ad closes are ignored, so a waiting emitter would never complete on failure.
     */
    private synchronized void initGoogleInterstitialAd(final CompletableEmitter emitter, AdModel adModel) {
        view.initGoogleInterstitialAd("hamal/main/", new InterstitialAdListener() {

            @Override
            public void onAdLoaded(PublisherInterstitialAd mInterstitialAd) {
                InterstitialAdsHolder.getInstance().getAd(adModel.getType()).setInterstitialAd(mInterstitialAd);
                if (emitter != null) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(String errorCodeLog) {
                // NO IMP
            }

            @Override
            public void onAdClosed() {
                // NO IMP
            }
        }, adModel, true);
    }

    private void loadExitInterstitial() {

        // The exit sponsorship ad is loaded only when the fusion feature flag in the stored
        // settings is on; getAdByTypeOrNull may return null, which is passed through unchanged.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel adModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_EXIT_SPONSORSHIP);
            initGoogleInterstitialAd(null, adModel);
        }
    }

    @Override
    protected void onStartView() {
        super.onStartView();
        // EventBus throws when the same subscriber registers twice, and onStartView runs on every
        // start, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroyView() {
        // Posted before super so media-player listeners are told to release before the base class
        // tears down the view.
        EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(1));

        super.onDestroyView();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering in onCleared rather than on stop means events keep arriving while the
        // screen is stopped but still alive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        view.showBlockedWriterUpdate(event);
    }

    @Subscribe
    public void onNotificationSelectorEvent(NotificationSelectorEvent notificationSelectorEvent) {
        if (notificationSelectorEvent.isNavigateToSettings()) {
            listenToNotificationState = true;
            view.navigateToSettings();
        }
    }

    @Subscribe
    public void notificationStateChanged(NotificationEvent notificationEvent) {
        if (listenToNotificationState) {
            if (notificationEvent.getSelection() != null) {
                listenToNotificationState = false;
                // Compares the enum ordinal with the integer GeneralNotificationSelection assigns
                // to Off; any selection other than Off reports true to the view, and Off reports
                // nothing.
                if (notificationEvent.getSelection().ordinal() != GeneralNotificationSelection.getSelectionAsInt(GeneralNotificationSelection.Selection.Off)) {

                    view.notifyPromptManagerSelectorResult(true);
                }
            }
        }
    }

    /**
     * Forwards the position unchanged; the view does the actual tracking.
     */
    public void sendPageViewAnalytics(int position) {
        view.sendPageViewAnalytics(position);
    }
}
