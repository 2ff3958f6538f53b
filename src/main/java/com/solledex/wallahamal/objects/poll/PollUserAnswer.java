/*
 * Records which answer the user chose in which poll and when, with table and column names for
 * those three values.
 */
package com.solledex.wallahamal.objects.poll;

public class PollUserAnswer {
    public static final String TABLE_NAME = "user_answered_polls";
    public static final String COLUMN_POLL_ID = "id";
    public static final String COLUMN_POLL_ANSWER_ID = "answerId";
    public static final String COLUMN_ANSWER_TIMESTAMP = "answerTimestamp";

    private int pollId;
    private int answerId;
    private long timestamp;

    public PollUserAnswer(int pollId, int answerId) {
        this.pollId = pollId;
        this.answerId = answerId;
        // Stamped with the creation time in epoch milliseconds; setTimestamp can replace it with
        // another moment.
        this.timestamp = System.currentTimeMillis();
    }

    public int getPollId() {
        return pollId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PollUserAnswer that = (PollUserAnswer) o;

        if (pollId != that.pollId)
            return false;
        if (answerId != that.answerId)
            return false;
        // The timestamp is part of equality, so the same choice recorded at two moments gives
        // unequal objects.
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = pollId;
        result = 31 * result + answerId;
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
