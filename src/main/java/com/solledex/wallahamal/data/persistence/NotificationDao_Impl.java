/*
 * Stores and reads notifications in the received_notifications table through a RoomDatabase passed
 * to the constructor. The constructor builds the insert, delete and image-status statements once,
 * and every later call reuses them. The insert, delete and updateImageStatus methods block the
 * caller and each run inside their own transaction on that database, so a failure leaves the table
 * unchanged. getNotifications returns a Single that runs its query only when subscribed and maps
 * each row back to a WallaNotification.
 */
package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.objects.WallaNotification;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
    // The database every method runs against; all transactions begin and end on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WallaNotification> __insertionAdapterOfWallaNotification;

    private final EntityDeletionOrUpdateAdapter<WallaNotification> __deletionAdapterOfWallaNotification;

    // Shared, precompiled UPDATE statement. Each acquire in updateImageStatus must be paired with
    // a release, or later callers cannot reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdateImageStatus;

    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE overwrites a conflicting row, so storing the same notification twice
        // keeps one row.
        this.__insertionAdapterOfWallaNotification = new EntityInsertionAdapter<WallaNotification>(__db) {
            @Override
            public String createQuery() {
                // The eight placeholders follow this column order, and bind fills them by the same
                // positions.
                return "INSERT OR REPLACE INTO `received_notifications` (`id`,`title`,`time`,`open`,`image_status`,`image_url`,`hash_tags`,`scheme`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallaNotification value) {
                // Parameter indexes must match the column list in the query above.
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                // time is a primitive long, so it is always bound and never stored as NULL.
                stmt.bindLong(3, value.getTime());
                final int _tmp;
                // true is written as 1 and false as 0; getNotifications turns the stored value
                // back into a boolean.
                _tmp = value.isOpen() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // image_status is bound as a plain int and never NULL, so a later
                // updateImageStatus always overwrites a real value.
                stmt.bindLong(5, value.getImageStatus());
                if (value.getImageUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImageUrl());
                }
                if (value.getHashTags() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHashTags());
                }
                if (value.getScheme() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getScheme());
                }
            }
        };
        // Deletion matches on id alone; the other fields of the passed object are ignored.
        this.__deletionAdapterOfWallaNotification = new EntityDeletionOrUpdateAdapter<WallaNotification>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `received_notifications` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WallaNotification value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfUpdateImageStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE received_notifications SET image_status = ?  WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final WallaNotification notification) {
        // Room rejects this blocking call while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfWallaNotification.insert(notification);
            // If the insert throws, this mark is skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final WallaNotification notification) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle deletes the row whose id matches; if no row matches, nothing is removed and
            // the method returns normally.
            __deletionAdapterOfWallaNotification.handle(notification);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateImageStatus(final String id, final int imageStatus) {
        __db.assertNotSuspendingTransaction();
        // The statement comes from the shared holder set up in the constructor and goes back to it
        // in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageStatus.acquire();
        int _argIndex = 1;
        // Placeholder 1 is image_status and 2 is id, following the SET-then-WHERE order of the
        // query.
        _stmt.bindLong(_argIndex, imageStatus);
        // Re-setting the index to 2 binds id to the WHERE placeholder, after image_status has
        // filled the SET placeholder.
        _argIndex = 2;
        // A null id binds SQL NULL, which matches no row, so nothing is updated.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // When executeUpdateDelete throws, no success mark has been set, so this rolls back.
            // The release after it still runs, so the statement returns to the holder either way.
            __db.endTransaction();
            __preparedStmtOfUpdateImageStatus.release(_stmt);
        }
    }

    @Override
    public Single<List<WallaNotification>> getNotifications() {
        final String _sql = "SELECT * FROM received_notifications";
        // A query with zero bound arguments. It stays attached to the callable below and is
        // released in finalize, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable never returns null, so an empty table emits an empty list.
        return RxRoom.createSingle(new Callable<List<WallaNotification>>() {
            @Override
            public List<WallaNotification> call() throws Exception {
                // Each subscription runs the query again, so a second subscriber sees rows written
                // since the first.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name once per query, so the table's column order
                    // does not matter. A missing column throws instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "open");
                    final int _cursorIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_tags");
                    final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
                    // The list is presized to the cursor's row count.
                    final List<WallaNotification> _result = new ArrayList<WallaNotification>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final WallaNotification _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final long _tmpTime;
                        // insert always binds a value for time, so the read skips the isNull check
                        // used for nullable columns.
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        final String _tmpHashTags;
                        _tmpHashTags = _cursor.getString(_cursorIndexOfHashTags);
                        final String _tmpScheme;
                        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
                        // open and image_status are not constructor arguments, so they are set
                        // after construction.
                        _item = new WallaNotification(_tmpId,_tmpTitle,_tmpTime,_tmpImageUrl,_tmpHashTags,_tmpScheme);
                        final boolean _tmpOpen;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfOpen);
                        // Any non-zero stored value counts as open.
                        _tmpOpen = _tmp != 0;
                        _item.setOpen(_tmpOpen);
                        final int _tmpImageStatus;
                        // image_status is read as an int, matching the int that insert and
                        // updateImageStatus bind.
                        _tmpImageStatus = _cursor.getInt(_cursorIndexOfImageStatus);
                        _item.setImageStatus(_tmpImageStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or constructor
                    // call throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
