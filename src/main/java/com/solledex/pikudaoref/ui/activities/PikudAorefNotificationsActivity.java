package com.solledex.pikudaoref.ui.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.NotificationItem;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;
import com.solledex.pikudaoref.ui.adapters.PikudAorefNotificationsAdapter;
import com.solledex.pikudaoref.ui.dialogs.DialogFactory;
import com.solledex.pikudaoref.ui.holders.BaseRxViewHolder;
import com.solledex.pikudaoref.ui.holders.PikudAorefSoundHolder;
import com.solledex.pikudaoref.utils.Nav;
import com.solledex.pikudaoref.utils.NotificationExecutor;
import com.solledex.pikudaoref.utils.PrefManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Settings screen for Pikud Aoref alerts. It lists the notification choices and the sound choices,
 * and it receives both kinds of picks from the adapter through AdapterSelectionListener.
 */
public class PikudAorefNotificationsActivity extends AppCompatActivity implements PikudAorefNotificationsAdapter.AdapterSelectionListener {

    private RelativeLayout mRootView;
    private RecyclerView mRecyclerView;
    private PikudAorefNotificationsAdapter mAdapter;
    private TextView mDisclaimerText;
    private TextView mToolbarText;
    private Toolbar mToolbar;
    private ImageView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pikud_aoref_notifications);
        bindViews();
        setTheme();
        initRecyclerView();

        sendPageViewAnalytics();
    }

    private void bindViews() {
        mRootView = findViewById(R.id.pikud_aoref_notifications_root);
        mRecyclerView = findViewById(R.id.pikud_aoref_notifications_recyclerview);
        mDisclaimerText = findViewById(R.id.pikud_aoref_notifications_disclaimer);
        mToolbarText = findViewById(R.id.toolbar_text);
        mBackButton = findViewById(R.id.toolbar_back);
        mToolbar = findViewById(R.id.toolbar);
    }

    /**
     * Function is responsible for setting the theme of the screen
     */
    private void setTheme() {
        // Change status bar color.
        UiUtil.changeStatusBarColor(this, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getStatusBarColor());

        // Change toolbar colors.
        mToolbar.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getToolbarColor());
        mToolbarText.setText(R.string.pikud_aoref_notifications_activity_title);
        mBackButton.setOnClickListener(v -> finishActivity());

        // Change fonts based on hosting application.
        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
                mToolbarText.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_bold));
                mDisclaimerText.setTypeface(ResourcesCompat.getFont(this, R.font.almoni_dl_aaa_regular));

                break;
        }

        // Change layout background color.
        mRootView.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getBackgroundColor());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sound holders can be playing a preview, so playback is stopped whenever the screen
        // leaves the foreground.
        stopAudioPlayers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NotificationExecutor.getInstance().cleanUp();

        // Only holders that are still attached are reached. Positions with no current holder give
        // null and fail the instanceof check.
        cleanupHoldersListeners();
    }

    /**
     * Function is responsible for finishing the activity. If the OS notifications are off while the user's
     * notification selection is not off, a dialog is shown first that offers to open the OS notification settings.
     */
    private void finishActivity() {
        boolean isOsNotificationsOff = !NotificationManagerCompat.from(this).areNotificationsEnabled();
        // This is true whenever the saved selection is anything other than Off. Together with the
        // first flag, it shows the dialog only when the user expects alerts that the OS is
        // blocking.
        boolean userSelectedNotificationSelectionOff = PrefManager.getInstance().getSavedPikudAorefNotificationSelection() != PikudAorefNotificationSelection.Selection.Off;

        if (isOsNotificationsOff && userSelectedNotificationSelectionOff) {
            // The first callback opens the OS settings. The second one still finishes the screen,
            // so the user is never stuck here.
            DialogFactory.getInstance().createOsNotificationsAreOffDialog(this, () -> Nav.openOsNotificationCenter(this), this::finish).show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    /**
     * Function is responsible for building the adapter items and initializing the recycler view.
     */
    private void initRecyclerView() {
        List<NotificationItem> adapterItems = buildAdapterItems();

        mAdapter = new PikudAorefNotificationsAdapter(adapterItems, this, false);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Function is responsible for adding the different adapter items types to a list, and returning it.
     * @return The list of adapter items that should be initialized to the recycler view.
     */
    private List<NotificationItem> buildAdapterItems() {
        List<NotificationItem> adapterItems = new ArrayList<>();

        // The order of adds is the on-screen order: the three notification choices, then a titled
        // row, then the two sounds.
        adapterItems.add(new PikudAorefNotificationSelection(this, 12, PikudAorefNotificationSelection.Selection.All));
        adapterItems.add(new PikudAorefNotificationSelection(this, 12, PikudAorefNotificationSelection.Selection.Custom));
        adapterItems.add(new PikudAorefNotificationSelection(this, 12, PikudAorefNotificationSelection.Selection.Off));
        adapterItems.add(new NotificationItem(11, getString(R.string.pikud_aoref_notifications_activity_choose_sound)));
        adapterItems.add(new PikudAorefSoundSelection(this, PikudAorefSoundSelection.Selection.Basic));
        adapterItems.add(new PikudAorefSoundSelection(this, PikudAorefSoundSelection.Selection.TzevaAdom));

        return adapterItems;
    }

    /**
     * Function is an interface implementation, called from the adapter when a user selects a notification type.
     * @param pikudAorefNotificationSelection The selection made by the user.
     */
    @Override
    public void onNotificationSelection(PikudAorefNotificationSelection pikudAorefNotificationSelection) {
        // Network is checked first. Without it, the error dialog retries this same method, so the
        // checks run again from the start.
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                // Custom does not execute now. It opens the chooser, where the user picks the
                // areas.
                if (pikudAorefNotificationSelection.getSelection() == PikudAorefNotificationSelection.Selection.Custom) {
                    Nav.openPikudAorefChooserActivity(this, false);
                } else {
                    // All and Off are applied at once through the shared executor.
                    NotificationExecutor.getInstance().execute(pikudAorefNotificationSelection.getSelection());
                }
            } else {
                // The dismiss callback is null, so declining leaves the user on this screen with
                // nothing applied.
                DialogFactory.getInstance().createOsNotificationsAreOffDialog(
                        this,
                        () -> Nav.openOsNotificationCenter(this),
                        null
                ).show(getSupportFragmentManager());
            }
        } else {
            DialogFactory.getInstance().createNetworkErrorDialog(this, () -> onNotificationSelection(pikudAorefNotificationSelection)).show(getSupportFragmentManager());
        }
    }

    /**
     * Function is an interface implementation, called from the adapter when a user selects a sound.
     * @param pikudAorefSoundSelection The selection made by the user.
     */
    @Override
    public void onSoundSelection(PikudAorefSoundSelection pikudAorefSoundSelection) {
        // Notification channels exist only from API 26. Below that, only the saved sound
        // preference changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                NotificationChannel notificationChannel = createNotificationChannel(mNotificationManager, pikudAorefSoundSelection);
                mNotificationManager.createNotificationChannel(notificationChannel);
                // The new channel id is stored so the next sound change can delete this channel.
                PrefManager.getInstance().setString("pikud_channel_id", notificationChannel.getId());
            }
        }

        // The preference is saved on every API level, even when no channel was made.
        PrefManager.getInstance().setSavedPikudAorefSoundSelection(pikudAorefSoundSelection.getSelection());

        // Any preview still playing is stopped once a sound has been picked.
        stopAudioPlayers();
    }

    /**
     * Function is responsible for creating the notification channel that is going to be set for the settings screen.
     *
     * @param mNotificationManager The notification manager build object.
     * @param pikudAorefSoundSelection The system's pikud aoref sound selection of the user.
     * @return Notification Channel object.
     */
    private NotificationChannel createNotificationChannel(NotificationManager mNotificationManager, PikudAorefSoundSelection pikudAorefSoundSelection) {
        // Delete the old channel if any.
        mNotificationManager.deleteNotificationChannel(PrefManager.getInstance().getString("pikud_channel_id", "9999"));

        // Create the new channel.
        String id = "9999_" + new Date().getTime();

        Resources resources = getResources();
        String name = resources.getString(R.string.channel_pikud_title);
        String description = resources.getString(R.string.channel_pikud_description);

        Uri defaultSoundUri = pikudAorefSoundSelection.getSelection().getSound();

        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Once a channel is created, its sound and importance cannot be changed. Each sound change
        // therefore builds a channel under a fresh id made from the current time in milliseconds.
        // The old channel is deleted first, so only one is listed.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        // Configure the notification channel.
        mChannel.setDescription(description);

        mChannel.enableLights(true);

        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.enableVibration(true);
        // The sound comes from the chosen selection, so the channel plays the picked tone.
        mChannel.setSound(defaultSoundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());

        return mChannel;
    }

    /**
     * Function is responsible for looping over all created holders and disposing of their observers.
     */
    private void cleanupHoldersListeners() {
        // The adapter is null if onCreate did not reach initRecyclerView.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);

                if (holder instanceof BaseRxViewHolder) {
                    ((BaseRxViewHolder) holder).dispose();
                }
            }
        }
    }

    /**
     * Function is responsible for looping over all created holders and stopping their ringtones.
     */
    private void stopAudioPlayers() {
        // This runs from onPause and after each sound pick. The null check covers a pause before
        // the adapter exists.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);

                if (holder instanceof PikudAorefSoundHolder) {
                    ((PikudAorefSoundHolder) holder).stopSound();
                }
            }
        }
    }

    /**
     * Function is responsible for sending the necessary analytics events for the screen view.
     */
    private void sendPageViewAnalytics() {
        PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("pikud_settings"));
    }
}
