/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions matching the saved alert
 * selection and sets up the alert notification channel. execute() first drops the topics of the
 * previously saved selection, then subscribes to the new ones and saves the new selection through
 * PrefManager; for Custom the topics come from stored picks read from AppDatabase.
 * resubscribeToTopics() replays the saved selection as a Completable, and
 * isPikudNotificationEnabled() combines the selection with system notification and channel state.
 * Database reads run as Rx subscriptions held in one CompositeDisposable that cleanUp() clears.
 */
package com.solledex.pikudaoref.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.utils.FileUtils;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

public class NotificationExecutor {
    private static final String TAG = "NotificationExecutor";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile NotificationExecutor instance;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static NotificationExecutor getInstance() {
        if (instance == null) {
            // Locks on the module class; only the first caller that finds no instance inside the
            // lock creates one.
            synchronized (PikudAorefModule.class) {
                if (instance == null) {
                    instance = new NotificationExecutor();
                }
            }
        }
        return instance;
    }

    private NotificationExecutor() {

    }

    public void cleanUp() {
        // clear() disposes pending database subscriptions but, unlike dispose(), leaves the
        // container usable for later calls.
        if (compositeDisposable!=null&&!compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
    }


    public void execute(PikudAorefNotificationSelection.Selection newSelection) {
        // Must run before any save below, because it compares against the still-saved old
        // selection to choose which topics to drop.
        unSubFromOldPikudAorefNotificationSelection(newSelection);
        switch (newSelection) {
            case Custom:
                // Subscribes only if at least one pick is stored and the saved selection is not
                // already Custom; otherwise nothing is subscribed, the selection stays unsaved,
                // and read errors are ignored.
                compositeDisposable.add(AppDatabase.getInstance().getPikudAorefPicksAsSingle()
                        .filter(items ->
                                !items.isEmpty() && getSavedPikudAorefNotificationSelection() != PikudAorefNotificationSelection.Selection.Custom)
                        .subscribe(items -> {
                            for (PikudAorefSearchItem item : items) {
                                subscribeToPikudTopic(item.getTopicName());
                            }

                            // Saved inside the asynchronous callback after every topic call, so
                            // the saved value changes later than for All or Off.
                            PrefManager.getInstance()
                                    .setSavedPikudAorefNotificationSelection(newSelection);

                        }, e -> {

                        }));
                break;
            case All:
                // Becomes the Firebase topic android_pikud_all through pikudSingleTopic.
                subscribeToPikudTopic("all");
                PrefManager.getInstance().setSavedPikudAorefNotificationSelection(newSelection);
                break;
            case Off:
                // Off only records the choice, since the old topics were already dropped above.
                PrefManager.getInstance().setSavedPikudAorefNotificationSelection(newSelection);
                break;
        }
    }

    public Completable resubscribeToTopics() {
        // fromCallable reads the saved selection when the Completable is subscribed, not when it
        // is built, and nothing runs until then.
        return Single.fromCallable(this::getSavedPikudAorefNotificationSelection)
                .flatMapCompletable(selection -> {
                    switch (selection) {
                        case Custom:
                            return AppDatabase.getInstance().getPikudAorefPicksAsSingle().flatMapCompletable(
                                    pikudAorefSearchItems -> {
                                        // Each stored pick's topic is subscribed again; an empty
                                        // list completes without subscribing.
                                        if (!pikudAorefSearchItems.isEmpty()) {
                                            for (PikudAorefSearchItem item : pikudAorefSearchItems) {
                                                subscribeToPikudTopic(item.getTopicName());
                                            }
                                        }
                                        return Completable.complete();
                                    });
                        case All:
                            subscribeToPikudTopic("all");
                            return Completable.complete();
                    }
                    // Off and any other selection complete without subscribing; the
                    // onErrorComplete that follows turns any failure into completion, so callers
                    // never receive an error.
                    return Completable.complete();
                }).onErrorComplete();
    }

    public void subscribeToPikudTopic(String topic) {
        pikudSingleTopic(topic);
    }

    public void unSubscribeToPikudTopic(String topic, boolean shouldCheckDuplications) {
        // With the check, the topic is dropped only when no stored pick has this topic name, so a
        // topic still used by a pick stays subscribed; without it the topic is dropped at once.
        if (shouldCheckDuplications) {
            compositeDisposable.add(AppDatabase.getInstance().getPikudAorefPicksByTopicName(topic)
                    .filter(List::isEmpty)
                    .subscribe(k -> pikudUnSubSingleTopic(topic)));
        } else {
            pikudUnSubSingleTopic(topic);
        }
    }

    public void unSubFromOldPikudAorefNotificationSelection(PikudAorefNotificationSelection.Selection newSelection) {
        PikudAorefNotificationSelection.Selection oldSelection = getSavedPikudAorefNotificationSelection();
        // An unchanged selection already matches its topics, so nothing is dropped.
        if (oldSelection == newSelection) {
            return;
        }
        switch (oldSelection) {
            case Custom:
                // Every stored pick's topic is dropped without the duplicate check, since the
                // whole Custom selection is being left; an old Off selection has no case because
                // it holds no topics.
                compositeDisposable.add(AppDatabase.getInstance().getPikudAorefPicksAsSingle().subscribe(pikudAorefSearchItems -> {
                    for (PikudAorefSearchItem item : pikudAorefSearchItems) {
                        unSubscribeToPikudTopic(String.valueOf(item.getTopicName()), false);
                    }
                }));
                break;
            case All:
                unSubscribeAllTopics();
                break;
        }
    }

    public void unSubscribeAllTopics() {
        unSubscribeToPikudTopic("all", false);
    }

    /**
     * Subscribes this device to the given Pikud Aoref topic.
     */
    private void pikudSingleTopic(String topic) {
        // Topic names get the android_pikud_ prefix, so topic 123 becomes android_pikud_123;
        // Firebase completes the subscription asynchronously and its result is not checked here.
        FirebaseMessaging.getInstance().subscribeToTopic(String.format(Locale.getDefault(), "android_pikud_%s", topic));
        Log.d(TAG, "Firebase Notifications | Pikud Aoref | Subscribed to " + topic);
    }


    private void pikudUnSubSingleTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(Locale.getDefault(), "android_pikud_%s", topic));
        Log.d(TAG, "Firebase Notifications | Pikud Aoref | UnSubscribed to " + topic);
    }

    @SuppressLint("NewApi")
    public void createNotificationsChannels(Context context) {

        // Notification channels exist only on Android 8.0 (API 26) and later, so older versions
        // skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same lookup and fallback as isPikudNotificationEnabled, so both use the same channel
            // id.
            String channelId = PrefManager.getInstance().getString(Consts.PREF_KEY_PIKUD_CHANNEL_ID, Consts.PIKUD_CHANNEL_ID);

            NotificationChannel pikudAorefChannel;
            CharSequence title;
            String description;
            Uri sound;
            // The hosting application picks the sound: HAMAL uses a bundled raw sound, NEWS the
            // system default notification sound, and any other value throws.
            switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
                case HAMAL:
                    title = context.getString(R.string.channel_pikud_title);
                    description = context.getString(R.string.channel_pikud_description);
                    sound = FileUtils.getResourceAsUri(context, R.raw.hamal_default_sound);
                    break;
                case NEWS:
                    title = context.getString(R.string.channel_pikud_title);
                    description = context.getString(R.string.channel_pikud_description);
                    sound =
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    break;
                default:
                    throw new IllegalStateException();
            }
            pikudAorefChannel =
                    createChannel(channelId, title, description, sound);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android keeps the importance and sound of a channel that already exists under this
            // id, so changes to those only reach devices where the channel is new.
            notificationManager.createNotificationChannel(pikudAorefChannel);
        }
    }


    @TargetApi(26)
    private NotificationChannel createChannel(String id, CharSequence title, String description, Uri sound) {
        // High importance lets alerts make sound and appear as heads-up notifications.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(id, title, importance);

        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.enableVibration(true);

        // Alarm usage makes the channel sound play through the alarm audio stream rather than the
        // notification stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        mChannel.setSound(sound,
                audioAttributes);

        return mChannel;

    }

    public boolean isPikudNotificationEnabled(Context context) {
        PikudAorefNotificationSelection.Selection savedSelection;
        boolean isNotificationEnabled = false;

        try {
            savedSelection = getSavedPikudAorefNotificationSelection();
            // True only when the saved selection is All or Custom, the app's notifications are on,
            // and the channel under the stored id is enabled.
            if ((savedSelection == PikudAorefNotificationSelection.Selection.All || savedSelection == PikudAorefNotificationSelection.Selection.Custom) && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                isNotificationEnabled = NotificationsUtils.isChannelEnable(context, PrefManager.getInstance().getString(Consts.PREF_KEY_PIKUD_CHANNEL_ID, Consts.PIKUD_CHANNEL_ID));
            } else {
                isNotificationEnabled = false;
            }
        } catch (Exception e) {
            // Any exception while reading preferences or system state also yields false.
            isNotificationEnabled = false;
        }

        return isNotificationEnabled;
    }

    private PikudAorefNotificationSelection.Selection getSavedPikudAorefNotificationSelection() {
        return PrefManager.getInstance().getSavedPikudAorefNotificationSelection();
    }
}
