/*
 * Fills one theme row. The theme's string resource becomes the label, and the radio button is
 * checked only when the theme equals the one saved in preferences. A click anywhere on the row
 * forwards the theme to the adapter's listener. The holder never changes the check itself, so a
 * new choice shows only when the row is bound again. The class also holds a state handler that
 * toggles the button, the progress bar and a fading label color, and a check against the saved
 * notification selection.
 */
package com.solledex.wallahamal.presentation.theme_selection.adapter.view_holders;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.ApplicationUtil;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.theme_selection.adapter.ThemeSelectionAdapter;

public class ThemeSelectionHolder extends BaseRxViewHolder {

    @BindView(R.id.single_line_description)
    TextView description;
    @BindView(R.id.radio_button)
    RadioButton radioButton;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public ThemeSelectionHolder(View itemView) {
        super(itemView);
        // Binds the three annotated fields from the row view; they stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

    public void bind(ApplicationUtil.Companion.Theme theme, ThemeSelectionAdapter.ThemeSelectionListener listener) {
        int descriptionResId = theme.getStringResId();
        String descriptionString = itemView.getContext().getResources().getString(descriptionResId);
        description.setText(descriptionString);
        description.setVisibility(View.VISIBLE);
        radioButton.setChecked(ModuleExtentionsKt.getPrefManager().getSavedTheme(itemView.getContext()) == theme);

        // The click listener is replaced on every bind, so a recycled row reports the theme of the
        // position it now shows.
        itemView.setOnClickListener(v -> listener.onThemeSelected(theme));
    }

    /**
     * Idle re-enables the button and fades the label to black. Loading and Disable both disable
     * the button and fade the label to the disabled color; they differ only in whether the
     * progress bar shows.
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

    private void animationColorTextChange(boolean enable) {
        int from;
        int to;
        if (enable) {
            from = ContextCompat.getColor(itemView.getContext(), R.color.profile_activity_disable);
            to = ContextCompat.getColor(itemView.getContext(), R.color.black);
        } else {
            from = ContextCompat.getColor(itemView.getContext(), R.color.black);
            to = ContextCompat.getColor(itemView.getContext(), R.color.profile_activity_disable);
        }

        // Interpolates the packed ARGB colors over 250 ms and writes each frame's color to the
        // label. The enable flag picks the direction: from the disabled color to black, or back.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setDuration(250);

        colorAnimation.addUpdateListener(animator -> description.setTextColor((int) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    private boolean isSavedSelection(GeneralNotificationSelection.Selection selection) {
        return ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == selection;
    }
}
