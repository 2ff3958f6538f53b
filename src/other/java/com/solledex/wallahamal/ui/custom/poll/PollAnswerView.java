/*
 * Shows one poll answer as a row with its text, a progress bar and a rolling percentage, and
 * switches the row from the unanswered look to the results look. A caller builds it with the
 * one-argument constructor and then calls setAnswer. setAnswer stores the percentage in the
 * progress bar while the ticker still shows 0%. setPollAnsweredState later animates the
 * constraints to the answered layout and copies the stored progress into the ticker. It also
 * clears any selected highlight that manageSelectedColors set.
 */
package com.solledex.wallahamal.ui.custom.poll;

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
     * Id of the shown answer, written by setAnswer and returned by getPollAnswerId; it stays 0
     * until setAnswer runs.
     */
    private int answerId;

    public PollAnswerView(Context context) {
        this(context, null);
        // Only this constructor inflates the unanswered layout and binds the fields, because the
        // chained constructors inflate nothing. inflate returns this view as the root, so the
        // binding searches inside it.
        ButterKnife.bind(this, inflate(getContext(), R.layout.poll_answer_unanswered, this));
        // Gives the ticker the digit characters it scrolls through when its text changes.
        percentView.setCharacterLists(TickerUtils.provideNumberList());
    }

    public PollAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnswer(PollAnswer answer, int percent) {
        answerId = answer.getId();
        answerText.setText(answer.getAnswer());
        // The bar keeps the real value while the ticker starts at 0%, so setPollAnsweredState can
        // read it back. For example, 42 gives a bar at 42 with the text 0% until then.
        percentProgressBar.setProgress(percent);
        percentView.setText("0%");
    }

    public void updateAnswer(int percent) {
        percentProgressBar.setProgress(percent);
        percentView.setText(String.valueOf(percent) + "%");
    }

    public void setPollAnsweredState(boolean isLeadingAnswer) {
        manageSelectedColors(false);

        animateToAnsweredLayout();
        // Reads back the progress set by setAnswer or updateAnswer, so the ticker moves from 0% to
        // the stored value, for example 42%.
        percentView.setText(String.valueOf(percentProgressBar.getProgress()) + "%");

        if (isLeadingAnswer) {
            answerText.setTypeface(Typeface.DEFAULT_BOLD);
            answerText.setTextColor(ContextCompat.getColor(getContext(), R.color.systemRedText));
            percentView.setTypeface(Typeface.DEFAULT_BOLD);
            percentView.setTextColor(ContextCompat.getColor(getContext(), R.color.systemRedText));
        } else {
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
        //Apply the answered layout's constraints and animate the change
        ConstraintSet constraintSet = new ConstraintSet();
        // Loads only constraints from the answered layout, and applyTo matches them to rootView's
        // children by view id.
        constraintSet.clone(getContext(), R.layout.poll_answer_answered);

        AutoTransition transition = new AutoTransition();
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        transition.setDuration(900);
        constraintSet.applyTo(rootView);
        TransitionManager.beginDelayedTransition(rootView, transition);
    }
}
