/*
 * Shows notification settings as a list: a push header, one choice per remote notification topic,
 * an Off choice, then a pikud aoref header and an entry that opens the pikud aoref screen. A pick
 * goes through onGeneralSelection, which checks the network, app-level permission and the topic's
 * channel before handing it to NotificationExecutor. The executor's progress comes back as
 * NotificationEvent posts that lock or unlock the list and mark the chosen row. On every start the
 * saved choice is forced to Off when the device blocks notifications, and onDestroy releases the
 * EventBus registration, the executor and the visible row holders.
 */
package com.solledex.wallahamal.presentation.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.notifications.NotificationCore;
import com.solledex.core.notifications.NotificationsUtils;
import com.solledex.core.notifications.entities.RemoteNotificationTopic;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.pikudaoref.utils.PrefManager;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.fcm.NotificationExecutor;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.listeners.bus.NotificationEvent;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.objects.notifications.NotificationItem;
import com.solledex.wallahamal.presentation.base.old.BaseActivity;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.notifications.adapter.NotificationsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationsActivity extends BaseActivity implements NotificationsAdapter.NotificationSelectionListener {

    @BindView(R.id.rv_base_list_layout) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_base_text_title) TextView mToolbarText;

    /**
     * Assigned in initRecyclerView during onCreate; notificationStateChanged and
     * cleanupHoldersListeners both use it.
     */
    private NotificationsAdapter mAdapter;
    private NotificationExecutor mNotificationExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list_layout);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so state events are received for the
        // whole lifetime of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        mNotificationExecutor = new NotificationExecutor();
        mToolbarText.setText(R.string.notifications_activity_title);
        initRecyclerView();
        sendPageViewAnalytics();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including after coming back from OS settings, so the saved
        // selection reflects changes made there.
        syncNotificationSettingsWithDeviceSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mNotificationExecutor.cleanUp();
        cleanupHoldersListeners();
    }

    // Section: Init/Config
    // ---------------------------------------------------------------------------------------------

    /**
     * Method is used to init the {@link RecyclerView} of this {@link NotificationsActivity}
     */
    private void initRecyclerView() {
        // The items are built once; afterwards rows change through the adapter's update methods,
        // not by rebuilding the list.
        List<NotificationItem> adapterItems = buildAdapterItems();
        mAdapter = new NotificationsAdapter(adapterItems, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Method is used to build the items that will be used for the {@link NotificationsAdapter}
     *
     * @return - List<NotificationItem>
     */
    private List<NotificationItem> buildAdapterItems() {
        // The item order is fixed: push header, topic choices, Off, pikud aoref header, pikud
        // aoref option. For example, three topics give 1 + 3 + 1 + 2 = 7 items.
        List<NotificationItem> notificationItems = new ArrayList<>();

        // Add the push notifications title
        notificationItems.add(new NotificationItem(11, getString(R.string.notifications_activity_push_title)));

        NotificationCore notificationCore = ModuleExtentionsKt.getNotificationCore();
        // With no core or no topic list, only the Off choice appears under the push header.
        if (notificationCore != null && notificationCore.getTopicList() != null) {
            for (int i = 0; i < notificationCore.getTopicList().size()
                    && i < GeneralNotificationSelection.Selection.values().length; i++) {
                // Add the notification selection options
                String notificationCoreTitle = ((RemoteNotificationTopic) notificationCore.getTopicList().get(i)).getTitle();
                // Topic i is paired with the i-th Selection constant by index. Topics beyond the
                // Selection constants are not listed.
                GeneralNotificationSelection.Selection notificationsOptionSelection = GeneralNotificationSelection.Selection.values()[i];
                notificationItems.add(new GeneralNotificationSelection(notificationCoreTitle, notificationsOptionSelection));
            }
        }

        // Add the notifications off option
        notificationItems.add(new GeneralNotificationSelection("כבוי",
                GeneralNotificationSelection.Selection.Off));

        //add "pikud aoref" notifications title
        notificationItems.add(new NotificationItem(11, getString(R.string.notifications_activity_pikud_aoref_title)));

        //add "pikud aoref" notification option
        notificationItems.add(new NotificationItem(14, getString(R.string.notifications_activity_tzeva_adom_title)));

        return notificationItems;
    }

    // Section: Actions
    // ---------------------------------------------------------------------------------------------

    /**
     * Interface callback for when the user selects a specific notification type in the
     * {@link NotificationsAdapter}. The selection is executed by the {@link NotificationExecutor}
     *
     * @param notificationSelection - {@link GeneralNotificationSelection}
     */
    @Override
    public void onGeneralSelection(GeneralNotificationSelection notificationSelection) {
        // The checks run in order: network, then app notifications, then the topic's channel. The
        // first failing check shows a dialog, and the selection is not executed.
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                if (notificationSelection.getSelection() == GeneralNotificationSelection.Selection.Off) {
                    // Turning notifications off needs confirmation. Cancel does nothing, and an
                    // exception thrown by the executor inside the confirm action is caught and
                    // printed.
                    DialogFactory.getInstance().createNotificationOffConfirmationDialog(this,
                            () -> {
                                try {
                                    mNotificationExecutor.execute(notificationSelection);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            },
                            () -> {
                            }).show(getSupportFragmentManager());
                } else {
                    // Any other selection also needs its topic's OS channel enabled; if it is not,
                    // the dialog offers to open that channel's system settings.
                    if (NotificationsUtils.isChannelEnable(this, notificationSelection.getSelection().getSelectionTopicId())) {
                        mNotificationExecutor.execute(notificationSelection);
                    } else {
                        DialogFactory.getInstance().createOsNotificationsAreOffDialog(this,
                                () -> Nav.openOsNotificationChannel(this, notificationSelection.getSelection().getSelectionTopicId()),
                                null).show(getSupportFragmentManager());
                    }
                }
            } else {
                // When the app's notifications are off at the OS level, the dialog opens the
                // system notification settings instead of a single channel.
                DialogFactory.getInstance().createOsNotificationsAreOffDialog(
                        this, () -> Nav.openOsNotificationCenter(this), null).show(getSupportFragmentManager());
            }
        } else {
            // The retry action calls this method again with the same selection, so every check
            // runs again.
            showNetworkErrorDialog(() -> onGeneralSelection(notificationSelection));
        }
    }

    /**
     * Interface callback. Used when the user selects the "pikud haoref" option
     */
    @Override
    public void onPikedSelection() {
        // This option opens its own screen and does not go through the executor.
        Nav.openPikudAorefActivity(this);
    }

    /**
     * Method is used to dispose all the visible view holders
     */
    private void cleanupHoldersListeners() {
        // Guards against onDestroy running before initRecyclerView has assigned the adapter.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // only attached holders are disposed; the instanceof check also skips those nulls.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof BaseRxViewHolder) {
                    ((BaseRxViewHolder) holder).dispose();
                }
            }
        }
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("notifications_settings"));
    }

    // Section: User Interactions Methods
    // ---------------------------------------------------------------------------------------------

    @OnClick(R.id.button_base_close_activity)
    public void onCloseClicked() {
        finish();
    }

    // Section: Notification Helpers
    // ---------------------------------------------------------------------------------------------

    @Subscribe
    public void notificationStateChanged(NotificationEvent event) {
        // Idle unlocks selection. Loading locks it and marks the event's selection as in progress.
        // Any other state leaves the list unchanged.
        switch (event.getState()) {
            case Idle:
                mAdapter.setNotificationSelectEnable(true);
                break;
            case Loading:
                mAdapter.setNotificationSelectEnable(false);
                mAdapter.updateNotificationSelectedState(event.getSelection(), event.getState());
                break;
        }
    }

    /**
     * Method checks if the device's notification settings are off or all the general notification
     * channels are blocked and if so, set our local settings to the off state
     */
    private void syncNotificationSettingsWithDeviceSettings() {

        boolean notificationsAreEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Below that, only the app-level enabled state is synced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            List<NotificationChannel> existingChannels = notificationManager.getNotificationChannels();
            // The pikud aoref preference store is initialized before the channel ID is read from
            // it.
            PrefManager.checkInitializationAndInit(getApplicationContext(), ModuleExtentionsKt.getPrefManager().getSharedPrefCore());
            // If no ID is saved, "9999" is used, and a channel with that ID is the one excluded
            // below.
            String pikudAoRefNotificationChannelId = ModuleExtentionsKt.getPikudPrefManager().getString("pikud_channel_id", "9999");

            // Starts true and becomes false at the first non-pikud channel whose importance is not
            // IMPORTANCE_NONE, so a null or empty channel list counts as all blocked. For example,
            // a general channel at NONE and the pikud channel at HIGH leave it true, so Off is
            // saved.
            boolean allNotificationTopics = true;

            if ((existingChannels != null) && !existingChannels.isEmpty()) {
                for (NotificationChannel channel: existingChannels) {
                    if (!channel.getId().equals(pikudAoRefNotificationChannelId)
                            && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE)) {
                        allNotificationTopics = false;
                    }
                }
            }

            // This branch only ever writes Off; it never restores an earlier selection when
            // notifications are turned back on.
            if (!notificationsAreEnabled || allNotificationTopics) {
                // Notifications are off or every non "pikud aoref" channel is blocked
                ModuleExtentionsKt.getPrefManager().
                        setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
            }
        } else if (!notificationsAreEnabled) {
            // Below API 26 there are no channels, so only the app-level state can force Off.
            ModuleExtentionsKt.getPrefManager().
                    setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
        }
    }

    public enum NotificationType {
        GeneralNotification,
        PikudAorefNotification
    }

}
