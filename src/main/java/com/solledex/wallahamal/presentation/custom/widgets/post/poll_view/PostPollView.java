/*
 * Renders a poll inside a post: the question, one PollAnswerView per answer, and a bottom line
 * with the end time or ended state plus the participant count. setPoll stores the poll and then
 * fills the three parts from it; each helper reads the stored poll, so they only work after that
 * assignment. Taps on the question, and on answers of an open, unanswered poll, go to the
 * PollActions listener given at construction. Answers of a poll that has ended or that the user
 * answered are drawn in the answered state, with a single leading answer highlighted.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.poll_view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.SpannableUtils;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.poll.PollAnswer;
import com.solledex.wallahamal.objects.poll.PollData;
import com.solledex.wallahamal.objects.poll.PollUserAnswer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PostPollView extends ConstraintLayout {

    private PollData poll;

    @BindView(R.id.poll_question)
    public TextView pollQuestion;

    @BindView(R.id.poll_bottom_line)
    public TextView bottomLine;

    @BindView(R.id.poll_answers_container)
    public LinearLayout answersContainer;

    /**
     * Receives question taps and chosen answers. Only the listener constructor sets it, so views
     * built through the other constructors have none.
     */
    private PollActions listener;

    /**
     * @param context The {@link Context}.
     * @param listener The {@link PollActions} implementation.
     */
    public PostPollView(Context context, PollActions listener) {
        super(context, null);
        this.listener = listener;
        ButterKnife.bind(this, inflate(getContext(), R.layout.posts_list_poll_item, this));
    }

    /**
     * @param context The {@link Context}.
     * @param attrs   The attributes of the AttributeSet.
     */
    public PostPollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostPollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Manually sets a top margin
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // The cast assumes a LinearLayout parent; any other parent's parameters raise
        // ClassCastException. The margin is set here because layout parameters exist only once the
        // view sits in a parent.
        params.setMargins(0, (int) UiUtil.convertDpToPixels(getContext(), 12), 0, 0);
        setLayoutParams(params);
    }

    public void setPoll(PollData poll) {
        this.poll = poll;
        setQuestion();
        setPollAnswers();
        setPollBottomLine();
    }

    private void setQuestion() {
        pollQuestion.setText(poll.getQuestion());
        pollQuestion.setOnClickListener(view -> {
            listener.onQuestionClicked();
        });
    }

    private void setPollBottomLine() {
        SpannableString spannableString;
        String totalPollPartsSpan;
        // There are three cases. An ended poll shows "<ended> - <participants>" with the ended
        // text bold. An open, answered poll shows "<end time> - <participants>" with the time
        // bold. An open, unanswered poll shows only the end time, all bold, so the count appears
        // only after answering or after the end.
        if (poll.checkIfPollEnded()) {
            totalPollPartsSpan = String.format(getContext().getString(R.string.poll_participants), poll.getTotal());
            String pollFinishedText = getContext().getString(R.string.poll_ended);
            String bottomText = pollFinishedText + " - " + totalPollPartsSpan;
            spannableString = new SpannableString(bottomText);
            SpannableUtils.setBold(spannableString, pollFinishedText);
        } else {
            // The time text is a fixed Hebrew prefix plus the relative span. If the end date
            // cannot be parsed, the span is empty and only the prefix and a space remain.
            String remainingTimeSpan = "מסתיים " + calcPollRemainingTime();
            if (poll.isUserAnsweredPoll()) {
                String bottomText;
                totalPollPartsSpan = String.format(getContext().getString(R.string.poll_participants), poll.getTotal());
                bottomText = remainingTimeSpan + " - " + totalPollPartsSpan;
                spannableString = new SpannableString(bottomText);
                SpannableUtils.setBold(spannableString, remainingTimeSpan);
            } else {
                spannableString = new SpannableString(remainingTimeSpan);
                SpannableUtils.setBold(spannableString, remainingTimeSpan);
            }
        }
        bottomLine.setText(spannableString);
    }

    private String calcPollRemainingTime() {
        long endTime = getPollEndTimestamp();
        String timeRemain = "";
        // -1 marks an end date that failed to parse.
        if (endTime != -1) {
            timeRemain = DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(endTime);
        }
        return timeRemain;
    }

    private long getPollEndTimestamp() {
        // The server string is read in the device's default time zone. A parse failure yields -1
        // instead of an exception.
        SimpleDateFormat serverDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        try {
            Calendar calendar = Calendar.getInstance();
            date = serverDateFormatter.parse(poll.getEndDate());
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            return -1;
        }
    }

    private void setPollAnswers() {
        // Old answer views are removed, so calling setPoll again replaces the answers rather than
        // appending them.
        answersContainer.removeAllViews();
        for (final PollAnswer answer : poll.getAnswers()) {
            PollAnswerView pollAnswerView = new PollAnswerView(getContext());
            pollAnswerView.setAnswer(answer, answer.getVotesPercentage());
            boolean isLeadingAnswer = isLeadingAnswer((answer.getId()));
            if (poll.isUserAnsweredPoll()) {
                pollAnswerView.setPollAnsweredState(isLeadingAnswer);
            } else {
                if (poll.checkIfPollEnded()) {
                    pollAnswerView.setPollAnsweredState(isLeadingAnswer);
                } else {
                    pollAnswerView.setOnClickListener(clicked -> {
                        // The check runs at click time on the stored poll, so clicks keep reaching
                        // the listener until that poll reports an answer. Each such click also
                        // marks this answer as selected.
                        if (!poll.isUserAnsweredPoll()) {
                            pollAnswerView.manageSelectedColors(true);
                            PollUserAnswer userAnswer = new PollUserAnswer(poll.getId(), answer.getId());
                            onPollAnswered(userAnswer);
                        }
                    });
                }
            }
            answersContainer.addView(pollAnswerView);
        }
    }

    private void onPollAnswered(PollUserAnswer pollUserAnswer) {
        listener.onPollAnswered(pollUserAnswer);
    }

    private boolean isLeadingAnswer(final int answerId) {
        // Starting at -1 lets any percentage, zero included, beat it, and an empty answer list
        // yields no leader. The strict comparison keeps the first of several equal maxima.
        int highestAnswerPercentage = -1;
        int highestAnswerId = -1;
        for (PollAnswer answer : poll.getAnswers()) {
            if (highestAnswerPercentage < answer.getVotesPercentage()) {
                highestAnswerPercentage = answer.getVotesPercentage();
                highestAnswerId = answer.getId();
            }
        }

        // A tie for the highest percentage means there is no leading answer
        for (PollAnswer answer : poll.getAnswers()) {
            // Example: 50, 30, 20 for ids 1, 2, 3 picks id 1, and only it leads. With 40, 40, 20
            // the first pass picks the first 40; the second 40 has another id, so the leader
            // resets to -1 and no answer is bold.
            if (highestAnswerPercentage == answer.getVotesPercentage() && highestAnswerId != answer.getId()) {
                highestAnswerId = -1;
            }
        }
        return highestAnswerId != -1 && highestAnswerId == answerId;
    }

    /**
     * Communication interface for this view.
     */
    public interface PollActions {
        /**
         * Called when the question text is tapped.
         */
        void onQuestionClicked();

        /**
         * Called with the poll id and the tapped answer's id when an answer is tapped while the
         * poll is open and still unanswered.
         */
        void onPollAnswered(PollUserAnswer userAnswer);
    }
}
