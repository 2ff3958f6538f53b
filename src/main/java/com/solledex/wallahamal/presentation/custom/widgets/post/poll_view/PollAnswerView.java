/*
 * Shows one poll answer as a text, a progress bar and an animated percentage counter. It has two
 * looks: an unanswered one, inflated first, and an answered one reached by animating to the
 * constraints of a second layout. From setAnswer onward the progress bar holds the answer's
 * percentage, and setPollAnsweredState reads it back to fill the counter, so setAnswer has to come
 * first. Selection state on the background and the text marks the answer the user tapped.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.poll_view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.poll.PollAnswer;

/**
 * View of a single answer inside a poll post.
 */
public class PollAnswerView extends ConstraintLayout {
    @BindView(R.id.root)
    public ConstraintLayout rootView;

    @BindView(R.id.answer_text)
    public TextView answerText;

    @BindView(R.id.answer_percent)
    public TickerView percentView;

    @BindView(R.id.progress_bar)
    public ProgressBar percentProgressBar;

    @BindView(R.id.background)
    public FrameLayout background;

    /**
     * Id of the shown answer, set by setAnswer and returned by getPollAnswerId; zero before
     * setAnswer runs.
     */
    private int answerId;

    /**
     * @param context The {@link Context}.
     */
    public PollAnswerView(Context context) {
        // Only this constructor inflates and binds, so the bound fields are set only for views
        // built in code with a lone context.
        this(context, null);
        ButterKnife.bind(this, inflate(getContext(), R.layout.poll_answer_unanswered, this));
        // The ticker needs a character list to animate between characters; the number list
        // supplies the digits.
        percentView.setCharacterLists(TickerUtils.provideNumberList());
    }

    /**
     * @param context The {@link Context}.
     * @param attrs   The attributes of the AttributeSet.
     */
    public PollAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnswer(PollAnswer answer, int votesPercentage) {
        answerId = answer.getId();
        answerText.setText(answer.getAnswer());
        percentProgressBar.setProgress(votesPercentage);
        // The counter starts at 0% while the bar already shows the real value. For 42 the bar sits
        // at 42 and the text reads 0% until updateAnswer or setPollAnsweredState sets 42%.
        percentView.setText("0%");
    }

    public void updateAnswer(int votesPercentage) {
        percentProgressBar.setProgress(votesPercentage);
        percentView.setText(String.valueOf(votesPercentage) + "%");
    }

    public void setPollAnsweredState(boolean isLeadingAnswer) {
        // Selection is cleared first, so a tapped answer loses its highlight once results are
        // shown.
        manageSelectedColors(false);
        animateToAnsweredLayout();
        percentView.setText(String.valueOf(percentProgressBar.getProgress()) + "%");
        if (isLeadingAnswer) {
            answerText.setTypeface(Typeface.DEFAULT_BOLD);
            answerText.setTextColor(ContextCompat.getColor(getContext(), R.color.systemRedText));

            percentView.setTypeface(Typeface.DEFAULT_BOLD);
            percentView.setTextColor(ContextCompat.getColor(getContext(), R.color.systemRedText));
        } else {
            // Passing null resets the typeface, undoing bold left from an earlier leading state on
            // the same view.
            answerText.setTypeface(null);
            answerText.setTextColor(ContextCompat.getColor(getContext(), R.color.systemText));

            percentView.setTypeface(null);
            percentView.setTextColor(ContextCompat.getColor(getContext(), R.color.systemText));
        }
    }


    public int getPollAnswerId() {
        return answerId;
    }

    public void manageSelectedColors(boolean selected) {
        background.setSelected(selected);
        answerText.setSelected(selected);
    }

    private void animateToAnsweredLayout() {
        ConstraintSet set = new ConstraintSet();
        // Only the constraints are copied from the answered layout; the child views stay the ones
        // inflated from the unanswered layout. The change is set up as a 900 ms transition on
        // rootView with an accelerate-decelerate curve.
        set.clone(getContext(), R.layout.poll_answer_answered);

        AutoTransition transition = new AutoTransition();
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        transition.setDuration(900);
        set.applyTo(rootView);
        TransitionManager.beginDelayedTransition(rootView, transition);
    }
}
