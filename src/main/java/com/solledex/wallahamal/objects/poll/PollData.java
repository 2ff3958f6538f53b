/*
 * Models a poll read from JSON by Gson (end date text, vote total, question and answers) plus a
 * local id and the user's own answer, which carry no serialized keys. calcVotesPercentage turns
 * each answer's votes into whole-number percentages and writes them back into the PollAnswer
 * objects. checkIfPollEnded compares the parsed end date with the current time, and
 * isUserAnsweredPoll tests whether a PollUserAnswer has been attached. The constants name a table
 * and its columns.
 */
package com.solledex.wallahamal.objects.poll;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PollData {
    public static final String TABLE_NAME = "poll_data";
    public static final String COLUMN_POLL_ID = "id";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_TOTAL = "total";
    public static final String COLUMN_QUESTIONS = "question";
    public static final String COLUMN_ANSWERS = "answers";

    @SerializedName("end_date")
    private String endDate;
    @SerializedName("total")
    private int total;
    @SerializedName("question")
    private String question;
    @SerializedName("answers")
    private List<PollAnswer> answers;

    /**
     * Null until a PollUserAnswer is attached; isUserAnsweredPoll relies on that.
     */
    private PollUserAnswer pollUserAnswer;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswers(List<PollAnswer> answers) {
        this.answers = answers;
    }

    public List<PollAnswer> getAnswers() {
        return answers;
    }

    public PollUserAnswer getPollUserAnswer() {
        return pollUserAnswer;
    }

    public void setPollUserAnswer(PollUserAnswer pollUserAnswer) {
        this.pollUserAnswer = pollUserAnswer;
    }

    /**
     * Uses largest-remainder rounding: it floors every exact percentage, then gives the points
     * still missing from 100 to the answers with the largest fractional parts, one point each.
     * Example with votes 2, 1, 4 and total 7: the exact values 28.57, 14.29 and 57.14 floor to 28,
     * 14 and 57, which sum to 99, so the difference is 1. The largest fraction, .57, belongs to
     * the first answer, so the results are 29, 14 and 57. Reads answers and total, so both must be
     * set first.
     */
    public void calcVotesPercentage() {
        List<Pair<Integer, Double>> percentages = new LinkedList<>();
        double flooredSum = 0;
        for (int i = 0; i < answers.size(); i++) {
            double exact = (double) answers.get(i).getVotes() / total * 100.0;
            // Each pair keeps the answer's index, so results can be written back to the right
            // answer after the list is re-sorted.
            percentages.add(new Pair<>(i, exact));
        }
        for (Pair<Integer, Double> p : percentages) {
            flooredSum += Math.floor(p.second);
        }
        double difference = 100.0 - flooredSum;
        //sort by the fractional part, largest first
        Collections.sort(percentages, (o1, o2) -> Double.compare(o2.second - (int) (double) o2.second, o1.second - (int) (double) o1.second));
        for (Pair<Integer, Double> p : percentages) {
            int votesPercentage = (int) Math.floor(p.second);
            if (difference > 0) {
                // add one 1% to always guarantee the sum will be 100
                votesPercentage += 1;
                difference--;
            }
            answers.get(p.first).setVotesPercentage(votesPercentage);
        }
    }

    public boolean isUserAnsweredPoll() {
        return pollUserAnswer != null;
    }

    /**
     * Returns true only once the current time is strictly after endDate, read as yyyy-MM-dd
     * HH:mm:ss in the device's default locale and time zone.
     */
    public boolean checkIfPollEnded() {
        Calendar pollEndDate = null;
        try {
            pollEndDate = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            pollEndDate.setTime(dateFormat.parse(endDate));
        } catch (Exception e) {
            pollEndDate = null;
        }
        if (pollEndDate == null) {
            //if no end time, for what ever reason - show as still live
            return false;
        }
        return Calendar.getInstance().after(pollEndDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PollData pollData1 = (PollData) o;

        if (id != pollData1.id)
            return false;
        if (total != pollData1.total)
            return false;
        if (endDate != null ? !endDate.equals(pollData1.endDate) : pollData1.endDate != null)
            return false;
        if (question != null ? !question.equals(pollData1.question) : pollData1.question != null)
            return false;
        if (answers != null ? !answers.equals(pollData1.answers) : pollData1.answers != null)
            return false;
        // The user's answer takes part in equality, though toString leaves it and id out.
        return pollUserAnswer != null ? pollUserAnswer.equals(pollData1.pollUserAnswer) : pollData1.pollUserAnswer == null;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + total;
        result = 31 * result + (question != null ? question.hashCode() : 0);
        result = 31 * result + (answers != null ? answers.hashCode() : 0);
        result = 31 * result + (pollUserAnswer != null ? pollUserAnswer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PollData{" +
                "end_date = '" + endDate + '\'' +
                ",total = '" + total + '\'' +
                ",question = '" + question + '\'' +
                ",answers = '" + answers + '\'' +
                "}";
    }
}
