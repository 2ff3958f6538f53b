/*
 * Runs the app's start-up work as one RxJava Completable chain and tracks each run's subscription
 * in a CompositeDisposable. startBootSequence merges three branches that run at the same time: a
 * serial chain (settings, FCM token, notification registration and topics, push analytics), the
 * remote writer check, and the advertising-id blocked-user check. The weekly subscription check
 * starts only after all three end. Each branch ends in onErrorComplete, so one failing step never
 * stops the others. Steps pass results through the preference manager; for example, the token
 * saved by getFirebaseToken is read later by registerOrRenewDevice and getSubscriptionValidation.
 */
package com.solledex.wallahamal.managers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.core.ads.data.model.ads_settings.AdSettingsModel;
import com.solledex.core.ads.utils.AdsUtils;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.notifications.NotificationCore;
import com.solledex.core.utils.WallaUserUtils;
import com.solledex.wallahamal.app.fcm.NotificationExecutor;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.app.utils.perfornamce.PerformanceHelper;
import com.solledex.wallahamal.app.utils.perfornamce.TraceType;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;
import com.solledex.wallahamal.data.analytics.metadata_models.PushMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.data.api.rest.ApiService;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.WallaNotification;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import static com.solledex.core.rx.RxUtils.applyCompletableIOSchedulers;
import static com.solledex.core.rx.RxUtils.applySingleIOSchedulers;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getAnalyticsTagManagerCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getAppDatabase;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getNotificationCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getRetrofitCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getWallaHamalApplication;

public class BootSequenceManager {

    /**
     * Created lazily by getInstance; the private constructor makes this the only way to obtain the
     * manager.
     */
    private static BootSequenceManager BootSequenceManagerInstance;

    /**
     * Created in registerOrRenewDevice only after a successful registration, and cleaned up when a
     * boot run ends; it stays null until some registration has succeeded.
     */
    private NotificationExecutor mNotificationExecutor;
    /**
     * Wall-clock millis of the latest startBootSequence call. The step logs subtract it to report
     * elapsed seconds; for example, 2500 ms logs as 2.500000 with the %f format.
     */
    private long bootSequenceLaunchTimestamp;

    /**
     * Holds the subscription of every boot run still in progress; each run removes its own entry
     * when it terminates.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static BootSequenceManager getInstance() {
        if (BootSequenceManagerInstance == null) BootSequenceManagerInstance = new BootSequenceManager();
        return BootSequenceManagerInstance;
    }

    private BootSequenceManager() {

    }

    private static final String TAG = "BootSequenceManager";

    /**
     * Starts one boot run. isActiveSettingsFetch forces settings to be fetched even when both are
     * cached, and bundle holds the launch extras checked for a push click. Calling this again
     * while a run is active starts a second, independent run and overwrites the launch timestamp.
     */
    public void startBootSequence(Context context, Bundle bundle, boolean isActiveSettingsFetch) {

        bootSequenceLaunchTimestamp = System.currentTimeMillis();

        // One trace spans the whole run: it starts on subscribe and stops with false on completion
        // or true if the merged chain errors.
        final WallaTrace trace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.BackgroundSequence());

        // Captured so doFinally can remove this run's disposable after success, error or
        // dispose.
        final BootSequenceManager manager = this;
        // A one-element array lets the lambdas read the Disposable that is assigned only after
        // subscribe returns, since a captured local must be effectively final.
        final Disposable[] runDisposable = new Disposable[1];

        // mergeArrayDelayError subscribes all three sources together and ends only when each has
        // ended. concatArray runs its four steps one after another, so the FCM token is stored
        // before registration reads it. concatWith delays the weekly check until the merge is
        // done, so it sees the settings saved by handleSettings.
        Disposable disposable = Completable
                .mergeArrayDelayError(
                        Completable
                                .concatArray(
                                        handleSettings(isActiveSettingsFetch),
                                        getFirebaseToken(),
                                        startNotificationsServices(context),
                                        sendNotificationsAnalytics(context, bundle)
                                ),
                        fetchUser(context),
                        saveUserAdvertisingID(context)
                )
                .concatWith(checkWeeklySubscriptionValidation(context))
                .compose(applyCompletableIOSchedulers())
                .doOnSubscribe(disposable1 -> {
                    log("start boot sequence");
                    trace.start();
                })
                .doFinally(() -> {
                    // release this run's resources when we're done
                    if (runDisposable[0] != null) {
                        // delete only drops the entry from the container without disposing it
                        // again; remove would also dispose it.
                        manager.mCompositeDisposable.delete(runDisposable[0]);
                    }

                    if (manager.mNotificationExecutor != null) {
                        // cleanUp acts on whichever executor the latest successful registration
                        // left, even if that registration happened in an earlier run.
                        manager.mNotificationExecutor.cleanUp();
                    }
                })
                .subscribe(
                        () -> trace.stop(false),
                        throwable -> {
                            log("error in loading, exception: " + throwable.getMessage());
                            // Only the message is copied into a new Throwable, so the recorded
                            // report carries the text but not the original stack trace.
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("BootSequence error in loading, exception: " + throwable.getMessage()));
                            trace.stop(true);

                        }
                );

        // Tracked so doFinally can remove this run from the container once it ends.
        runDisposable[0] = disposable;
        mCompositeDisposable.add(disposable);
    }

    /**
     * Keeps only the text after the last hyphen of the advertising id, so "1111-2222-abcd" becomes
     * "abcd". It stores that value and then checks the blocked-users table with it. A null or
     * empty id throws inside map, and onErrorComplete turns that into completion, so nothing is
     * stored and no lookup runs.
     */
    private Completable saveUserAdvertisingID(Context context) {
        return AdsUtils.Companion.getUserAdvertisingIdAlthoughOptout(context)
                .map(advertisingId -> {
                    if (advertisingId == null || advertisingId.isEmpty()) {
                        throw new Exception("saveUserAdvertisingID error, advertisingId = " + advertisingId);
                    }

                    String[] advertisingIdArr = advertisingId.split("-");

                    // An id with no hyphen splits into a one-element array, so the whole id is
                    // kept.
                    return advertisingIdArr[advertisingIdArr.length - 1];
                })
                .compose(applySingleIOSchedulers())
                .flatMapCompletable(id -> {
                    log("saveUserAdvertisingID: id = " + id);

                    if (id != null && !id.isEmpty()) {
                        getPrefManager().setString("advertising_id", id);
                    }

                    return checkFireBaseBlockedUsersByAdvertisingID(id);
                })
                .doOnSubscribe(disposable -> log("saveUserAdvertisingID start"))
                .doOnError(throwable -> log("saveUserAdvertisingID doOnError error = " + throwable.getMessage()))
                .onErrorComplete()
                .doOnComplete(() -> log("saveUserAdvertisingID done"));
    }

    /**
     * Sets the blocked-user flag from a one-shot read of the query for this id: any non-null value
     * counts as a match. A cancelled read completes without touching the flag, so the previous
     * value stays. A null or empty id skips the read entirely.
     */
    private Completable checkFireBaseBlockedUsersByAdvertisingID(String adID) {
        if (adID != null && !adID.isEmpty()) {
            return Completable.create(emitter -> FirebaseDataBaseManager.getInstance()
                    .getBlockedUsersQueryByAdvertisingId(adID)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            log("checkFireBaseBlockedUsersByAdvertisingID onDataChange dataSnapshot = " + dataSnapshot.getValue());

                            if (dataSnapshot.getValue() == null) {
                                getPrefManager().setBoolean("pref_key_user_exist_in_blocked_users_fb_table", false);
                            } else {
                                getPrefManager().setBoolean("pref_key_user_exist_in_blocked_users_fb_table", true);
                            }

                            emitter.onComplete();
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            log("checkFireBaseBlockedUsersByAdvertisingID onCancelled");

                            emitter.onComplete();
                        }
                    })
            ).onErrorComplete();
        }

        return Completable.complete();
    }

    /**
     * Asks Firebase Messaging for the token and stores it under firebase_token only when the task
     * succeeds. A failed task just stops the trace as failed and still completes, so later steps
     * read whatever token was stored before, or null on a first run.
     */
    private Completable getFirebaseToken() {

        final WallaTrace trace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchFcmToken());

        return Completable
                .create(emitter -> FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        trace.stop(false);
                        String fcmToken = task.getResult();
                        getPrefManager().setString("firebase_token", fcmToken);
                    } else {
                        trace.stop(true);
                    }
                    emitter.onComplete();
                }))
                .doOnSubscribe(disposable -> trace.start())
                .doOnError(throwable -> trace.stop(true))
                .onErrorComplete();
    }

    /**
     * True when either cached settings object is missing or the caller forces a refresh, so a
     * first launch with empty preferences always fetches.
     */
    private boolean settingsFetchCheck(boolean isActiveSettingsFetch) {
        return getPrefManager().getSettings() == null
                || getPrefManager().getAdsSettings() == null
                || isActiveSettingsFetch;
    }

    private Completable handleSettings(boolean isActiveSettingsFetch) {
        // fromCallable defers the preference check until subscription, on the scheduler applied
        // below, instead of running it while the chain is being built.
        return Single.fromCallable(() -> settingsFetchCheck(isActiveSettingsFetch))
                .flatMapCompletable(isNeedToFetchSettings -> {
                    if (isNeedToFetchSettings) {
                        // Errors from the fetch are logged and swallowed below. If the ads request
                        // fails after the main settings were saved, the new settings stay stored
                        // next to the old ads settings.
                        return fetchSettingsAndAdsSettings("https://mobileapps.example/appdata/public/Android/App/settings_2.4.json");
                    }

                    return Completable.complete();
                })
                .compose(applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> log("handleSettings start"))
                .doOnError(throwable -> log("handleSettings error: " + throwable.getMessage()))
                .onErrorComplete()
                .doOnComplete(() -> log(String.format("handleSettings done, took %f seconds", (float) ((System.currentTimeMillis() - bootSequenceLaunchTimestamp) / 1000f))));
    }

    /**
     * Runs the two requests strictly in sequence, because the ads settings URL comes from the main
     * settings response; each result is saved to preferences as it arrives.
     */
    private CompletableSource fetchSettingsAndAdsSettings(String urlToFetchSettings) {

        final WallaTrace fetchSettingstrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchSettings());

        final WallaTrace fetchAdSettingsTrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchAdSettings());

        return ((ApiService) getRetrofitCore().getApiService()).getSettings(urlToFetchSettings)
                .doOnSubscribe(disposable -> fetchSettingstrace.start())
                .doOnError(throwable -> fetchSettingstrace.stop(true))
                .doOnSuccess(settings -> fetchSettingstrace.stop(false))
                .flatMap(settings -> {
                    getPrefManager().saveSettings(settings);

                    // The URL is read back from the preference manager just written rather than
                    // from the response object, so this relies on saveSettings having stored it.
                    return ((ApiService) getRetrofitCore().getApiService()).getAdsSettings(getPrefManager().getSettings().getAdsSettingsUrl())
                            .doOnSubscribe(disposable -> fetchAdSettingsTrace.start())
                            .doOnSuccess(adsSettingsModel -> fetchAdSettingsTrace.stop(false))
                            .doOnError(throwable -> fetchAdSettingsTrace.stop(true));
                })
                .flatMapCompletable((AdSettingsModel adSettingsModel) -> {
                    getPrefManager().saveAdsSettings(adSettingsModel);
                    return Completable.complete();
                });
    }

    /**
     * Runs device registration and then topic fetching, both subscribed and observed on the
     * Android main thread. Errors from either are logged and swallowed, so the serial chain moves
     * on to push analytics.
     */
    private Completable startNotificationsServices(Context context) {

        final WallaTrace fetchFcmTokenTrice = PerformanceHelper.Companion.getTrace(new TraceType.Splash.NotificationRegistration());

        return getNotificationCoreSingle()
                .flatMapCompletable(notificationCore -> {
                    return Completable.concatArray(
                            registerOrRenewDevice(context, notificationCore),
                            getTopicsInfo(notificationCore)
                    );
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    log("startNotificationsServices start");
                    fetchFcmTokenTrice.start();
                })
                .doOnError(throwable -> {
                    log("startNotificationsServices error: " + throwable.getMessage());
                    fetchFcmTokenTrice.stop(true);
                })
                .onErrorComplete()
                .doOnComplete(() -> {
                    log(String.format("startNotificationsServices done, took %f seconds from start", (float) ((System.currentTimeMillis() - bootSequenceLaunchTimestamp) / 1000f)));
                    fetchFcmTokenTrice.stop(false);
                });
    }

    private Single<NotificationCore> getNotificationCoreSingle() {
        // fromCallable defers getting the notification core until subscription, which happens on
        // the main thread set below.
        return Single.fromCallable(() -> getNotificationCore());
    }

    /**
     * Registers the device with the stored FCM token. With no stored token it completes at once,
     * with no registration, channel creation or trace. A failed response is logged and the step
     * still completes. A thrown error ends the concat in startNotificationsServices, so topics are
     * then not fetched.
     */
    private CompletableSource registerOrRenewDevice(Context context, NotificationCore notificationCore) {

        String firebaseToken = getToken();

        if (firebaseToken != null) {

            final WallaTrace updateUserDeviceIdTrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.UpdateUserDeviceId());

            return notificationCore
                    .registerOrRenewDevice(context, firebaseToken, true)
                    .doOnSubscribe(disposable -> updateUserDeviceIdTrace.start())
                    .flatMapCompletable(notificationResponse -> {
                        if (notificationResponse.isSuccessful()) {
                            /*
                             * Create the notification channels only if registration succeeded.
                             */
                            mNotificationExecutor = new NotificationExecutor();
                            mNotificationExecutor.createNotificationsChannels(context);
                        } else {
                            Log.e(TAG, "error in starting notification service, message: " + notificationResponse.getMessage());
                        }

                        updateUserDeviceIdTrace.stop(!notificationResponse.isSuccessful());

                        return Completable.complete();
                    }).doOnError(throwable -> {
                        Log.e(TAG, "error in registerOrRenewDevice, message: " + throwable.getMessage());
                        updateUserDeviceIdTrace.stop(true);
                    });
        }

        return Completable.complete();
    }

    /**
     * Fetches notification topics, then rebuilds the saved general selection and posts it on
     * EventBus. The post happens even when the response reports failure, because a non-successful
     * response still completes; only a thrown error skips it.
     */
    private CompletableSource getTopicsInfo(NotificationCore notificationCore) {

        final WallaTrace fetchFcmTokenAndTopicsTrice = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchNotificationTopics());

        return notificationCore
                .fetchNotificationTopics()
                .flatMapCompletable(response -> {
                    fetchFcmTokenAndTopicsTrice.stop(!response.isSuccessful());

                    return Completable.complete();
                })
                .doOnSubscribe(disposable -> fetchFcmTokenAndTopicsTrice.start())
                .doOnComplete(() -> {

                    GeneralNotificationSelection.Selection savedGeneralNotificationSelection = getPrefManager().getSavedGeneralNotificationSelection();

                    GeneralNotificationSelection generalNotificationSelection = new GeneralNotificationSelection(savedGeneralNotificationSelection.getSelectionTopicTitle(), savedGeneralNotificationSelection);

                    EventBus.getDefault().post(new NotificationEvent(generalNotificationSelection));
                })
                .doOnError(throwable -> {
                    log("error in starting notification service, message: " + throwable);
                    fetchFcmTokenAndTopicsTrice.stop(true);
                });
    }

    /**
     * First sends a click event when the launch bundle marks the app as opened from a push. Then
     * it sends a received event for each notification stored in the app database and deletes that
     * notification after its event. Notifications not yet handled when an error occurs stay stored
     * for a later boot, and the error itself is swallowed.
     */
    private Completable sendNotificationsAnalytics(Context context, Bundle bundle) {
        return Completable
                .create(emitter -> {
                    // A null bundle or a missing from_push key counts as not from a push, since
                    // getBoolean defaults to false.
                    boolean isFromPush = bundle != null && bundle.getBoolean("from_push");

                    if (isFromPush) {
                        // notification was sent along with the launch intent (bundle)
                        WallaNotification wallaNotification = new WallaNotification(bundle);
                        getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", new PushMetadata(wallaNotification)));
                    }

                    emitter.onComplete();
                })
                .concatWith(
                        getAppDatabase().getNotifications()
                                .flatMapPublisher(Flowable::fromIterable)
                                .flatMapCompletable(wallaNotification -> {
                                    getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_push_events", "received", new PushMetadata(wallaNotification)));
                                    return getAppDatabase().deleteNotification(wallaNotification);
                                })
                )
                .compose(applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> log("sendNotificationsAnalytics start"))
                .doOnError(throwable -> log("sendNotificationsAnalytics error: " + throwable.getMessage()))
                .onErrorComplete()
                .doOnComplete(() -> log(String.format("sendNotificationsAnalytics done, took %f seconds from start", (float) ((System.currentTimeMillis() - bootSequenceLaunchTimestamp) / 1000f))));
    }

    /**
     * Reads the writer record once from Firebase. A valid writer goes through the Facebook token
     * step and may be saved. A missing or invalid record logs out a connected user and posts
     * DisconnectEvent, while a disconnected user is left alone. A cancelled read or the 15-second
     * timeout completes without changing anything.
     */
    private Completable fetchUser(Context context) {

        final WallaTrace fetchUserTrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.FetchUser());

        return Completable.create(emitter -> FirebaseDataBaseManager.getInstance().getWriterSingleEvents(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Writer writer = dataSnapshot.getValue(Writer.class);
                if (writer != null) {
                    if (isWriterValid(writer)) {
                        handleFacebookTokenAndSaveWriter(writer);
                    } else if (HamalAuthManager.isUserConnected()) {
                        Utils.logout(context);

                        EventBus.getDefault().post(new DisconnectEvent());
                    }
                } else {
                    if (HamalAuthManager.isUserConnected()) {
                        Utils.logout(context);

                        EventBus.getDefault().post(new DisconnectEvent());
                    }
                }

                fetchUserTrace.stop(false);
                emitter.onComplete();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                fetchUserTrace.stop(true);
                emitter.onComplete();
            }
        }))
                .timeout(15, TimeUnit.SECONDS)
                .compose(applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> {
                    log("fetchUser start");
                    fetchUserTrace.start();
                })
                .doOnError(throwable -> {
                    log("fetchUser error: " + throwable.getMessage());
                    fetchUserTrace.stop(true);
                })
                .onErrorComplete()
                .doOnComplete(() -> {
                    log(String.format("fetchUser done, took %f seconds", (float) ((System.currentTimeMillis() - bootSequenceLaunchTimestamp) / 1000f)));
                });
    }

    /**
     * A writer is valid only with a non-empty uid, a name and token that are not blank after
     * trimming, and a type other than -1; a null writer gives false.
     */
    final Boolean isWriterValid(Writer writer) {
        if (writer != null) {
            return writer.getUid() != null && !writer.getUid().isEmpty()
                    && writer.getName() != null && !writer.getName().trim().isEmpty()
                    && writer.getToken() != null && !writer.getToken().trim().isEmpty()
                    && writer.getType() != -1;
        }
        return false;
    }

    /**
     * A writer that already has a Facebook id is saved as is. Otherwise the auth manager tries to
     * add the access token, and the writer is saved only if that reports success.
     */
    final void handleFacebookTokenAndSaveWriter(Writer writer) {
        boolean isFacebookTokenSaved;
        if (writer.getFacebookId() != null && !writer.getFacebookId().isEmpty()) {
            isFacebookTokenSaved = true;
        } else {
            isFacebookTokenSaved = HamalAuthManager.getInstance().addFacebookAccessTokenToWriter(writer);
        }

        if (isFacebookTokenSaved) {
            getWallaHamalApplication().setWriter(writer, true);
        }
    }

    /**
     * Null when no token has been stored yet, which registerOrRenewDevice treats as a reason to
     * skip registration.
     */
    private String getToken() {
        return getPrefManager().getString("firebase_token", null);
    }

    /**
     * Runs validation at most once per week. A stored timestamp at or before the week-ago mark
     * triggers it; that includes the default 0 on a first run, and a stamp from ten days ago. The
     * new timestamp is written before validation runs, so a failed validation still waits a week
     * before the next try.
     */
    private Completable checkWeeklySubscriptionValidation(Context context) {

        return Single.fromCallable(() -> {
            long subscriptionValidationTimeStamp = getPrefManager().getLong("weekly_subscription_validation_timestamp", 0L);

            if (subscriptionValidationTimeStamp <= DatesAndTimes.getMilliSecsOfWeekAgo()) {
                getPrefManager().setLong("weekly_subscription_validation_timestamp", System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        })
                .flatMapCompletable(isSubscriptionValidationNeeded -> {
                    if (isSubscriptionValidationNeeded) {
                        return getSubscriptionValidation(context);
                    } else {
                        return Completable.complete();
                    }
                })
                .compose(applyCompletableIOSchedulers())
                .doOnSubscribe(disposable -> log("checkWeeklySubscriptionValidation start"))
                .doOnError(throwable -> log("checkWeeklySubscriptionValidation error: " + throwable))
                .onErrorComplete()
                .doOnComplete(() -> log(String.format("checkWeeklySubscriptionValidation done, took %f seconds from start", (float) ((System.currentTimeMillis() - bootSequenceLaunchTimestamp) / 1000f))));
    }

    /**
     * Builds the request URL from the settings pattern with String.format, filling its specifiers
     * in order with the app id and the device id. A valid subscription throws on purpose to stop
     * the chain, and that error, like any other, is recorded to Crashlytics and swallowed. An
     * invalid subscription resets the registration and registers the device again, setting the
     * saved general selection to On if that succeeds.
     */
    private Completable getSubscriptionValidation(Context context) {
        return Single.fromCallable(() -> {
            String baseSubscriptionValidationUrl = getPrefManager().getSettings().getSubscriptionValidationUrl();

            if (baseSubscriptionValidationUrl == null || baseSubscriptionValidationUrl.isEmpty()) {
                throw new Exception("baseSubscriptionValidationUrl is null or empty");
            }

            return String.format(
                    baseSubscriptionValidationUrl,
                    NotificationUtils.getApplicationType().getAppId(),
                    WallaUserUtils.getUniqueDeviceID(context)
            );
        })
                .flatMap(subscriptionValidationUrl -> {

                    final WallaTrace getSubscriptionValidationTrace = PerformanceHelper.Companion.getTrace(new TraceType.Splash.GetSubscriptionValidation());

                    return ((ApiService) getRetrofitCore().getApiService()).getSubscriptionValidation(subscriptionValidationUrl)
                            .doOnSubscribe(disposable -> getSubscriptionValidationTrace.start())
                            .doOnError(throwable -> getSubscriptionValidationTrace.stop(true))
                            .doOnSuccess(response -> getSubscriptionValidationTrace.stop(false));
                })
                .map(subscriptionValidationResponse -> {

                    if (subscriptionValidationResponse.isValidSubscription) {
                        throw new Exception("subscriptionValidationResponse: valid Subscription, prevent unnecessary registration");
                    }

                    getNotificationCore().resetRegisterToDefault();

                    return getToken();
                })
                .flatMapCompletable(token -> {

                    final WallaTrace updateUserDeviceId = PerformanceHelper.Companion.getTrace(new TraceType.Splash.UpdateUserDeviceId());

                    return getNotificationCore()
                            .registerOrRenewDevice(context, getToken(), true)
                            .doOnSubscribe(disposable -> updateUserDeviceId.start())
                            .doOnError(throwable -> updateUserDeviceId.stop(true))
                            .flatMapCompletable(notificationResponse -> {
                                if (notificationResponse.isSuccessful()) {
                                    getPrefManager().setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.On);
                                }

                                updateUserDeviceId.stop(!notificationResponse.isSuccessful());

                                return Completable.complete();
                            });
                })
                .doOnError(throwable -> FirebaseCrashlytics.getInstance().recordException(new Throwable("BootSequenceManager_TEST_4" + throwable.getMessage())))
                .onErrorComplete();
    }

    // Debug logging is disabled
    final void log(String debugPrint) {
    }
}
