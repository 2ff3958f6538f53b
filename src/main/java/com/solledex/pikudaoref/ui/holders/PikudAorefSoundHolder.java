/*
 * Binds one alert-sound option row: its title, a radio button that follows the saved sound, and a
 * play/pause icon backed by a new audio player for that option's sound. Colors come from
 * overridable getters so the on-boarding dialog subclass can restyle the row. Each bind clears
 * earlier subscriptions and releases the previous player before making new ones, dispose() ends
 * both when the row is torn down, and stopSound() only pauses playback.
 */
package com.solledex.pikudaoref.ui.holders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.UiUtil;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefSoundMetadata;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;
import com.solledex.pikudaoref.ui.adapters.PikudAorefNotificationsAdapter;
import com.solledex.pikudaoref.utils.AudioPlayer;
import com.solledex.pikudaoref.utils.PrefManager;

public class PikudAorefSoundHolder extends BaseRxViewHolder {

    /**
     * Replaced on every bind, and the old one is released first so a recycled row does not keep
     * several players.
     */
    private AudioPlayer audioPlayer;
    //View items
    protected RelativeLayout rootView;
    protected AppCompatRadioButton radioButton;
    protected TextView description;
    private ProgressBar progressBar;
    private ImageView image;
    private boolean isOnBoarding;

    public PikudAorefSoundHolder(View view, boolean isOnBoarding) {
        super(view);

        rootView = (RelativeLayout) view.findViewById(R.id.notification_and_sound_background);
        description = (TextView) view.findViewById(R.id.single_line_description);
        radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        image = (ImageView) view.findViewById(R.id.image);
        this.isOnBoarding = isOnBoarding;
    }

    /**
     * Tint used for both the play and the pause icon.
     */
    protected int getCheckedColor() {
        return PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getPrimaryColor();
    }

    protected int getUncheckColor() {
        return Color.parseColor("#808080");
    }

    protected int getBackgroundColor() {
        return PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getHoldersBackgroundColor();
    }

    protected int getTextColor() {
        return PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getTextColor();
    }

    public void bind(PikudAorefSoundSelection soundSelection, PikudAorefNotificationsAdapter.AdapterSelectionListener mAdapterSelectionListener) {
        // On-boarding rows skip setTheme and keep the layout's background and text colors.
        if(!isOnBoarding) {
            setTheme();
        }

        description.setText(soundSelection.getTitle());
        description.setVisibility(View.VISIBLE);

        switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()) {
            case NEWS:
               // NEWS rows switch to the bold font, except rows of the dialog subclass.
               if(!(this instanceof PikudAorefDialogSoundHolder)) {
                   description.setTypeface(ResourcesCompat.getFont(itemView.getContext(), R.font.almoni_dl_aaa_bold));
               }
                break;
        }

        // Init radio button state
        compositeDisposable.clear();
        // The saved preference holds an index into Selection.values(); each emission is compared
        // with this row's option, so picking another sound unchecks this one.
        compositeDisposable.add(PrefManager.getInstance().getSavedPikudAorefSoundSelectionObservable().asObservable()
                .map(integer -> (PikudAorefSoundSelection.Selection.values()[integer]))
                .subscribe(selection -> {
                    radioButton.setChecked(selection == soundSelection.getSelection());
                }));

        //Init audio player
        initAudioPlayer(soundSelection.getSelection().getSound());

        // Notification is clicked - dispatch click event
        itemView.setOnClickListener(v -> {
            //Send click event
            PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new PikudAorefSoundMetadata(soundSelection.getSelection())));

            // The listener fires only for a sound other than the saved one.
            if (!isSavedSelection(soundSelection.getSelection())) {
                mAdapterSelectionListener.onSoundSelection(soundSelection);
            }
        });
    }

    protected void setTheme() {
        rootView.setBackgroundColor(getBackgroundColor());
        description.setTextColor(getTextColor());
    }

    private void initAudioPlayer(Uri sound) {
        // The spinner stays until the player reports that it is prepared, and then the icon is
        // shown in its place.
        progressBar.setVisibility(View.VISIBLE);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = new AudioPlayer(itemView.getContext());
        Drawable playDrawable = UiUtil.getTintedDrawable(itemView.getContext(), R.drawable.svg_sound, getCheckedColor());
        Drawable stopDrawable = UiUtil.getTintedDrawable(itemView.getContext(), R.drawable.svg_pause, getCheckedColor());
        audioPlayer.init(sound, 0).setPlayPauseView(image, playDrawable, stopDrawable, true).addOnPrepareListener(new AudioPlayer.AudioPlayerPrepareListener() {
            @Override
            public void prepare(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }
        }).start();

        // Set accessibility
        image.setContentDescription(itemView.getContext().getString(R.string.alt_audio_on));
    }

    /**
     * Check if changes made in user's sound selection
     * @param selection - new selection
     * @return true if same selection is chosen, otherwise false
     */
    private boolean isSavedSelection(PikudAorefSoundSelection.Selection selection) {
        // Reads the stored value directly rather than through the observable, so the click sees
        // the selection as it is at that moment.
        return PrefManager.getInstance().getSavedPikudAorefSoundSelection() == selection;
    }

    /**
     * Stop any playing audio player
     */
    public void stopSound() {
        // Does nothing before the first bind, when no player exists yet.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void dispose() {
        // Subscriptions end first, and then the player frees its resources.
        super.dispose();
        audioPlayer.release();
    }
}
