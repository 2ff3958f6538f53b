/*
 * Declares the persistence contract for Writer objects: synchronous insert and delete, a list
 * query offered both as a Flowable stream and as a one-shot Single, and a count by uid.
 */
package com.solledex.wallahamal.persistence;

import com.solledex.wallahamal.objects.Writer;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface WriterDao {

    void insert(Writer writer);

    void delete(Writer writer);

    Flowable<List<Writer>> getBlockedWritersFlowable();

    Single<List<Writer>> getBlockedWriters();

    Single<Integer> getNumberOfWritersWithUid(String uid);
}
