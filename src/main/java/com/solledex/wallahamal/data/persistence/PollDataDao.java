/*
 * Declares poll storage: a synchronous insert and a Flowable lookup by numeric id.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.objects.poll.PollData;

import io.reactivex.Flowable;

public interface PollDataDao {
    void insert(PollData pollData);

    Flowable<PollData> getPollWithId(int id);
}
