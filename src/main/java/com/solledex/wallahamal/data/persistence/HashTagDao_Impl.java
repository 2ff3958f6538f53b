/*
 * Implements HashTagDao on a Room database, mapping HashTagRoomEntity objects to rows of the
 * hashtags table. The constructor builds one insertion adapter and two reusable delete statements,
 * all tied to the database held in __db. Each write method returns a Completable whose callable
 * runs only on subscription. Its work runs inside a transaction that commits only if the statement
 * finishes without throwing. Reads go through a Flowable that re-runs the SELECT whenever Room
 * reports the hashtags table changed, turning each cursor row back into an entity.
 */
package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.data.entities.HashTagRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HashTagDao_Impl implements HashTagDao {
    private final RoomDatabase __db;
    // Binds entity fields to the seven placeholders of the INSERT; it is created once and reused
    // for every insert call.
    private final EntityInsertionAdapter<HashTagRoomEntity> __insertionAdapterOfHashTagRoomEntity;
    // Shared statements are compiled once and handed out through acquire and release, so every
    // acquire must be paired with a release.
    private final SharedSQLiteStatement __preparedStmtOfRemoveHashTag;
    private final SharedSQLiteStatement __preparedStmtOfClearHashTags;

    public HashTagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHashTagRoomEntity = new EntityInsertionAdapter<HashTagRoomEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an entity that conflicts with an existing row on a unique or
                // primary key overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `hashtags` (`hashtag_fire_base_key`,`hashtag_uid`,`hashtag_timestamp`,`hashtag_name`,`hashtag_counter`,`hashtag_imageUrl`,`hashtag_hotHashTag`) VALUES (?,?,?,?,?,?,?)";
            }

            // Placeholder positions follow the column list above: 1 key, 2 uid, 3 timestamp, 4
            // name, 5 counter, 6 image URL, 7 hot flag. Reordering either side shifts values into
            // the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, HashTagRoomEntity value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUid());
                }
                if (value.getTimestamp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getTimestamp());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                // The counter is a primitive int, so it has no null branch; null object fields
                // above and below are bound as SQL NULL.
                stmt.bindLong(5, value.getCounter());
                if (value.getImageUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImageUrl());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                _tmp = value.getHotHashTag() ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        this.__preparedStmtOfRemoveHashTag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtags WHERE hashtag_fire_base_key = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearHashTags = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hashtags";
                return _query;
            }
        };
    }

    @Override
    public Completable insert(final HashTagRoomEntity hashTag) {
        // Nothing touches the database until the Completable is subscribed, and each subscription
        // runs the insert again.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfHashTagRoomEntity.insert(hashTag);
                    // Marking success before endTransaction commits the row; if insert throws,
                    // this line is skipped and endTransaction rolls the change back.
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable removeHashTag(final String key) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveHashTag.acquire();
                int _argIndex = 1;
                // A null key binds NULL, and since NULL = NULL is not true in SQL, the delete then
                // removes no rows.
                if (key == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, key);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Releasing in finally returns the shared statement even when the delete
                    // throws, so the next caller can acquire it.
                    __preparedStmtOfRemoveHashTag.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable clearHashTags() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearHashTags.acquire();
                __db.beginTransaction();
                try {
                    // Deletes every hashtag row with no condition; on an already empty table it
                    // completes normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearHashTags.release(_stmt);
                }
            }
        });
    }

    @Override
    public Flowable<List<HashTagRoomEntity>> getHashTagsFlowable() {
        final String _sql = "SELECT * FROM hashtags";
        // The query has no placeholders, so it is acquired with zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells Room which invalidations trigger a fresh query; false means
        // the read is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"hashtags"}, new Callable<List<HashTagRoomEntity>>() {
            @Override
            public List<HashTagRoomEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run and throw if the result
                    // lacks one of these columns.
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_fire_base_key");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_uid");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_timestamp");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_name");
                    final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_counter");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_imageUrl");
                    final int _cursorIndexOfHotHashTag = CursorUtil.getColumnIndexOrThrow(_cursor, "hashtag_hotHashTag");
                    // Capacity is preset to the row count so the list does not regrow while
                    // filling.
                    final List<HashTagRoomEntity> _result = new ArrayList<HashTagRoomEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HashTagRoomEntity _item;
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        final Long _tmpTimestamp;
                        // The code checks isNull because getLong returns 0 for NULL, which would
                        // turn a missing timestamp into 0 instead of null.
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpTimestamp = null;
                        } else {
                            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final int _tmpCounter;
                        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
                        final String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        final boolean _tmpHotHashTag;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHotHashTag);
                        // Any nonzero value reads as true, so a stored 1 yields true and a stored
                        // 0 yields false.
                        _tmpHotHashTag = _tmp != 0;
                        _item = new HashTagRoomEntity(_tmpKey,_tmpUid,_tmpTimestamp,_tmpName,_tmpCounter,_tmpImageUrl,_tmpHotHashTag);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it does not leak when a column lookup or
                    // conversion throws.
                    _cursor.close();
                }
            }

            // The query object outlives a single run because the Flowable re-executes it on every
            // table change, so it is released only when this callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
