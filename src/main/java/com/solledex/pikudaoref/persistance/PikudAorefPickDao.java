/*
 * Declares Room access to the picks table as RxJava types. It covers insert-or-replace and delete
 * of a single pick keyed by city name, plus reads of all picks or of those matching a topic name.
 */
package com.solledex.pikudaoref.persistance;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solledex.pikudaoref.models.PikudAorefSearchItem;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface PikudAorefPickDao {

    /**
     * REPLACE overwrites any row that has the same city name instead of failing on the duplicate
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PikudAorefSearchItem pikudAorefSearchItem);

    @Delete()
    void delete(PikudAorefSearchItem pikudAorefSearchItem);

    @Query("SELECT * FROM " + PikudAorefSearchItem.TABLE_NAME)
    Flowable<List<PikudAorefSearchItem>> getPikudAorefPicksAsFlowable();

    /**
     * Runs the same query as the flowable above but emits once instead of observing later changes.
     */
    @Query("SELECT * FROM " + PikudAorefSearchItem.TABLE_NAME)
    Single<List<PikudAorefSearchItem>> getPikudAorefPicksAsSingle();

    @SuppressWarnings("unused")
    @Query("SELECT * FROM " + PikudAorefSearchItem.TABLE_NAME + " WHERE " + PikudAorefSearchItem.COLUMN_TOPIC_NAME + " = :topicName")
    Single<List<PikudAorefSearchItem>> getPikudAorefPicksByTopicName(String topicName);
}
