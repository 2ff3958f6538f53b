/*
 * Switches the user's general notification level and creates the Android notification channels.
 * execute keeps a copy of the requested selection, asks FCMManager to subscribe or unsubscribe,
 * and posts the selection on the EventBus in the Loading state. FCMManager reports back through
 * the NotificationsDialogEvents callbacks, which persist the outcome in preferences and post the
 * same selection again as Idle. createNotificationsChannels registers channels for the main and
 * important topics and leaves the pikud channels to the pikud module.
 */
package com.solledex.wallahamal.app.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.solledex.core.utils.FileUtils;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getNotificationCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPikudAorefModule;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;

public class NotificationExecutor implements FCMManager.NotificationsDialogEvents {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The selection being applied, which the callbacks change and republish. They rely on execute
     * having set it first.
     */
    private GeneralNotificationSelection currentSelection;

    public void cleanUp() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    public void execute(GeneralNotificationSelection selection) {
        try {
            // If cloning fails, the exception is swallowed and nothing is requested or posted.
            currentSelection = selection.clone();
            switch (selection.getSelection()) {
                case On:
                    FCMManager.getInstance().generalNotificationsOn(this);
                    postLoadingMode();
                    break;

                case Off:
                    FCMManager.getInstance().generalNotificationsOff(this);
                    postLoadingMode();
                    break;

                case Important:
                    postLoadingMode();
                    // Important subscribes to a single topic, the important constant, and the
                    // result arrives through notificationsSingleRegistered.
                    FCMManager.getInstance().generalSingleTopic(NotificationUtils.getTopicImportantConst(), this);
                    break;
            }
        } catch (CloneNotSupportedException ignored) {
        }
    }

    private void postLoadingMode() {
        currentSelection.setState(GeneralNotificationSelection.State.Loading);
        EventBus.getDefault().post(new NotificationEvent(currentSelection));
    }

    @Override
    public void notificationsOff() {
        // Off is saved only after FCMManager reports it back, not when it is requested.
        getPrefManager().setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
        setIdleMode();
    }

    @Override
    public void notificationsSingleRegistered(String topicId) {
        // The saved level is derived from the topic that was registered, not from the selection
        // that was requested.
        getPrefManager().setSavedGeneralNotificationSelection(NotificationUtils.getSelectionFromTopicId(topicId));
        setIdleMode();
    }

    @Override
    public void onError() {
        // On error the preference is left untouched, so the previously saved level stays and only
        // the loading state is cleared.
        setIdleMode();
    }

    private void setIdleMode() {
        currentSelection.setState(GeneralNotificationSelection.State.Idle);
        EventBus.getDefault().post(new NotificationEvent(currentSelection));
    }

    public void createNotificationsChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<String> usedChannels = new LinkedList<>();
            // Takes the first N Selection constants in declaration order, where N is the smaller
            // of the topic count and the number of constants. For example, with two topics only
            // the first two constants are considered, and a channel is created only if On or
            // Important is among them.
            for (int index = 0; index < getNotificationCore().getTopicList().size()
                    && index < GeneralNotificationSelection.Selection.values().length; index++) {
                usedChannels.add(GeneralNotificationSelection.Selection.values()[index].name());
            }

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this...
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (String name : usedChannels) {
                if (name.equals(GeneralNotificationSelection.Selection.On.name())) {
                    // Main Level Channel.
                    NotificationChannel channel = createChannel(NotificationUtils.getTopicMainConst(),
                            context.getString(R.string.channel_main_title),
                            context.getString(R.string.channel_main_description),
                            FileUtils.getResourceAsUri(context, R.raw.hamal_sound));
                    // The main channel's id is the main topic constant, the same value that
                    // FCMService picks for regular pushes without an explicit channel.
                    notificationManager.createNotificationChannel(channel);
                } else if (name.equals(GeneralNotificationSelection.Selection.Important.name())) {
                    // Important Level Channel.
                    NotificationChannel channel = createChannel(NotificationUtils.getTopicImportantConst(),
                            context.getString(R.string.channel_important_title),
                            context.getString(R.string.channel_important_description),
                            FileUtils.getResourceAsUri(context, R.raw.hamal_sound));
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // Register channel for pikud
            getPikudAorefModule().createNotificationChannels();
        }
    }

    /**
     * Every channel uses high importance, red lights, badges, vibration and the given sound,
     * tagged as notification usage with speech content.
     */
    private NotificationChannel createChannel(String id, String name, String descriptionText, Uri sound) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel =
                new NotificationChannel(
                        id,
                        name,
                        importance);
        channel.setDescription(descriptionText);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        channel.setSound(sound,
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
        return channel;
    }
}
