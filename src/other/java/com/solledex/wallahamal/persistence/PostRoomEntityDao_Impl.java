/*
 * Stores and removes post rows in posts_table through Room, flattening each post and its embedded
 * writer into one row of 31 columns. The constructor builds one insert adapter, one delete adapter
 * and four reusable delete statements, all tied to the same database and shared by the methods
 * below. Each method except delete returns a Completable that does nothing until subscribed. Each
 * subscription then opens a transaction, runs one statement and commits, or rolls back and reports
 * the error if the statement throws. Only delete runs at once, on the caller's thread.
 */
package com.solledex.wallahamal.persistence;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.solledex.wallahamal.data_module.entities.PostRoomEntity;
import com.solledex.wallahamal.data_module.entities.WriterRoomEntity;

import io.reactivex.Completable;
import java.util.List;
import java.util.concurrent.Callable;

public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PostRoomEntity> __insertionAdapterOfPostRoomEntity;
    /**
     * Turns the hashtag map, stamp, location, poll and media list into strings for storage; this
     * one instance serves every insert.
     */
    private final Converters __converters = new Converters();
    private final EntityDeletionOrUpdateAdapter<PostRoomEntity> __deletionAdapterOfPostRoomEntity;
    /**
     * A SharedSQLiteStatement compiles its SQL once and lends the same statement out between
     * acquire and release, so each method must release what it acquired before that statement can
     * be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeletePost;
    private final SharedSQLiteStatement __preparedStmtOfClearAllPosts;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts;
    /**
     * Same delete as the previous field but with no feed-type filter, backing the one-argument
     * deleteOldPosts.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts_1;

    public PostRoomEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Room calls createQuery once for the adapter, then calls bind for each entity before
        // executing the statement.
        this.__insertionAdapterOfPostRoomEntity = new EntityInsertionAdapter<PostRoomEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that clashes with an existing one on a unique or
                // primary key replace it instead of failing, so saving the same post again
                // overwrites it. The placeholders are filled by position, so this column order
                // must match the indices used in bind.
                return "INSERT OR REPLACE INTO `posts_table` (`post_timestamp`,`post_content`,`post_fire_base_key`,`post_uid`,`post_is_blocked`,`post_is_elections`,`post_is_regular`,`post_comments_counter`,`post_hashtags`,`post_stamp`,`post_post_location`,`post_poll`,`post_medias`,`post_local_key`,`post_last_update_timestamp`,`post_is_pinned_post`,`post_feed_type`,`writer_uid`,`writer_name`,`writer_image`,`writer_email`,`writer_type`,`writer_type_display`,`writer_localImage`,`writer_facebookId`,`writer_appVersion`,`writer_osVersion`,`writer_platform`,`writer_token`,`writer_score`,`writer_comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
                stmt.bindLong(1, value.getTimestamp());
                // Nullable text is bound through bindNull so the column holds SQL NULL; the same
                // pattern repeats for every nullable field below.
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKey());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
                final int _tmp;
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
                _tmp = value.isBlocked() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isElections() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2;
                // The value from isDisableRegular fills the seventh column, post_is_regular.
                _tmp_2 = value.isDisableRegular() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
                stmt.bindLong(8, value.getCommentsCounter());
                final String _tmp_3;
                // Each converter result is stored as text, or as NULL when the converter returns
                // null.
                _tmp_3 = __converters.fromStringStringHashMapToString(value.getHashtags());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __converters.fromStampRoomEntityToString(value.getStamp());
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = __converters.fromPostLocationRoomEntityToString(value.getPostLocationRoomEntity());
                if (_tmp_5 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = __converters.fromPollToString(value.getPoll());
                if (_tmp_6 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = __converters.fromListMediaRoomEntityToString(value.getMediaList());
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_7);
                }
                // The local key and last-update time are bound as plain integers with no null
                // check, since their getters return primitives here.
                stmt.bindLong(14, value.getPostLocalKey());
                stmt.bindLong(15, value.getLastUpdateTimestamp());
                final int _tmp_8;
                _tmp_8 = value.isPinnedPost() ? 1 : 0;
                stmt.bindLong(16, _tmp_8);
                stmt.bindLong(17, value.getFeed_type());
                // The writer is embedded: its fields fill columns 18 to 31 of the same post row
                // rather than a separate table.
                final WriterRoomEntity _tmpWriter = value.getWriter();
                if (_tmpWriter != null) {
                    if (_tmpWriter.getUid() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpWriter.getUid());
                    }
                    if (_tmpWriter.getName() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpWriter.getName());
                    }
                    if (_tmpWriter.getImage() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpWriter.getImage());
                    }
                    if (_tmpWriter.getEmail() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpWriter.getEmail());
                    }
                    // getType is checked for null before bindLong, so the writer type is a boxed
                    // number that may be absent.
                    if (_tmpWriter.getType() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindLong(22, _tmpWriter.getType());
                    }
                    if (_tmpWriter.getTypeDisplay() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpWriter.getTypeDisplay());
                    }
                    // Three states are kept apart: a null Boolean becomes NULL, true becomes 1 and
                    // false becomes 0, so an unknown value is not stored as false.
                    final Integer _tmp_9;
                    if (_tmpWriter.getLocalImage() == null) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _tmpWriter.getLocalImage() ? 1 : 0;
                    }
                    if (_tmp_9 == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmp_9);
                    }
                    if (_tmpWriter.getFacebookId() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpWriter.getFacebookId());
                    }
                    if (_tmpWriter.getAppVersion() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpWriter.getAppVersion());
                    }
                    if (_tmpWriter.getOsVersion() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpWriter.getOsVersion());
                    }
                    if (_tmpWriter.getPlatform() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpWriter.getPlatform());
                    }
                    if (_tmpWriter.getToken() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmpWriter.getToken());
                    }
                    if (_tmpWriter.getScore() == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmpWriter.getScore());
                    }
                    if (_tmpWriter.getCommentsCounter() == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindLong(31, _tmpWriter.getCommentsCounter());
                    }
                } else {
                    // A missing writer is written as fourteen NULLs, the same row a writer with
                    // every field null would produce.
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
            }
        };
        // Rows are matched only on timestamp and feed type, so every row sharing both values with
        // the given post is removed, whatever its key or content.
        this.__deletionAdapterOfPostRoomEntity = new EntityDeletionOrUpdateAdapter<PostRoomEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `posts_table` WHERE `post_timestamp` = ? AND `post_feed_type` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
                // Index 1 is the timestamp and index 2 the feed type, matching the placeholder
                // order in the DELETE above.
                stmt.bindLong(1, value.getTimestamp());
                stmt.bindLong(2, value.getFeed_type());
            }
        };
        this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a null key, the comparison post_fire_base_key = NULL is never true in SQL,
                // so nothing is deleted.
                final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_fire_base_key = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearAllPosts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of every feed type.
                final String _query = "DELETE from posts_table";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOldPosts = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The comparison is strict: with a cutoff of 1000, a post stamped 999 is deleted
                // and one stamped 1000 is kept.
                final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_timestamp <?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOldPosts_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same strict cutoff as above, applied across all feed types at once.
                final String _query = "DELETE from posts_table WHERE post_timestamp <?";
                return _query;
            }
        };
    }

    @Override
    public Completable savePosts(final List<PostRoomEntity> postRoomEntities) {
        // fromCallable defers the insert until subscription and runs it again on each subscribe,
        // on whatever thread the subscriber's scheduler provides.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The whole list goes in one transaction. If the third of five posts fails, the
                // exception skips setTransactionSuccessful and endTransaction rolls back the first
                // two. An empty list inserts nothing and commits an empty transaction.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPostRoomEntity.insert(postRoomEntities);
                    // Only reached when every insert succeeded; without this mark, endTransaction
                    // discards the changes.
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Sitting in finally, this closes the transaction on both paths, committing
                    // only if it was marked successful, before the result or exception reaches the
                    // Completable.
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable savePost(final PostRoomEntity postRoomEntities) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPostRoomEntity.insert(postRoomEntities);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public void delete(final PostRoomEntity posts) {
        // Runs at once on the calling thread rather than through a Completable. Room's check
        // rejects the call when made inside a suspending transaction, where this blocking work is
        // not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows were removed, but the count is dropped here, so the
            // caller cannot tell whether any row matched.
            __deletionAdapterOfPostRoomEntity.handle(posts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable deletePost(final String postKey, final int feed_type) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is acquired and its parameters are bound before the transaction
                // opens, so binding does not happen inside the transaction.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
                _stmt.bindLong(1, feed_type);
                if (postKey == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, postKey);
                }
                // Wrapping a single DELETE in a transaction keeps the same commit-or-rollback path
                // as the other writes.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Release comes after endTransaction in finally, so the shared statement
                    // returns to its holder even when the delete throws.
                    __preparedStmtOfDeletePost.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable clearAllPosts() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // No parameters are bound, since the statement has no placeholders.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPosts.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearAllPosts.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteOldPosts(final long timesAgo, final int feed_type) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts.acquire();
                _stmt.bindLong(1, feed_type);
                // Index 1 is the feed type and index 2 the cutoff, matching the order of the
                // placeholders in the SQL.
                _stmt.bindLong(2, timesAgo);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteOldPosts.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteOldPosts(final long timesAgo) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts_1.acquire();
                // The single placeholder takes the cutoff, with the same strict less-than rule as
                // the overload above.
                _stmt.bindLong(1, timesAgo);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteOldPosts_1.release(_stmt);
                }
            }
        });
    }
}
