/*
 * Turns general notifications on or off through the notification core that Koin provides, and
 * reports each result to a NotificationsDialogEvents listener. Every network call is timed with a
 * performance trace. The trace starts on subscribe and stops with false on success or true on
 * error. Turning notifications on means unsubscribing from all topics first and then subscribing
 * to one topic, chained so that the second call starts only after the first succeeds.
 */
package com.solledex.wallahamal.app.fcm;

import android.util.Log;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.app.utils.perfornamce.PerformanceHelper;
import com.solledex.wallahamal.app.utils.perfornamce.TraceType;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;

/**
 * type: Notifications Manager
 */

class FCMManager {

    private static final String TAG = "FCMManager";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FCMManager ourInstance = new FCMManager();

    public static FCMManager getInstance() {
        return ourInstance;
    }

    private FCMManager(){

    }


    /**
     * The subscription is not kept, so the caller can't cancel it. The listener gets
     * notificationsOff on success or onError on failure.
     */
    void generalNotificationsOff(NotificationsDialogEvents dialogEvents) {

        WallaTrace traceUnsubscribe = PerformanceHelper.Companion.getTrace(
                new TraceType.Settings.Topics.UnsubscribeAll());

        ModuleExtentionsKt.getNotificationCore()
                .unsubscribeAll()
                .doOnSubscribe(disposable1 -> traceUnsubscribe.start())
                .doOnSuccess(networkResponse -> traceUnsubscribe.stop(false))
                .doOnError(error -> traceUnsubscribe.stop(true))
                .subscribe(response -> {
                            Log.d(TAG, "Amazon Notifications | General Notifications | UnSubscribed from All");
                            dialogEvents.notificationsOff();
                        },
                        error -> dialogEvents.onError());
    }


    void generalNotificationsOn(NotificationsDialogEvents dialogEvents) {
        // Subscribes to the main topic from NotificationUtils, going through the same
        // unsubscribe-then-subscribe flow.
        generalSingleTopic(NotificationUtils.getTopicMainConst(), dialogEvents);
    }

    /**
     * Uses two separate traces, one for unsubscribing and one for subscribing.
     */
    void generalSingleTopic(String topic, NotificationsDialogEvents dialogEvents) {
        WallaTrace traceSubscribe = PerformanceHelper.Companion.getTrace(
                new TraceType.Settings.Topics.Subscribe(topic));

        WallaTrace traceUnsubscribe = PerformanceHelper.Companion.getTrace(
                new TraceType.Settings.Topics.UnsubscribeAll());

        // UnSubscribe from All
        ModuleExtentionsKt.getNotificationCore()
                .unsubscribeAll()
                .doOnSubscribe(disposable2 -> traceUnsubscribe.start())
                .doOnSuccess(networkResponse -> traceUnsubscribe.stop(false))
                .doOnError(error -> traceUnsubscribe.stop(true))
                .flatMap(response -> {
                    Log.d(TAG, "Amazon Notifications | General Notifications | UnSubscribed from All");

                    // Subscribe to Topic
                    return ModuleExtentionsKt.getNotificationCore()
                            .subscribeToTopic(topic)
                            .doOnSubscribe(disposable1 -> traceSubscribe.start())
                            .doOnSuccess(networkResponse -> traceSubscribe.stop(false))
                            .doOnError(error -> traceSubscribe.stop(true));

                }).subscribe(networkResponse -> {
                    Log.d(TAG, "Amazon Notifications | General Notifications | Subscribed to " + topic);
                    // Reached only when both calls succeed. It passes the topic back, so the
                    // listener knows which one is now active.
                    dialogEvents.notificationsSingleRegistered(topic);
                },
                error -> dialogEvents.onError());
    }


    /**
     * Interface
     */
    interface NotificationsDialogEvents {

        /**
         * Receives the topic that was just subscribed to after all earlier topics were dropped.
         */
        void notificationsSingleRegistered(String groupTopicName);

        void notificationsOff();

        /**
         * Called when any call in an on or off flow fails; no error details are passed.
         */
        void onError();
    }
}
