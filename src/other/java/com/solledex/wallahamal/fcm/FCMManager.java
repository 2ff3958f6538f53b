package com.solledex.wallahamal.fcm;

import android.util.Log;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.utils.NotificationUtils;

/**
 * This class responsible to Amazon Notifications
 */
class FCMManager {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final FCMManager ourInstance = new FCMManager();
    private static final String TAG = "FCMManager";

    public static FCMManager getInstance() {
        return ourInstance;
    }

    private FCMManager() {
    }

    /**
     * This method responsible for un registration to every topic
     */
    void generalNotificationsOff(NotificationsDialogEvents result) {
        ModuleExtentionsKt.getNotificationCore().unsubscribeAll().subscribe(networkResponse -> {
            Log.d(TAG, "Amazon Notifications | General Notifications | UnSubscribed from All");
            result.notificationsOff();
        },throwable -> {
            result.onError();
        });
    }

    /**
     * This method responsible for un registration to every topic and registration to general topic
     */
    void generalNotificationsOn(NotificationsDialogEvents result) {
        // "On" means being subscribed to the main topic only.
        generalSingleTopic(NotificationUtils.getTopicMainConst(), result);
    }


    /**
     * This method responsible for un registration to every topic and registration to single notification channel
     */
    void generalSingleTopic(String topic, NotificationsDialogEvents result) {
        // Unsubscribing must finish before the new subscribe, or unsubscribeAll could remove the
        // topic just added. If it fails, subscribeToTopic never runs and onError fires.
        ModuleExtentionsKt.getNotificationCore().unsubscribeAll()
                .flatMap(unsubscribeAllResponse -> {
                    Log.d(TAG, "Amazon Notifications | General Notifications | UnSubscribed from All");
                    return ModuleExtentionsKt.getNotificationCore().subscribeToTopic(topic);
                })
                .subscribe(networkResponse -> {
                    Log.d(TAG, "Amazon Notifications | General Notifications | Subscribed to " + topic);
                    result.notificationsSingleRegistered(topic);
                },throwable -> {
                    result.onError();
                });
    }


    /**
     * Callbacks for the outcome of a subscription change. Exactly one of them fires per request.
     */
    interface NotificationsDialogEvents {

        void notificationsSingleRegistered(String topic);

        void notificationsOff();

        void onError();
    }

}
