/*
 * Renders one poll in a list item: the question, one PollAnswerView row per answer, and a bottom
 * line with the end state, time left and participant count. A caller builds it with a PollActions
 * listener and then calls setPoll, which stores the poll and fills the three parts. Answered or
 * ended polls show results with the single leading answer highlighted. Open, unanswered polls let
 * the user tap a row, which highlights it and reports a PollUserAnswer to the listener.
 */
package com.solledex.wallahamal.ui.custom.poll;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import java.util.Locale;

public class PostPollView extends ConstraintLayout {


    @BindView(R.id.poll_question)
    public TextView pollQuestion;
    @BindView(R.id.poll_bottom_line)
    public TextView bottomLine;
    @BindView(R.id.poll_answers_container)
    public LinearLayout answersContainer;

    /**
     * Receives question taps and chosen answers. It is set only by the listener constructor and is
     * called without checks, so it must be non-null before setPoll.
     */
    private PostPollView.PollActions listener;
    /**
     * Poll from the last setPoll; every helper and the tap handlers read this field.
     */
    private PollData poll;

    public PostPollView(Context context, PostPollView.PollActions listener) {
        super(context, null);
        this.listener = listener;
        // Only this constructor inflates the item layout and binds the three fields.
        ButterKnife.bind(this, inflate(getContext(), R.layout.posts_list_poll_item, this));
    }

    public PostPollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostPollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires a LinearLayout parent. The 12dp top margin becomes pixels, for example
        // 24 px at a density of 2.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        params.setMargins(0, (int) px, 0, 0);
        setLayoutParams(params);
    }

    public void setPoll(PollData poll) {
        this.poll = poll;
        // Each step reads the stored poll, so the field is assigned first.
        setQuestion();
        setPollAnswers();
        setPollBottomLine();
    }

    private void setQuestion() {
        pollQuestion.setText(poll.getQuestion());
        pollQuestion.setOnClickListener(v -> listener.onQuestionClicked());
    }

    private void setPollBottomLine() {
        SpannableString spannableString;
        // There are three cases. An ended poll shows its ended text in bold plus the participants.
        // An open, answered poll shows the bold time left plus the participants. An open,
        // unanswered poll shows only the bold time left.
        if (poll.checkIfPollEnded()) {
            String participants = String.format(getContext().getString(R.string.poll_participants), poll.getTotal());
            String pollEnded = getContext().getString(R.string.poll_ended);
            String endedString = pollEnded + " - " + participants;
            spannableString = new SpannableString(endedString);
            SpannableUtils.setBold(spannableString, pollEnded);
        } else {
            // Fixed prefix plus the relative time left, which is empty when the end date cannot be
            // parsed.
            String pollRemainingTime = "מסתיים " + calcPollRemainingTime();
            if (poll.isUserAnsweredPoll()) {
                String participants = String.format(getContext().getString(R.string.poll_participants), poll.getTotal());
                String endedString = pollRemainingTime + " - " + participants;
                spannableString = new SpannableString(endedString);
                SpannableUtils.setBold(spannableString, pollRemainingTime);
            } else {
                spannableString = new SpannableString(pollRemainingTime);
                SpannableUtils.setBold(spannableString, pollRemainingTime);
            }
        }
        bottomLine.setText(spannableString);
    }

    private String calcPollRemainingTime() {
        long endDate = getPollEndTimestamp();

        String pollRemainingTime = "";
        // -1 marks an unparseable end date and leaves the text empty.
        if (endDate != -1) {
            pollRemainingTime = DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(endDate);
        }
        return pollRemainingTime;
    }

    private long getPollEndTimestamp() {
        long endDate;
        try {
            // Parses in the device's default locale and time zone. Text in any other pattern
            // raises ParseException and yields -1.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(fmt.parse(poll.getEndDate()));
            endDate = cal.getTimeInMillis();
        } catch (ParseException e) {
            endDate = -1;
        }
        return endDate;
    }

    private void setPollAnswers() {
        // Removes rows from an earlier setPoll, so a repeated call does not duplicate answers.
        answersContainer.removeAllViews();
        for (PollAnswer answer : poll.getAnswers()) {
            PollAnswerView pollAnswerView = new PollAnswerView(getContext());
            pollAnswerView.setAnswer(answer, answer.getVotesPercentage());

            boolean isLeadingAnswer = isLeadingAnswer(answer.getId());

            if (poll.isUserAnsweredPoll()) {
                pollAnswerView.setPollAnsweredState(isLeadingAnswer);
            } else if (poll.checkIfPollEnded()) {
                pollAnswerView.setPollAnsweredState(isLeadingAnswer);
            } else {
                pollAnswerView.setOnClickListener(v -> {
                    // Checked at tap time against the stored poll, so taps are ignored once it
                    // reports an answer.
                    if (poll.isUserAnsweredPoll()) {
                        return;
                    }
                    pollAnswerView.manageSelectedColors(true);

                    PollUserAnswer pollUserAnswer = new PollUserAnswer(poll.getId(), answer.getId());
                    onPollAnswered(pollUserAnswer);
                });
            }
            answersContainer.addView(pollAnswerView);
        }
    }

    private void onPollAnswered(PollUserAnswer pollUserAnswer) {
        listener.onPollAnswered(pollUserAnswer);
    }

    /**
     * Finds the highest percentage and the first answer holding it, then clears the winner if any
     * other answer ties. For example, 50/30/20 leads with the 50 answer, while 40/40/20 has no
     * leader. An empty list also returns false.
     */
    private boolean isLeadingAnswer(int answerId) {
        int highestVote = -1;
        int highestVoteAnswerId = -1;
        for (PollAnswer answer : poll.getAnswers()) {
            if (highestVote < answer.getVotesPercentage()) {
                highestVote = answer.getVotesPercentage();
                highestVoteAnswerId = answer.getId();
            }
        }
        for (PollAnswer answer : poll.getAnswers()) {
            if (highestVote == answer.getVotesPercentage() && highestVoteAnswerId != answer.getId()) {
                highestVoteAnswerId = -1;
            }
        }
        return (highestVoteAnswerId != -1 && highestVoteAnswerId == answerId);
    }

    /**
     * Host callbacks for a tap on the question and for the answer the user picked.
     */
    public interface PollActions {
        void onQuestionClicked();

        void onPollAnswered(PollUserAnswer pollUserAnswer);
    }
}
