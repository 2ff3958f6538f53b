/*
 * Fills one theme row. It shows the theme's name from resources, checks the radio button when the
 * theme matches the one saved in preferences, and sends taps on the whole row to the listener.
 * handleState and animationColorTextChange switch the row between an enabled and a disabled look,
 * fading the text color over 250 ms.
 */
package com.solledex.wallahamal.ui_new.adapters.theme_selection;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.utils.ApplicationUtil;

public class ThemeSelectionHolder extends BaseRxViewHolder {

    @BindView(R.id.single_line_description)
    TextView description;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.radio_button)
    RadioButton radioButton;

    public ThemeSelectionHolder(View itemView) {
        super(itemView);
        // Fills the annotated fields from itemView, so they are set before bind or handleState
        // touch them.
        ButterKnife.bind(this, itemView);
    }

    public void bind(ApplicationUtil.Companion.Theme theme, ThemeSelectionAdapter.ThemeSelectionListener listener) {
        final int stringResId = theme.getStringResId();
        final Resources resources = itemView.getContext().getResources();
        String string = resources.getString(stringResId);
        description.setText(string);
        description.setVisibility(View.VISIBLE);
        // The saved theme is read from preferences on every bind, so rebinding after a change
        // moves the check mark.
        ApplicationUtil.Companion.Theme savedTheme = ModuleExtentionsKt.getPrefManager().getSavedTheme(itemView.getContext());
        // Compared with ==, so the row is checked only when the saved value is this same theme
        // object.
        radioButton.setChecked(savedTheme == theme);
        // Setting the listener again on each bind makes a recycled row report its current theme,
        // not an earlier one.
        itemView.setOnClickListener(view -> listener.onThemeSelected(theme));
    }

    /**
     * Idle enables the button, hides the progress bar and fades the text to black. Loading and
     * Disable both disable the button and fade the text out. Only Loading shows the progress bar.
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
     * The animation always starts from a fixed color, not the text's current one. So with isIdle
     * false the text jumps to black and then fades to the disabled color.
     */
    private void animationColorTextChange(boolean isIdle) {
        int startColor;
        int endColor;
        if (isIdle) {
            startColor = ContextCompat.getColor(itemView.getContext(), R.color.profile_activity_disable);
            endColor = ContextCompat.getColor(itemView.getContext(), R.color.black); // specify the end color
        } else {
            startColor = ContextCompat.getColor(itemView.getContext(), R.color.black); // specify the start color
            endColor = ContextCompat.getColor(itemView.getContext(), R.color.profile_activity_disable);
        }
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setDuration(250);
        // Each frame applies the ARGB value that ArgbEvaluator interpolates between the two
        // colors.
        colorAnimation.addUpdateListener(animation -> description.setTextColor((int) animation.getAnimatedValue()));
        colorAnimation.start();
    }

    private boolean isSavedSelection(GeneralNotificationSelection.Selection model) {
        // Identity comparison between the given selection and the one stored in preferences.
        return ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection() == model;
    }
}
