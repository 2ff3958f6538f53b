/*
 * Applies a user's general-notification choice through FCMManager and reports progress on the
 * default EventBus. The execute method posts a Loading copy of the selection, and the FCM
 * callbacks save the outcome to preferences and post that same copy as Idle. All of the callbacks
 * act on currentSelection, so they depend on execute having run first. Separately,
 * createNotificationsChannels registers the main and important notification channels on Android O
 * and later, building each with createChannel, and then asks the PikudAoref module for its own
 * channels.
 */
package com.solledex.wallahamal.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.solledex.core.utils.FileUtils;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.utils.NotificationUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationExecutor implements FCMManager.NotificationsDialogEvents {

    /**
     * Copy of the last selection passed to execute; its state is switched between Loading and Idle
     * and posted, so the caller's object is not changed by those updates.
     */
    private GeneralNotificationSelection currentSelection;

    private CompositeDisposable compositeDisposable;

    public NotificationExecutor() {
        compositeDisposable = new CompositeDisposable();
    }

    public void cleanUp() {
        // The isDisposed check makes repeated cleanUp calls do nothing after the first.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    public void execute(GeneralNotificationSelection generalNotificationSelection) {
        try {
            // If cloning throws, the catch below swallows it, so no FCM call is made and no event
            // is posted.
            currentSelection = generalNotificationSelection.clone();

            switch (generalNotificationSelection.getSelection()) {
                case On:
                    FCMManager.getInstance().generalNotificationsOn(this);
                    postLoadingMode();
                    break;
                case Important:
                    // Unlike On and Off, the Loading event is posted here before the FCM request
                    // is made.
                    postLoadingMode();
                    FCMManager.getInstance().generalSingleTopic(NotificationUtils.getTopicImportantConst(), this);
                    break;
                case Off:
                    FCMManager.getInstance().generalNotificationsOff(this);
                    postLoadingMode();
                    break;
                // Any other selection leaves FCM alone, but currentSelection has already been
                // replaced by the clone.
                default:
                    break;
            }
        } catch (CloneNotSupportedException ignore) {}
    }

    private void postLoadingMode() {
        currentSelection.setState(GeneralNotificationSelection.State.Loading);
        EventBus.getDefault().post(new NotificationEvent(currentSelection));
    }

    @Override
    public void notificationsOff() {
        //All notifications off
        ModuleExtentionsKt.getPrefManager().setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
        setIdleMode();
    }

    @Override
    public void notificationsSingleRegistered(String topic) {
        // Saves the Selection that the registered topic maps to, then returns the UI to idle.
        ModuleExtentionsKt.getPrefManager().setSavedGeneralNotificationSelection(NotificationUtils.getSelectionFromTopicId(topic));
        setIdleMode();
    }

    @Override
    public void onError() {
        // On failure nothing is saved, so the stored selection keeps its earlier value while the
        // UI returns to idle.
        setIdleMode();
    }

    private void setIdleMode() {
        currentSelection.setState(GeneralNotificationSelection.State.Idle);
        EventBus.getDefault().post(new NotificationEvent(currentSelection));
    }

    public void createNotificationsChannels(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Register the channel with the system
            List<String> topics = new LinkedList<>();

            // Takes one Selection enum name per entry in the topic list, by index; for a list of
            // two, the first two enum constants are checked, and the loop assumes the list is no
            // longer than the enum.
            for (int i = 0; i < ModuleExtentionsKt.getNotificationCore().getTopicList().size(); i++) {
                topics.add(GeneralNotificationSelection.Selection.values()[i].name());
            }

            android.app.NotificationManager notificationManager =
                    (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Only the On and Important names create channels; any other name is skipped.
            for (String topic : topics) {
                if (topic.equals(GeneralNotificationSelection.Selection.On.name())) {
                    //Main channel
                    notificationManager.createNotificationChannel(
                            createChannel(NotificationUtils.getTopicMainConst(),
                                    context.getString(R.string.channel_main_title),
                                    context.getString(R.string.channel_main_description),
                                    FileUtils.getResourceAsUri(context, R.raw.hamal_sound))
                    );
                } else if (topic.equals(GeneralNotificationSelection.Selection.Important.name())) {
                    //Important channel
                    notificationManager.createNotificationChannel(
                            createChannel(NotificationUtils.getTopicImportantConst(),
                                    context.getString(R.string.channel_important_title),
                                    context.getString(R.string.channel_important_description),
                                    FileUtils.getResourceAsUri(context, R.raw.hamal_sound))
                    );
                }
            }
            // Called after the loop, so the module's channels are registered whichever names
            // matched.
            ModuleExtentionsKt.getPikudAorefModule().createNotificationChannels();
        }
    }

    private NotificationChannel createChannel(String id, String name, String description, Uri uri) {
        // High importance, lights, vibration and a custom sound with notification usage; Android
        // fixes a channel's sound and importance once it is created, so changing them here needs a
        // new channel id.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.enableVibration(true);

        channel.setSound(uri, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());

        return channel;
    }
}
