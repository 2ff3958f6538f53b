/*
 * Declares synchronous insert and delete of Writer records, a Single count by uid, and two reads:
 * a Single snapshot and a Flowable stream.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.objects.Writer;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface WriterDao {

    void insert(Writer writer);

    void delete(Writer writer);

    Single<List<Writer>> getBlockedWriters();

    Single<Integer> getNumberOfWritersWithUid(String uid);

    Flowable<List<Writer>> getBlockedWritersFlowable();
}
