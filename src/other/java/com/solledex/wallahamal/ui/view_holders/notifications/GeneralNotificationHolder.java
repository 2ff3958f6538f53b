/*
 * Shows one general-notification option as a row with a radio button and keeps that button in step
 * with the saved selection. bind() sets the title, subscribes to the saved-selection stream,
 * applies the row's state and installs the click handler. The subscription goes into the shared
 * compositeDisposable of the base holder. handleState() drives enabling, the spinner and a 250 ms
 * text color fade. A click always logs an analytics event but reports a selection only when the
 * option differs from the one already saved.
 */
package com.solledex.wallahamal.ui.view_holders.notifications;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.GeneralNotificationMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui.adapters.NotificationsAdapter;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;

public class GeneralNotificationHolder extends BaseRxViewHolder {

    @BindView(R.id.single_line_description)
    TextView description;
    @BindView(R.id.radio_button)
    RadioButton radioButton;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public GeneralNotificationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every call adds a new subscription to compositeDisposable and replaces the click listener.
     */
    public void bind(GeneralNotificationSelection item, NotificationsAdapter.NotificationSelectionListener notificationSelectionListener) {
        description.setText(item.getTitle());
        description.setVisibility(View.VISIBLE);

        // The saved value is stored as an enum ordinal. For example, 1 maps to the second
        // Selection constant. A value outside the enum's range throws from the array index. The
        // button is checked only while the saved selection equals this item's selection.
        compositeDisposable.add(ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelectionObservable()
                .asObservable()
                .map(integer -> GeneralNotificationSelection.Selection.values()[integer])
                .subscribe(savedSelection -> radioButton.setChecked(savedSelection == item.getSelection())));

        handleState(item.getState());
        // The analytics event is sent on every click, including clicks on the option that is
        // already saved.
        itemView.setOnClickListener(v -> {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new GeneralNotificationMetadata(item.getSelection())));

            // Reads the saved value synchronously, so clicking the current choice does not trigger
            // a redundant change through the listener.
            if (!isSavedSelection(item.getSelection())) {
                notificationSelectionListener.onGeneralSelection(item);
            }
        });
    }

    /**
     * Idle enables the row with normal text color. Loading disables it, shows the spinner and
     * grays the text. Disable grays the row without a spinner.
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
     * true fades from gray to normal text color, and false fades the other way. The fade starts
     * from the opposite color on every call, even when the state is unchanged.
     */
    private void animationColorTextChange(boolean isEnabledTextColor) {
        int colorStart = isEnabledTextColor ? ContextCompat.getColor(itemView.getContext(), R.color.systemGrayText) : ContextCompat.getColor(itemView.getContext(), R.color.systemText);
        int colorEnd = isEnabledTextColor ? ContextCompat.getColor(itemView.getContext(), R.color.systemText) : ContextCompat.getColor(itemView.getContext(), R.color.systemGrayText);

        // ArgbEvaluator blends each color channel separately, so the midpoint of the fade is a
        // true color mix rather than an averaged int.
        final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorStart, colorEnd);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(250);
        animator.addUpdateListener(animation -> description.setTextColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Compares against the value saved in preferences now, not the one last emitted to the radio
     * button.
     */
    private boolean isSavedSelection(GeneralNotificationSelection.Selection selection) {
        return ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == selection;
    }
}
