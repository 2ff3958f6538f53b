/*
 * Declares insert, delete-before-timestamp and lookup-by-id operations over PollUserAnswer
 * records; the lookup returns a Single list.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.objects.poll.PollUserAnswer;

import io.reactivex.Single;

import java.util.List;

public interface PollUserAnswersDao {

    void insert(PollUserAnswer poll);

    int deletePollOlderFromTimestamp(long timeInMills);

    Single<List<PollUserAnswer>> getPollAnswerWithId(int id);

}
