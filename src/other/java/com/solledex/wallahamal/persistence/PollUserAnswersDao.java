/*
 * Declares storage for a user's poll answers: an insert, a Single list lookup by id, and a
 * deletion keyed on a timestamp that returns an int.
 */
package com.solledex.wallahamal.persistence;

import com.solledex.wallahamal.objects.poll.PollUserAnswer;

import io.reactivex.Single;

import java.util.List;

public interface PollUserAnswersDao {
    void insert(PollUserAnswer pollUserAnswer);

    Single<List<PollUserAnswer>> getPollAnswerWithId(int id);

    int deletePollOlderFromTimestamp(long timestamp);
}
