package com.solledex.pikudaoref;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.AnalyticsTagManagerCore;
import com.solledex.core.rest.RetrofitCore;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefNotificationMetadata;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefSoundMetadata;
import com.solledex.pikudaoref.api.ApiService;
import com.solledex.pikudaoref.models.PikudAorefDependencies;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;
import com.solledex.pikudaoref.ui.dialogs.DialogFactory;
import com.solledex.pikudaoref.utils.Consts;
import com.solledex.pikudaoref.utils.Nav;
import com.solledex.pikudaoref.utils.NotificationExecutor;
import com.solledex.pikudaoref.utils.PrefManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Entry point of the module. The host calls init with its dependencies (again whenever they
 * change), then opens the module through startActivity or startOnBoarding.
 */
public class PikudAorefModule {

    private static PikudAorefModule instance;

    private Context mApplicationContext;
    private Internal mInternal;

    private PikudAorefModule(Context applicationContext) {
        mApplicationContext = applicationContext;
        mInternal = new Internal();
    }

    /**
     * The first call builds the module; later calls only replace the dependencies, so the
     * listener and the autocomplete url set before stay.
     */
    public static void init(Context context, PikudAorefDependencies dependencies) {
        Context applicationContext = context.getApplicationContext();
        synchronized (PikudAorefModule.class) {
            if (instance == null) {
                instance = new PikudAorefModule(applicationContext);
            }
            instance.mInternal.mDependencies = dependencies;
            AppDatabase.init(applicationContext);
            PrefManager.checkInitializationAndInit(applicationContext, dependencies.getSharedPrefsCore());
        }
    }

    public static PikudAorefModule getInstance() {
        if (instance == null)
            throw new IllegalStateException("must call init before using the instance");

        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public Internal getInternal() {
        return mInternal;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public PikudAorefModule setListener(PikudAorefModuleActions listener) {
        mInternal.mPikudAorefModuleListener = listener;
        return this;
    }

    /**
     * Opens the alert settings screen. The url is a format with one %s for the searched text.
     */
    public void startActivity(Context context, String autoCompleteUrl) {
        mInternal.mPikudAutoCompleteUrl = autoCompleteUrl;
        Nav.openPikudAorefNotificationActivity(context);
    }

    public void startOnBoarding(FragmentManager fragmentManager, String autoCompleteUrl) {
        mInternal.mPikudAutoCompleteUrl = autoCompleteUrl;
        DialogFactory.getInstance().createPikudAorefOnBoardingDialog().show(fragmentManager);
    }

    public void createNotificationChannels() {
        NotificationExecutor.getInstance().createNotificationsChannels(mApplicationContext);
    }

    public Completable resubscribeToTopics() {
        return NotificationExecutor.getInstance().resubscribeToTopics();
    }

    public boolean isPikudNotificationEnabled() {
        return NotificationExecutor.getInstance().isPikudNotificationEnabled(mApplicationContext);
    }

    public void setPikudUserProperties() {
        AnalyticsTagManagerCore analyticsTagManagerCore = mInternal.mDependencies.getAnalyticsTagManagerCore();
        analyticsTagManagerCore.setUserProperty("push_enabled_pikud", isPikudNotificationEnabled() ? "true" : "false");
        analyticsTagManagerCore.setUserProperty("status_push_pikud",
                PikudAorefNotificationMetadata.matchSelectionToValue(PrefManager.getInstance().getSavedPikudAorefNotificationSelection()));
        analyticsTagManagerCore.setUserProperty("sound_push_pikud",
                PikudAorefSoundMetadata.matchSelectionToValue(PrefManager.getInstance().getSavedPikudAorefSoundSelection()));
    }

    public Uri getSavedPikudAorefSoundSelection() {
        return PrefManager.getInstance().getSavedPikudAorefSoundSelection().getSound();
    }

    /**
     * Follows the saved selection: its title, or for Custom the picked places ("A + 2").
     */
    public Observable<String> getSavedPikudAorefNotificationSelectionText() {
        return PrefManager.getInstance().getSavedPikudAorefNotificationSelectionObservable().asObservable()
                .map(integer -> PikudAorefNotificationSelection.Selection.values()[integer])
                .switchMapSingle(selection -> selection == PikudAorefNotificationSelection.Selection.Custom
                        ? AppDatabase.getInstance().getPikudAorefPicksAsSingle().map(PikudAorefSearchItem::getHumanReadablePicks)
                        : Single.just(mApplicationContext.getString(selection.getTitle())))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * What the module's screens read: the host's dependencies, the module's own REST client, the
     * search url and the host's listener.
     */
    public static class Internal {
        private PikudAorefDependencies mDependencies;
        private RetrofitCore<ApiService> mRetrofitCore =
                new RetrofitCore<>(Consts.BASE_URL, ApiService.class, new Pair<>(120, TimeUnit.SECONDS), true);
        private String mPikudAutoCompleteUrl;
        private PikudAorefModuleActions mPikudAorefModuleListener;

        public PikudAorefDependencies getDependencies() {
            return mDependencies;
        }

        public RetrofitCore<ApiService> getRetrofitCore() {
            return mRetrofitCore;
        }

        public String getPikudAutoCompleteUrl() {
            return mPikudAutoCompleteUrl;
        }

        public PikudAorefModuleActions getPikudAorefModuleListener() {
            return mPikudAorefModuleListener;
        }
    }

    public interface PikudAorefModuleActions {
        void onCustomSelectionFlowFinished();
    }
}
