/*
 * Binds one radio row for a GeneralNotificationSelection: its title, its checked mark, its enabled
 * look and its click. The checked mark comes from a subscription to the saved selection in the
 * pref manager. The stored integer is mapped to a Selection by ordinal, so the mark follows the
 * saved value for as long as the row stays bound. The item's State sets the radio's enabled flag,
 * the progress bar and an animated text colour. A click sends an analytics event and then calls
 * the listener, but only for a selection that differs from the saved one.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralNotificationMetadata;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.notifications.adapter.NotificationsAdapter;

public class GeneralNotificationHolder extends BaseRxViewHolder {

    @BindView(R.id.single_line_description)
    TextView description;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.radio_button)
    RadioButton radioButton;

    public GeneralNotificationHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(GeneralNotificationSelection notificationSelection, NotificationsAdapter.NotificationSelectionListener listener) {


        description.setText(notificationSelection.getTitle());
        description.setVisibility(View.VISIBLE);

        // Holders are recycled, so the subscription from the previous bind has to go. Without this
        // clear, an old subscription would keep setting this radio for the item bound before.
        compositeDisposable.clear();
        // The saved integer indexes Selection.values(), so it must be a valid ordinal between 0
        // and the number of constants minus one.
        compositeDisposable.add(ModuleExtentionsKt.getPrefManager()
                .getSavedGeneralNotificationSelectionObservable()
                .asObservable()
                .map(integer -> GeneralNotificationSelection.Selection.values()[integer])
                .subscribe(notificationSelection1 -> {
                    radioButton.setChecked(notificationSelection1 == notificationSelection.getSelection());
                }));

        handleState(notificationSelection.getState());

        // The listener is replaced on every bind, so a click always acts on the item bound at that
        // moment.
        itemView.setOnClickListener(v -> {

            // The analytics event goes out on every click, even when the saved selection is tapped
            // again.
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                    "GA_events",
                    new GeneralNotificationMetadata(notificationSelection.getSelection())
            ));

            // The listener fires only for a choice other than the saved one.
            if (!isSavedSelection(notificationSelection.getSelection())) {
                listener.onGeneralSelection(notificationSelection);
            }

        });
    }

    /**
     * Idle enables the radio and fades the text to its normal colour. Loading disables it and
     * shows the spinner. Disable disables it without a spinner. Both of the last two fade the text
     * to grey.
     */
    private void handleState(GeneralNotificationSelection.State state) {
        switch (state) {
            case Idle:
                radioButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                animationColorTextChange(true);
                break;
            case Loading:
                radioButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                animationColorTextChange(false);
                break;
            case Disable:
                radioButton.setEnabled(false);
                progressBar.setVisibility(View.GONE);
                animationColorTextChange(false);
                break;
        }
    }

    /**
     * The fade always starts from the opposite colour, so each bind plays a 250 ms fade even when
     * the state is unchanged. For example, rebinding an Idle row fades it from grey to normal
     * again.
     */
    private void animationColorTextChange(boolean isEnabled) {
        int fromColor;
        int toColor;

        if (isEnabled) {
            fromColor = ContextCompat.getColor(itemView.getContext(), R.color.systemGrayText);
            toColor = ContextCompat.getColor(itemView.getContext(), R.color.systemText);
        } else {
            fromColor = ContextCompat.getColor(itemView.getContext(), R.color.systemText);
            toColor = ContextCompat.getColor(itemView.getContext(), R.color.systemGrayText);
        }

        @SuppressLint("Recycle")
        ValueAnimator colorFade = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.setDuration(250);
        // ArgbEvaluator yields a packed ARGB Integer, so the cast to int is valid.
        colorFade.addUpdateListener(animator ->
                description.setTextColor((int) animator.getAnimatedValue()));

        colorFade.start();
    }

    /**
     * Reads the saved value at the moment of the click instead of relying on the observable.
     */
    private boolean isSavedSelection(GeneralNotificationSelection.Selection selection) {
        return ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == selection;
    }
}
