/*
 * A non-cancelable onboarding dialog first clears all alert topic subscriptions, then asks the
 * user to get alerts for all places, choose places, or turn them off, and to pick an alert sound.
 * setupDialog calls setContent, which finds the views, styles them for the hosting application,
 * preselects a radio button, fills the sound list and attaches listeners. userSelection is shared
 * by the radio group listener and the OK handler. Picking a sound rebuilds the notification
 * channel on Android O and later. The OK handler records the choice, stores the nudge time that
 * PikudAorefOnBoardingPromptDialog reads, and dismisses. Showing and dismissing post bus events.
 */
package com.solledex.pikudaoref.ui.onboarding;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.analytics.AnalyticsTagManagerCore;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.pikudaoref.HostingApplication;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefOnBoardingMetadata;
import com.solledex.pikudaoref.bus_events.PikudOnBoardingDismissEvent;
import com.solledex.pikudaoref.bus_events.PikudOnBoardingShowEvent;
import com.solledex.pikudaoref.models.NotificationItem;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;
import com.solledex.pikudaoref.ui.adapters.PikudAorefNotificationsAdapter;
import com.solledex.pikudaoref.ui.dialogs.BaseDialog;
import com.solledex.pikudaoref.ui.holders.PikudAorefSoundHolder;
import com.solledex.pikudaoref.utils.Nav;
import com.solledex.pikudaoref.utils.NotificationExecutor;
import com.solledex.pikudaoref.utils.PrefManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PikudAorefOnBoardingDialog extends BaseDialog {

    /**
     * These values must match the tags of the radio buttons, because the radio listener copies the
     * checked button's tag into userSelection and the OK handler switches on it.
     */
    private final String ALL = "ALL";
    private final String SELECT = "SELECT";
    private final String NOT_INTERESTED = "NOT_INTERESTED";

    private View headerContainer;
    private ImageView headerImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView endText;
    private Button okButton;
    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private PikudAorefNotificationsAdapter mAdapter;

    /**
     * Set first by setRadioButtonByApp and then by the radio listener. The OK handler reads it.
     */
    private String userSelection;

    public static PikudAorefOnBoardingDialog newInstance() {
        return new PikudAorefOnBoardingDialog();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        setLayout(R.layout.dialog_pikud_onboarding, true);
        // With cancel disabled, the OK handler is the exit this class provides, so a choice is
        // recorded whenever the dialog closes through it.
        setCancelable(false);
        // Subscriptions are cleared before anything is shown. In this class, only the ALL branch
        // of the OK handler registers topics again directly.
        unSubscribeAllTopics();
        setContent();
    }

    private void unSubscribeAllTopics() {
        NotificationExecutor.getInstance().unSubscribeAllTopics();
    }

    @Override
    protected void setContent() {
        // bindViews must run first because every later step uses its fields. setRadioButtonByApp
        // checks a button before bindClickListeners adds the change listener, so the initial check
        // does not fire the listener and sets userSelection directly instead.
        bindViews();
        setTheme();
        setRadioButtonByApp();
        initRecyclerView();
        bindClickListeners();
    }

    private void bindViews() {
        headerContainer = mDialog.findViewById(R.id.pikud_aoref_onboarding_header_container);
        headerImage = mDialog.findViewById(R.id.pikud_aoref_onboarding_header_image);
        titleText = mDialog.findViewById(R.id.pikud_aoref_onboarding_title);
        subtitleText = mDialog.findViewById(R.id.pikud_aoref_onboarding_subtitle);
        endText = mDialog.findViewById(R.id.pikud_aoref_onboarding_end_text);
        radioGroup = mDialog.findViewById(R.id.pikud_aoref_onboarding_radio_group);
        okButton = mDialog.findViewById(R.id.pikud_aoref_onboarding_ok_button);
        recyclerView = mDialog.findViewById(R.id.pikud_aoref_onboarding_sound_recycler_view);
    }

    private void setTheme() {

        HostingApplication application = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication();

        int mainColor = getResources().getColor(R.color.colorPrimary);

        headerContainer.setBackgroundColor(mainColor);
        titleText.setTextColor(mainColor);
        okButton.setBackgroundColor(mainColor);


        // Only NEWS and HAMAL change the header image. NEWS also loads fonts.
        switch (application) {
            case NEWS:
                headerImage.setImageResource(R.drawable.svg_logo_walla_news);

                // The colors are already applied, so without a context only the fonts are skipped.
                if (getContext() == null) {
                    return;
                }

                // Loading Font Face
                Typeface normalFont = ResourcesCompat.getFont(getContext(), R.font.almoni_dl_aaa_regular);
                Typeface boldFont = ResourcesCompat.getFont(getContext(), R.font.almoni_dl_aaa_bold);
                titleText.setTypeface(boldFont);
                subtitleText.setTypeface(normalFont);
                endText.setTypeface(normalFont);
                okButton.setTypeface(boldFont);
                setRadioButtonFont(normalFont);
                break;
            case HAMAL:
                headerImage.setImageResource(R.drawable.svg_logo_hamal);
                break;
        }
    }

    private void setRadioButtonFont(Typeface font) {
        // Only RadioButton children get the font, so other views inside the group are left alone.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setTypeface(font);
            }
        }
    }

    private void setRadioButtonByApp() {

        HostingApplication application = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication();

        // HAMAL starts on "all places" with the OK label, and NEWS starts on "select" with the
        // continue label. Any other hosting application throws, so setup fails for it.
        switch (application) {
            case HAMAL:
                RadioButton rb1 = mDialog.findViewById(R.id.pikud_aoref_onboarding_radio_button_all);
                rb1.setChecked(true);
                okButton.setText(getResources().getString(R.string.pikud_aoref_ok));
                userSelection = ALL;
                break;

            case NEWS:
                RadioButton rb2 = mDialog.findViewById(R.id.pikud_aoref_onboarding_radio_button_select);
                rb2.setChecked(true);
                okButton.setText(getResources().getString(R.string.continue_));
                userSelection = SELECT;
                break;

            default:
                throw new IllegalStateException();
        }

    }

    private void initRecyclerView() {
        List<NotificationItem> items = buildAdapterItems();
        // Only sound selection is handled. Notification selection events are ignored in this
        // dialog.
        mAdapter = new PikudAorefNotificationsAdapter(items, new PikudAorefNotificationsAdapter.AdapterSelectionListener() {
            @Override
            public void onSoundSelection(PikudAorefSoundSelection selection) {

                // Notification channels exist only from API 26. On older versions only the
                // preference below is saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) mDialog.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        NotificationChannel channel = createNotificationChannel(notificationManager, selection);
                        notificationManager.createNotificationChannel(channel);
                        // The id is stored so that the next sound change deletes this channel
                        // before it creates a new one.
                        PrefManager.getInstance().setString("pikud_channel_id", channel.getId());
                    }
                }

                PrefManager.getInstance().setSavedPikudAorefSoundSelection(selection.getSelection());
                // Stops any sound preview once a choice is made.
                stopAudioPlayers();
            }

            @Override
            public void onNotificationSelection(PikudAorefNotificationSelection selection) {

            }
        }, true);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mDialog.getContext()));
    }

    /**
     * Android fixes a channel's sound once the channel has been created, so a new sound needs a
     * new channel. The old id stored in preferences is deleted, and the new id appends the current
     * time in milliseconds to the prefix; for example, 123456 ms gives "9999_123456".
     */
    private NotificationChannel createNotificationChannel(NotificationManager notificationManager, PikudAorefSoundSelection selection) {

        // delete old generated channel
        notificationManager.deleteNotificationChannel(PrefManager.getInstance().getString("pikud_channel_id", "9999"));

        // create new channel
        String channelId = "9999_" + new Date().getTime();
        String channelName = getResources().getString(R.string.channel_pikud_title);
        String description = getResources().getString(R.string.channel_pikud_description);
        Uri sound = selection.getSelection().getSound();

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.enableVibration(true);

        // The sound plays as a notification with speech content type. The alert is high
        // importance, with red lights, a badge and vibration.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
        channel.setSound(sound, audioAttributes);

        return channel;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. The instanceof
     * check skips those rows as well as the title and divider rows, so only visible sound rows are
     * stopped.
     */
    private void stopAudioPlayers() {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof PikudAorefSoundHolder) {
                    ((PikudAorefSoundHolder) holder).stopSound();
                }
            }
        }
    }

    /**
     * The six items are: title, divider, Basic sound, divider, TzevaAdom sound, divider. The sound
     * rows are PikudAorefSoundSelection items placed in the same NotificationItem list.
     */
    private List<NotificationItem> buildAdapterItems() {
        List<NotificationItem> list = new ArrayList<>();

        // Screen info data hardcoded: 11 is a title row, 15 a divider row
        list.add(new NotificationItem(11, getString(R.string.pikud_aoref_notifications_activity_choose_sound)));
        list.add(new NotificationItem(15, null));
        list.add(new PikudAorefSoundSelection(mDialog.getContext(), PikudAorefSoundSelection.Selection.Basic));
        list.add(new NotificationItem(15, null));
        list.add(new PikudAorefSoundSelection(mDialog.getContext(), PikudAorefSoundSelection.Selection.TzevaAdom));
        list.add(new NotificationItem(15, null));
        return list;
    }

    private void bindClickListeners() {

        // The new value comes from the checked button's tag, so each button in the layout needs
        // one of the three tag strings.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = mDialog.findViewById(checkedId);
            userSelection = (String) radioButton.getTag();
            // SELECT shows the continue label because a place chooser follows. ALL and
            // NOT_INTERESTED show OK.
            okButton.setText((userSelection.equals(SELECT) ? getResources().getString(R.string.continue_) : getResources().getString(R.string.pikud_aoref_ok)));
        });


        AnalyticsTagManagerCore analyticsTagManagerCore = PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore();

        // Each choice sends its own analytics label. After the switch, every path stores the nudge
        // timestamp and dismisses.
        okButton.setOnClickListener(v -> {
            switch (userSelection) {
                case ALL:
                    analyticsTagManagerCore.sendEvent(new GeneralEvent("GA_events", new PikudAorefOnBoardingMetadata("all_places")));
                    // Registers for all places right away and confirms with a toast.
                    NotificationExecutor.getInstance().execute(PikudAorefNotificationSelection.Selection.All);
                    Toast.makeText(getContext(), R.string.pikud_aoref_on_boarding_dialog_registered, Toast.LENGTH_SHORT).show();
                    break;

                case SELECT:
                    analyticsTagManagerCore.sendEvent(new GeneralEvent("GA_events", new PikudAorefOnBoardingMetadata("choose_places")));
                    // Opens the place chooser, which handles registration for the selected places.
                    Nav.openPikudAorefChooserActivity(getContext(), true);
                    break;

                case NOT_INTERESTED:
                    analyticsTagManagerCore.sendEvent(new GeneralEvent("GA_events", new PikudAorefOnBoardingMetadata("off")));
                    break;
            }

            // PikudAorefOnBoardingPromptDialog reads this key and waits ten days from this time
            // before prompting again.
            PrefManager.getInstance().setLong("pikud_onboarding_last_nudge_timestamp_v2", System.currentTimeMillis());
            dismiss();
        });
    }

    @Override
    public void show(FragmentManager manager) {
        super.show(manager);
        // Listeners learn that the onboarding dialog is visible; the matching dismiss event is
        // posted in onDismiss.
        EventBus.getDefault().post(new PikudOnBoardingShowEvent());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new PikudOnBoardingDismissEvent());
    }
}
