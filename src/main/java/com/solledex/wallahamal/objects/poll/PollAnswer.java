/*
 * Holds one poll answer read from JSON by Gson: its text, vote count and id, plus a whole-number
 * percentage filled in by PollData.calcVotesPercentage. Equality and hashing cover all four
 * fields.
 */
package com.solledex.wallahamal.objects.poll;

import com.google.gson.annotations.SerializedName;

public class PollAnswer {
    @SerializedName("answer")
    private String answer;
    @SerializedName("votes")
    private int votes;
    @SerializedName("id")
    private int id;
    /**
     * Whole-number percentage of the poll's votes, assigned by PollData.calcVotesPercentage.
     */
    private int votesPercentage;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getVotes() {
        return votes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getVotesPercentage() {
        return votesPercentage;
    }

    public void setVotesPercentage(int votesPercentage) {
        this.votesPercentage = votesPercentage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PollAnswer answer1 = (PollAnswer) o;

        if (votes != answer1.votes)
            return false;
        if (id != answer1.id)
            return false;
        if (votesPercentage != answer1.votesPercentage)
            return false;
        // Text is compared last and null-safely, so two null answers count as equal.
        return answer != null ? answer.equals(answer1.answer) : answer1.answer == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiply-by-31 scheme, so equal
        // answers hash equally.
        int result = answer != null ? answer.hashCode() : 0;
        result = 31 * result + votes;
        result = 31 * result + id;
        result = 31 * result + votesPercentage;
        return result;
    }

    @Override
    public String toString() {
        // votesPercentage is left out of the text even though equals uses it.
        return "PollAnswer{" +
                "answer = '" + answer + '\'' +
                ",votes = '" + votes + '\'' +
                ",id = '" + id + '\'' +
                "}";
    }
}
