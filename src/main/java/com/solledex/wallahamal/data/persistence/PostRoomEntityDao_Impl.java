/*
 * Stores and reads feed posts in the posts_table SQLite table through Room. Writes are RxJava
 * Completables, plus one blocking delete; reads are Singles or a Maybe. The constructor builds one
 * insert adapter, one delete adapter and four shared DELETE statements on the same RoomDatabase,
 * and each write runs inside a begin, mark-successful, end transaction. Each read binds its
 * arguments at call time into a pooled RoomSQLiteQuery, runs it only on subscription, and maps
 * every row into a PostRoomEntity with an embedded WriterRoomEntity or null. Hashtags, stamp,
 * location, poll and media travel through one shared Converters instance as text.
 */
package com.solledex.wallahamal.data.persistence;
import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.solledex.wallahamal.data.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data.entities.MediaRoomEntity;
import com.solledex.wallahamal.data.entities.PollRoomEntity;
import com.solledex.wallahamal.data.entities.PostLocationRoomEntity;
import com.solledex.wallahamal.data.entities.PostRoomEntity;
import com.solledex.wallahamal.data.entities.StampRoomEntity;
import com.solledex.wallahamal.data.entities.WriterRoomEntity;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * Room-generated DAO implementation for posts: builds the statement adapters
 * and saves and deletes post rows inside transactions.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * The database that every adapter and query runs against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls give each write all-or-nothing behaviour,
   * and every read passes it to DBUtil.query to get its cursor.
   */
  private final RoomDatabase __db;

  /**
   * Holds the 32-column INSERT OR REPLACE used by both savePosts and savePost. The compiled
   * statement is reused across entities and bind() refills every placeholder each time, so the
   * column order in createQuery and the numeric bind indices must stay in step.
   */
  private final EntityInsertionAdapter<PostRoomEntity> __insertionAdapterOfPostRoomEntity;

  /**
   * One Converters instance serves both the insert binder and every row mapper. It turns hashtags,
   * stamp, location, poll and media list into text on the way in and back into objects on the way
   * out, so a change to one direction must keep previously stored text readable by the other.
   */
  private final Converters __converters = new Converters();

  /**
   * Delete adapter keyed on post_timestamp and post_feed_type only. Every other field of the
   * entity passed to delete() is ignored, so any stored row sharing those two values is removed,
   * whatever its content or key.
   */
  private final EntityDeletionOrUpdateAdapter<PostRoomEntity> __deletionAdapterOfPostRoomEntity;

  /**
   * Reusable DELETE for deletePost. Placeholder 1 is the feed type and placeholder 2 is the
   * post_fire_base_key, which is the order deletePost binds them in.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  /**
   * DELETE with no placeholders, used by clearAllPosts; it empties the table across every feed
   * type at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPosts;

  /**
   * DELETE for the two-argument deleteOldPosts: one feed type combined with a strict upper
   * timestamp bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts;

  /**
   * DELETE for the one-argument deleteOldPosts. It uses the same strict timestamp cutoff without a
   * feed-type filter, so it prunes all feeds in one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts_1;

  /**
   * Creates every statement holder up front, all tied to the same database. Room compiles each SQL
   * string lazily, the first time a statement is acquired, so constructing this DAO does not touch
   * the database.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE conflict handling, a new row that clashes with an existing one on a unique
    // or primary key constraint makes SQLite delete the old row and insert the new one. Saving an
    // already stored post therefore overwrites all of its columns instead of failing.
    this.__insertionAdapterOfPostRoomEntity = new EntityInsertionAdapter<PostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: 1 to 18 are post columns and 19 to 32
        // are the embedded writer columns. bind() addresses these positions by number, so
        // inserting a column anywhere in the list shifts every later index.
        return "INSERT OR REPLACE INTO `posts_table` (`post_timestamp`,`post_content`,`post_fire_base_key`,`post_uid`,`post_is_blocked`,`post_is_elections`,`post_is_regular`,`post_comments_counter`,`post_hashtags`,`post_stamp`,`post_post_location`,`post_poll`,`post_medias`,`post_local_key`,`post_last_update_timestamp`,`post_is_pinned_post`,`post_feed_type`,`post_language`,`writer_uid`,`writer_name`,`writer_image`,`writer_email`,`writer_type`,`writer_type_display`,`writer_localImage`,`writer_facebookId`,`writer_appVersion`,`writer_osVersion`,`writer_platform`,`writer_token`,`writer_score`,`writer_comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 32 placeholders from one entity. Absent strings and converted objects become SQL
      // NULL, booleans become 1 or 0, primitive numbers are always bound, and the writer is either
      // spread across positions 19 to 32 or nulled out as a block.
      @Override
      public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
        // The timestamp is a primitive long, so it is never NULL. Together with the feed type it
        // is what delete() and getPost() use to find the row again.
        stmt.bindLong(1, value.getTimestamp());
        // Each nullable string is routed to bindNull when absent rather than passed to bindString.
        // The stored NULL reads back as a null field, because every reader checks isNull before
        // calling getString.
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
        // Booleans are stored as integers, true as 1 and false as 0, and every reader turns any
        // non-zero value back into true. getBlockedPosts filters with post_is_blocked = 1, which
        // matches exactly the rows saved with isBlocked true.
        _tmp = value.isBlocked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isElections() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        // Position 7 is the post_is_regular column, filled from isDisableRegular. The readers hand
        // that stored value back as the seventh PostRoomEntity constructor argument, so the flag
        // round-trips through this one column.
        _tmp_2 = value.isDisableRegular() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // The post's own comment count is a primitive int and is always bound. The writer's
        // comment counter at position 32 is a separate, nullable column.
        stmt.bindLong(8, value.getCommentsCounter());
        // The converter turns the hashtag map into text. If it yields null the column stays NULL,
        // and on reading, fromStringToStringHashMap receives that null back.
        final String _tmp_3 = __converters.fromStringStringHashMapToString(value.getHashtags());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        // Stamp, location, poll and media list follow the same pattern at positions 10 to 13:
        // convert to a string, bind NULL when the conversion returns null, and otherwise bind the
        // text.
        final String _tmp_4 = __converters.fromStampRoomEntityToString(value.getStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        final String _tmp_5 = __converters.fromPostLocationRoomEntityToString(value.getPostLocationRoomEntity());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        final String _tmp_6 = __converters.fromPollToString(value.getPoll());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_6);
        }
        final String _tmp_7 = __converters.fromListMediaRoomEntityToString(value.getMediaList());
        if (_tmp_7 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_7);
        }
        // Local key and last-update timestamp are primitive longs at positions 14 and 15. The
        // local key is the value that the ByLocalKey queries compare with post_local_key.
        stmt.bindLong(14, value.getPostLocalKey());
        stmt.bindLong(15, value.getLastUpdateTimestamp());
        final int _tmp_8;
        _tmp_8 = value.isPinnedPost() ? 1 : 0;
        // The pinned flag at position 16 is stored as 1 or 0, like the other post booleans, and
        // reads back as non-zero equals true.
        stmt.bindLong(16, _tmp_8);
        // The feed type at position 17 partitions the table. Every read except the key-only Maybe
        // lookup filters on it, and the delete adapter matches on it, so a post saved under one
        // feed type is invisible to queries for another.
        stmt.bindLong(17, value.getFeedType());
        // Language at position 18 is the last post column; it is NULL when the entity has none.
        if (value.getLanguage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLanguage());
        }
        // The writer lives in columns 19 to 32 of the same row rather than in a table of its own.
        // It is read once into a local, so every field access below reads the same object.
        final WriterRoomEntity _tmpWriter = value.getWriter();
        if (_tmpWriter != null) {
          if (_tmpWriter.getUid() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpWriter.getUid());
          }
          if (_tmpWriter.getName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpWriter.getName());
          }
          if (_tmpWriter.getImage() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpWriter.getImage());
          }
          if (_tmpWriter.getEmail() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpWriter.getEmail());
          }
          // Writer type, score and comment counter are Integer objects. A null value binds NULL,
          // and a present one is unboxed and bound as a long.
          if (_tmpWriter.getType() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpWriter.getType());
          }
          if (_tmpWriter.getTypeDisplay() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpWriter.getTypeDisplay());
          }
          // Local image is a nullable Boolean with three stored states: null stays NULL, true
          // becomes 1 and false becomes 0. The intermediate Integer keeps the null case away from
          // unboxing, which would throw a NullPointerException.
          final Integer _tmp_9;
          if (_tmpWriter.getLocalImage() == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmpWriter.getLocalImage() ? 1 : 0;
          }
          if (_tmp_9 == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindLong(25, _tmp_9);
          }
          if (_tmpWriter.getFacebookId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpWriter.getFacebookId());
          }
          if (_tmpWriter.getAppVersion() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpWriter.getAppVersion());
          }
          if (_tmpWriter.getOsVersion() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpWriter.getOsVersion());
          }
          if (_tmpWriter.getPlatform() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpWriter.getPlatform());
          }
          if (_tmpWriter.getToken() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpWriter.getToken());
          }
          // Score at position 31 and the writer's comment counter at 32 close the writer block.
          // Both are optional and bind NULL when missing.
          if (_tmpWriter.getScore() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmpWriter.getScore());
          }
          if (_tmpWriter.getCommentsCounter() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmpWriter.getCommentsCounter());
          }
        } else {
          // With no writer, all 14 writer columns are written as NULL. Readers treat a row whose
          // writer columns are all NULL as having no writer, so a null writer reads back as null.
          // A writer object whose every field is null also reads back as null rather than as an
          // empty writer.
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
          stmt.bindNull(32);
        }
      }
    };
    // Delete adapter used by delete(). Its DELETE is keyed on timestamp and feed type, and
    // handle() binds those two values from the given entity before executing.
    this.__deletionAdapterOfPostRoomEntity = new EntityDeletionOrUpdateAdapter<PostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `posts_table` WHERE `post_timestamp` = ? AND `post_feed_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
        // The binding order matches the WHERE clause: timestamp at position 1, feed type at
        // position 2.
        stmt.bindLong(1, value.getTimestamp());
        stmt.bindLong(2, value.getFeedType());
      }
    };
    // Holder for deletePost. Pairing acquire and release around each run lets repeated calls reuse
    // one compiled statement.
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The feed type is placeholder 1 and the key is placeholder 2. A key bound as NULL matches
        // no row, because a comparison with NULL is never true in SQL.
        final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_fire_base_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of every feed type is deleted.
        final String _query = "DELETE from posts_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff is strict. With a cutoff of 100, rows of that feed type at 99 and below are
        // deleted, while a row at exactly 100 stays.
        final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_timestamp <?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldPosts_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same strict cutoff applies without a feed-type condition. With a cutoff of 100, rows
        // at 99 in every feed are deleted and rows at 100 or later in every feed remain.
        final String _query = "DELETE from posts_table WHERE post_timestamp <?";
        return _query;
      }
    };
  }

  /**
   * Returns a Completable that does nothing until subscribed. Each subscription inserts the whole
   * list in one transaction; if any insert throws, endTransaction runs without
   * setTransactionSuccessful and none of the list is kept. An empty list opens and commits an
   * empty transaction.
   */
  @Override
  public Completable savePosts(final List<PostRoomEntity> postRoomEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The order begin, write, setTransactionSuccessful, end is what makes the batch atomic.
        // The success mark must follow the last write, and endTransaction sits in finally so the
        // transaction is always closed, committing only when it was marked.
        __db.beginTransaction();
        try {
          // insert(list) reuses one compiled statement, calling bind() and executing it for each
          // element in list order. If the list holds two posts that clash on a unique key, the
          // later one replaces the earlier under the REPLACE rule.
          __insertionAdapterOfPostRoomEntity.insert(postRoomEntities);
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value, and returning null completes the
          // Completable. An exception thrown above reaches the subscriber as onError after the
          // finally block has ended the transaction.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * One-entity counterpart of savePosts with the same deferred, transactional behaviour. Each
   * subscription to the returned Completable runs the INSERT OR REPLACE again.
   */
  @Override
  public Completable savePost(final PostRoomEntity postRoomEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // insert(entity) binds this one post and executes the statement once inside the open
          // transaction.
          __insertionAdapterOfPostRoomEntity.insert(postRoomEntities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Unlike the other writes, this runs immediately on the calling thread and returns nothing, so
   * the caller decides which thread does the work. assertNotSuspendingTransaction is Room's guard,
   * checked before the blocking transaction opens.
   */
  @Override
  public void delete(final PostRoomEntity postRoomEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds timestamp and feed type and executes the DELETE. Deleting a post that is not
      // stored changes nothing and raises no error, and the count of affected rows is discarded.
      __deletionAdapterOfPostRoomEntity.handle(postRoomEntity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits only if setTransactionSuccessful was reached. If handle
      // throws, the transaction is rolled back and the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Deferred delete of the post with this post_fire_base_key in one feed type. The arguments are
   * bound on each subscription, so one returned Completable can be subscribed repeatedly with the
   * same key and feed type.
   */
  @Override
  public Completable deletePost(final String postKey, final int feed_type) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // acquire hands out the holder's compiled statement, or a fresh one if another caller
        // already holds it, and must be paired with release. The binding below happens before the
        // transaction begins, because binding does not touch the table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, feed_type);
        _argIndex = 2;
        // A null postKey is bound as NULL. Since post_fire_base_key = NULL is never true, nothing
        // is deleted and the Completable still completes normally.
        if (postKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postKey);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, which is discarded; a key that
          // is not stored simply deletes zero rows.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // release sits in finally after endTransaction, so the statement is handed back even
          // when the delete throws. Without it, later acquire calls would keep compiling new
          // statements instead of reusing this one.
          __preparedStmtOfDeletePost.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred wipe of posts_table across all feed types. Each subscription runs it in a single
   * transaction.
   */
  @Override
  public Completable clearAllPosts() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The acquired statement has no arguments to bind, so it goes straight into the
        // transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPosts.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement returns to its holder in finally, after the transaction has been closed.
          __preparedStmtOfClearAllPosts.release(_stmt);
        }
      }
    });
  }

  /**
   * Prunes one feed type below a cutoff. With cutoff 1000 and feed type 2, rows of feed 2 at 999
   * or earlier are removed, while rows of feed 2 at 1000 or later and all rows of other feeds
   * remain.
   */
  @Override
  public Completable deleteOldPosts(final long timestamp, final int feed_type) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, feed_type);
        _argIndex = 2;
        // The bind order follows the SQL: feed type at position 1, cutoff timestamp at position 2.
        _stmt.bindLong(_argIndex, timestamp);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is returned to its holder in finally, whether the DELETE succeeded or
          // threw.
          __preparedStmtOfDeleteOldPosts.release(_stmt);
        }
      }
    });
  }

  /**
   * Overload that prunes every feed type below the cutoff at once. It uses its own statement
   * holder, so it never competes with the two-argument version for a compiled statement.
   */
  @Override
  public Completable deleteOldPosts(final long timestamp) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts_1.acquire();
        int _argIndex = 1;
        // The only placeholder is the cutoff timestamp, bound at position 1.
        _stmt.bindLong(_argIndex, timestamp);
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

  /**
   * Older-page read: rows of the feed type strictly before maxTimestamp, newest first, at most
   * limit rows. With stored timestamps 50, 40, 30, 20, maxTimestamp 40 and limit 2 it returns 30
   * then 20. Passing a page's last timestamp to the next call continues without repeating that
   * row, and any other post with the same timestamp is left out too.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPosts(final int limit, final long maxTimestamp,
      final int feed_type) {
    // The placeholders in order are feed type, upper time bound and limit, matching the order of
    // the bindLong calls below.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp <? ORDER BY post_timestamp DESC LIMIT ?";
    // acquire takes a query from Room's pool with room for 3 arguments, and its release is in
    // finalize. The bound query therefore stays attached to the returned Single, and each
    // subscription re-runs the same SQL with the same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 3;
    // The limit is bound as a number. SQLite treats a negative LIMIT as no limit, so every older
    // post would be returned, while a limit of 0 yields an empty list.
    _statement.bindLong(_argIndex, limit);
    // createSingle defers the callable until subscription, so the result reflects the table at
    // subscribe time rather than when getNextPosts was called. It emits once and does not re-emit
    // when the table later changes.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // DBUtil.query runs the statement without copying the cursor and without a cancellation
        // signal. The cursor is closed in finally whether the mapping completes or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per call rather than once per row.
          // getColumnIndexOrThrow fails the Single if any expected column is missing from the
          // SELECT * result.
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The list capacity comes from the row count. When no row matches, the loop never runs
          // and the Single emits an empty list rather than an error.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpTimestamp;
            // Primitive fields such as the timestamp are read with getLong and no null check,
            // unlike the nullable text columns that follow.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpContent;
            // Nullable text columns are checked with isNull first, so a stored NULL becomes a Java
            // null rather than whatever getString would produce for it.
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostKey = null;
            } else {
              _tmpPostKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            // Booleans come back as ints and any non-zero value counts as true, so the 1 and 0
            // written by the insert binder map back exactly.
            _tmpBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            // When the column is NULL the converter is handed null, and whatever Converters
            // returns for null goes straight into the entity.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            // The media column goes through the same null-aware read before
            // fromStringToListOfMediaRoomEntity rebuilds the list.
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpLive_feed_type;
            // The stored feed type is read back rather than copied from the argument; the WHERE
            // clause already guarantees that every row matches the requested feed type.
            _tmpLive_feed_type = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // A row gets no writer only when all 14 writer columns are NULL. One non-null column,
            // for example writer_score alone, is enough to build a WriterRoomEntity whose other 13
            // fields are null.
            if (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
              _tmpWriter = null;
            } else {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                // Writer type stays a nullable Integer, so a NULL column remains null instead of
                // becoming 0.
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpType_display;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpType_display = null;
              } else {
                _tmpType_display = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if(_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                // Local image is decoded in two steps so that NULL stays null: the column first
                // becomes a nullable Integer, then 0 maps to false and any other number to true.
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              // The writer constructor takes its 14 fields in the same order as the writer
              // columns, from uid through comment counter.
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpType_display,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // Constructor order differs from column order: the writer is passed tenth, right after
            // hashtags, although its columns come last, and feed type and language come last. The
            // order must follow PostRoomEntity's constructor, not the SELECT.
            _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpPostKey,_tmpUid,_tmpBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpLive_feed_type,_tmpLanguage);
            _result.add(_item);
          }
          // The rows are in the cursor's order, which the ORDER BY makes newest first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room only when this callable is garbage-collected. Until then
      // the bound arguments stay attached, which is what lets repeated subscriptions run the same
      // query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one post by feed type and post_fire_base_key. When nothing matches, the Single fails
   * with EmptyResultSetException instead of emitting, so callers must handle that error. The
   * key-only overload completes an empty Maybe in that case instead.
   */
  @Override
  public Single<PostRoomEntity> getPostByKey(final String postKey, final int feed_type) {
    // LIMIT 1 with no ORDER BY: if several rows of one feed type share the key, SQLite decides
    // which one is mapped.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_fire_base_key = ? LIMIT 1";
    // A two-argument query from Room's pool, released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // A null key is bound as NULL. No row can equal it, so the Single ends in
    // EmptyResultSetException.
    if (postKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postKey);
    }
    return RxRoom.createSingle(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        // Cursor handling is the same as in the list readers: no copy, no cancellation signal,
        // closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final PostRoomEntity _result;
          // moveToFirst reports false on an empty cursor, which is the only way _result ends up
          // null.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostKey = null;
            } else {
              _tmpPostKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            // The blocked, elections and regular flags decode as non-zero equals true; a row saved
            // through the binder holds only 1 or 0 in these columns.
            _tmpBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            // Hashtags are rebuilt as a HashMap of tag string to HashTagRoomEntity from the stored
            // text, or from null when the column is NULL.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpLive_feed_type;
            _tmpLive_feed_type = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer is null when all writer columns are NULL, exactly as in the list readers;
            // because this path maps at most one row, the check runs once.
            if (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
              _tmpWriter = null;
            } else {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpType_display;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpType_display = null;
              } else {
                _tmpType_display = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if(_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpType_display,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // The constructor order is the same as elsewhere: writer tenth, feed type and language
            // last.
            _result = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpPostKey,_tmpUid,_tmpBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpLive_feed_type,_tmpLanguage);
          } else {
            _result = null;
          }
          // A missing row leaves _result null, which is turned into EmptyResultSetException
          // carrying the SQL text, because a Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize releases the two-argument query back to Room's pool once the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fetches one post by feed type and exact timestamp. A null timestamp is bound as NULL, which no
   * row equals, so the Single fails with EmptyResultSetException. Every candidate row shares the
   * same timestamp, so the DESC ordering does not decide which one LIMIT 1 keeps.
   */
  @Override
  public Single<PostRoomEntity> getPost(final Long postRoomEntityTimestamp, final int feed_type) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp = ? ORDER BY post_timestamp DESC LIMIT 1";
    // A pooled two-argument query: feed type first, then the timestamp or NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    if (postRoomEntityTimestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A non-null Long is unboxed and bound as a long, matching how the binder stores
      // post_timestamp.
      _statement.bindLong(_argIndex, postRoomEntityTimestamp);
    }
    return RxRoom.createSingle(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The index variables here carry a PostRoomEntity prefix but read the same column names
          // as every other reader, so the mapping is identical.
          final int _cursorIndexOfPostRoomEntityTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostRoomEntityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostRoomEntityFirebaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostRoomEntityUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostRoomEntityIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostRoomEntityIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostRoomEntityIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostRoomEntityCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostRoomEntityHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostRoomEntityStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostRoomEntityPostLocationRoomEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostRoomEntityPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostRoomEntityPostMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostRoomEntityLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostRoomEntityLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostRoomEntityIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostRoomEntityFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostRoomEntityLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfEntityWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfEntityWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfEntityWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEntityWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfEntityWriterWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfEntityWriterWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfEntityWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfEntityWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfEntityWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfEntityWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfEntityWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfEntityWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfEntityWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfEntityWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final PostRoomEntity _result;
          // Only the first row is read; any further rows in the cursor are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfPostRoomEntityTimestamp);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfPostRoomEntityContent);
            }
            final String _tmpFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityFirebaseKey)) {
              _tmpFireBaseKey = null;
            } else {
              _tmpFireBaseKey = _cursor.getString(_cursorIndexOfPostRoomEntityFirebaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfPostRoomEntityUid);
            }
            final boolean _tmpIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostRoomEntityIsBlocked);
            _tmpIsBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostRoomEntityCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostRoomEntityHashtags);
            }
            // The converter rebuilds the hashtag map from the stored text, or receives null when
            // the column is NULL.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostRoomEntityStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocationRoomEntity;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPostLocationRoomEntity)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostRoomEntityPostLocationRoomEntity);
            }
            _tmpPostLocationRoomEntity = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostRoomEntityPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMediaList;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPostMediaList)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostRoomEntityPostMediaList);
            }
            _tmpPostMediaList = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfPostRoomEntityLocalKey);
            final long _tmpLastUpdate;
            _tmpLastUpdate = _cursor.getLong(_cursorIndexOfPostRoomEntityLastUpdate);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfPostRoomEntityFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfPostRoomEntityLanguage);
            }
            // This branch tests the negated all-NULL condition and builds the writer in the first
            // block, with null in the else; the result is the same as in the list readers.
            final WriterRoomEntity _tmpWriter;
            // The embedded writer is null only when all of its columns are null.
            if (!(_cursor.isNull(_cursorIndexOfEntityWriterUid) && _cursor.isNull(_cursorIndexOfEntityWriterName)
                && _cursor.isNull(_cursorIndexOfEntityWriterImage) && _cursor.isNull(_cursorIndexOfEntityWriterEmail)
                && _cursor.isNull(_cursorIndexOfEntityWriterWriterType) && _cursor.isNull(_cursorIndexOfEntityWriterWriterTypeDisplay)
                && _cursor.isNull(_cursorIndexOfEntityWriterLocalImage) && _cursor.isNull(_cursorIndexOfEntityWriterFacebookId)
                && _cursor.isNull(_cursorIndexOfEntityWriterAppVersion) && _cursor.isNull(_cursorIndexOfEntityWriterOsVersion)
                && _cursor.isNull(_cursorIndexOfEntityWriterPlatform) && _cursor.isNull(_cursorIndexOfEntityWriterToken)
                && _cursor.isNull(_cursorIndexOfEntityWriterScore) && _cursor.isNull(_cursorIndexOfEntityWriterCommentsCounter))) {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfEntityWriterUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfEntityWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfEntityWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfEntityWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfEntityWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfEntityWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEntityWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEntityWriterEmail);
              }
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfEntityWriterWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfEntityWriterWriterType);
              }
              final String _tmpWriterTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfEntityWriterWriterTypeDisplay)) {
                _tmpWriterTypeDisplay = null;
              } else {
                _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfEntityWriterWriterTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfEntityWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfEntityWriterLocalImage);
              }
              if(_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                // Any non-zero stored value becomes true and a NULL stays null, so all three
                // states of the local-image flag survive the round trip.
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfEntityWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfEntityWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfEntityWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfEntityWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfEntityWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfEntityWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfEntityWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfEntityWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfEntityWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfEntityWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfEntityWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfEntityWriterScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfEntityWriterCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfEntityWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            } else {
              _tmpWriter = null;
            }
            // The fields are passed in constructor order, with the writer tenth.
            _result = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocationRoomEntity,_tmpPoll,_tmpPostMediaList,_tmpLocalKey,_tmpLastUpdate,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, so subscribers see onError rather
          // than a missing value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query back to Room's pool when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Key-only lookup across all feed types. A missing post completes the Maybe without a value
   * rather than failing. When the same key is stored under several feed types, LIMIT 1 keeps just
   * one of them.
   */
  @Override
  public Maybe<PostRoomEntity> getPostByKey(final String postKey) {
    // The single placeholder is the key; unlike the two-argument overload, there is no feed-type
    // condition.
    final String _sql = "SELECT * FROM posts_table WHERE post_fire_base_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, matches nothing, and the Maybe completes empty.
    if (postKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postKey);
    }
    // This uses Maybe.fromCallable instead of RxRoom: a null return completes the Maybe empty, so
    // no EmptyResultSetException is needed here.
    return Maybe.fromCallable(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        // The cursor is opened on subscription and closed in finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostRoomEntityTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostRoomEntityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostRoomEntityFirebaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostRoomEntityUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostRoomEntityIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostRoomEntityIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostRoomEntityIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostRoomEntityCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostRoomEntityHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostRoomEntityStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostRoomEntityPostLocationRoomEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostRoomEntityPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostRoomEntityPostMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostRoomEntityLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostRoomEntityLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostRoomEntityIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostRoomEntityFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostRoomEntityLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfEntityWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfEntityWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfEntityWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEntityWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfEntityWriterWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfEntityWriterWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfEntityWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfEntityWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfEntityWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfEntityWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfEntityWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfEntityWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfEntityWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfEntityWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final PostRoomEntity _result;
          // moveToFirst false means no stored post has this key, which leads to the null result
          // further down.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfPostRoomEntityTimestamp);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfPostRoomEntityContent);
            }
            final String _tmpFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityFirebaseKey)) {
              _tmpFireBaseKey = null;
            } else {
              _tmpFireBaseKey = _cursor.getString(_cursorIndexOfPostRoomEntityFirebaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfPostRoomEntityUid);
            }
            final boolean _tmpIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostRoomEntityIsBlocked);
            _tmpIsBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostRoomEntityCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostRoomEntityHashtags);
            }
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostRoomEntityStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocationRoomEntity;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPostLocationRoomEntity)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostRoomEntityPostLocationRoomEntity);
            }
            _tmpPostLocationRoomEntity = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostRoomEntityPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMediaList;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityPostMediaList)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostRoomEntityPostMediaList);
            }
            // The media list is rebuilt from the stored text, or from null when the column is
            // NULL.
            _tmpPostMediaList = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfPostRoomEntityLocalKey);
            final long _tmpLastUpdate;
            _tmpLastUpdate = _cursor.getLong(_cursorIndexOfPostRoomEntityLastUpdate);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostRoomEntityIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfPostRoomEntityFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfPostRoomEntityLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfPostRoomEntityLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The embedded writer is null only when all of its columns are null.
            if (!(_cursor.isNull(_cursorIndexOfEntityWriterUid) && _cursor.isNull(_cursorIndexOfEntityWriterName)
                && _cursor.isNull(_cursorIndexOfEntityWriterImage) && _cursor.isNull(_cursorIndexOfEntityWriterEmail)
                && _cursor.isNull(_cursorIndexOfEntityWriterWriterType) && _cursor.isNull(_cursorIndexOfEntityWriterWriterTypeDisplay)
                && _cursor.isNull(_cursorIndexOfEntityWriterLocalImage) && _cursor.isNull(_cursorIndexOfEntityWriterFacebookId)
                && _cursor.isNull(_cursorIndexOfEntityWriterAppVersion) && _cursor.isNull(_cursorIndexOfEntityWriterOsVersion)
                && _cursor.isNull(_cursorIndexOfEntityWriterPlatform) && _cursor.isNull(_cursorIndexOfEntityWriterToken)
                && _cursor.isNull(_cursorIndexOfEntityWriterScore) && _cursor.isNull(_cursorIndexOfEntityWriterCommentsCounter))) {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfEntityWriterUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfEntityWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfEntityWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfEntityWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfEntityWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfEntityWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEntityWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEntityWriterEmail);
              }
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfEntityWriterWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfEntityWriterWriterType);
              }
              final String _tmpWriterTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfEntityWriterWriterTypeDisplay)) {
                _tmpWriterTypeDisplay = null;
              } else {
                _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfEntityWriterWriterTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfEntityWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfEntityWriterLocalImage);
              }
              if(_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                // Any non-zero value becomes true and a NULL stays null.
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfEntityWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfEntityWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfEntityWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfEntityWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfEntityWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfEntityWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfEntityWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfEntityWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfEntityWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfEntityWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfEntityWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfEntityWriterScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfEntityWriterCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfEntityWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            } else {
              _tmpWriter = null;
            }
            // The post is assembled in constructor order, with the writer passed tenth.
            _result = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocationRoomEntity,_tmpPoll,_tmpPostMediaList,_tmpLocalKey,_tmpLastUpdate,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
          } else {
            // With no row, _result stays null.
            _result = null;
          }
          // Returning null here is what Maybe.fromCallable turns into an empty completion; a found
          // post is emitted once as onSuccess.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the one-argument query back to Room's pool once the callable is collected.
        _statement.release();
      }
    });
  }

  // Reads the first page of posts of a feed type, newest first, down to a minimum timestamp,
  // and maps each row to a post entity with its embedded writer.
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByMinTimestampAndLimit(final int firstPageLimit,
      final long minTimestamp, final int feed_type) {
    // The lower bound is inclusive. With timestamps 50, 40, 30, 20, minTimestamp 30 and limit 2
    // the result is 50 then 40; raising the limit to 5 adds 30 but never 20.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp >=? ORDER BY post_timestamp DESC LIMIT ?";
    // Three arguments are bound in SQL order: feed type, minimum timestamp, row cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, firstPageLimit);
    // Deferred until subscription; when no row qualifies, the Single emits an empty list.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally, whatever happens during
        // mapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // Sized from the row count, which the LIMIT already caps at firstPageLimit.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpFireBaseKey = null;
            } else {
              _tmpFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpIsBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            // Hashtags come back as a HashMap of tag string to HashTagRoomEntity, rebuilt from the
            // stored text by the converter.
            _tmpHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer test nests the same 14 isNull calls in extra parentheses. &&
            // short-circuits, so the first non-null writer column ends the check and a writer is
            // built.
            if ((((((((((((((_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName)) && _cursor.isNull(_cursorIndexOfWriterImage)) && _cursor.isNull(_cursorIndexOfWriterEmail)) && _cursor.isNull(_cursorIndexOfWriterType)) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay)) && _cursor.isNull(_cursorIndexOfWriterLocalImage)) && _cursor.isNull(_cursorIndexOfWriterFacebookId)) && _cursor.isNull(_cursorIndexOfWriterAppVersion)) && _cursor.isNull(_cursorIndexOfWriterOsVersion)) && _cursor.isNull(_cursorIndexOfWriterPlatform)) && _cursor.isNull(_cursorIndexOfWriterToken)) && _cursor.isNull(_cursorIndexOfWriterScore)) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              _tmpWriter = null;
            } else {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpIsLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpIsLocalImage = null;
              } else {
                _tmpIsLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpIsLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // The entity is built inline and appended, so the list order follows the cursor,
            // newest first.
            _result.add(new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the three-argument query when the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Newest posts of one feed type, with only a row cap and no time bound. With limit 3 over
   * timestamps 50, 40, 30, 20 it returns 50, 40, 30.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsAndLimit(final int firstPageLimit,
      final int feed_type) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC LIMIT ?";
    // The query is held in a variable named statement here. The callable and finalize both refer
    // to it, so the same bound query serves every subscription and is released once.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // The row cap is the second placeholder, after the feed type.
    statement.bindLong(_argIndex, firstPageLimit);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // DBUtil.query opens the cursor on subscription, with no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // An empty table for this feed type gives an empty list, not an error.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            // The embedded writer is null only when all of its columns are null.
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when every writer column is NULL; any single non-null column
            // produces a writer object.
            if (((((((((((((((_cursor.isNull(_cursorIndexOfWriterUid)) && (_cursor.isNull(_cursorIndexOfWriterName))) && (_cursor.isNull(_cursorIndexOfWriterImage))) && (_cursor.isNull(_cursorIndexOfWriterEmail))) && (_cursor.isNull(_cursorIndexOfWriterType))) && (_cursor.isNull(_cursorIndexOfWriterTypeDisplay))) && (_cursor.isNull(_cursorIndexOfWriterLocalImage))) && (_cursor.isNull(_cursorIndexOfWriterFacebookId))) && (_cursor.isNull(_cursorIndexOfWriterAppVersion))) && (_cursor.isNull(_cursorIndexOfWriterOsVersion))) && (_cursor.isNull(_cursorIndexOfWriterPlatform))) && (_cursor.isNull(_cursorIndexOfWriterToken))) && (_cursor.isNull(_cursorIndexOfWriterScore))) && (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)))) {
              _tmpWriter = null;
            } else {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpInnerLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpInnerLocalImage = null;
              } else {
                // Any non-zero value becomes true and a NULL stays null.
                _tmpInnerLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpInnerLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }
            // Each post is appended in cursor order, newest first.
            _result.add(new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the callable is garbage-collected.
        statement.release();
      }
    });
  }

  /**
   * All posts of a feed type at or after minTimestamp, newest first, with no row cap, so the whole
   * qualifying set is read through one cursor. With timestamps 50, 40, 30, 20 and minTimestamp 30
   * it returns 50, 40, 30.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPosts(final long minTimestamp, final int feed_type) {
    // There is no LIMIT, so only two placeholders are bound: feed type and the inclusive lower
    // bound.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp>=? ORDER BY post_timestamp DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    statement.bindLong(_argIndex, minTimestamp);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor opens when the Single is subscribed and closes in finally.
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The capacity equals the number of qualifying rows, which can grow with the table
          // because nothing caps it.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            // The embedded writer is null only when all of its columns are null.
            final WriterRoomEntity _tmpWriter;
            // A row with all writer columns NULL gives a null writer; any non-null writer column
            // produces a WriterRoomEntity.
            if (((((((((((((((_cursor.isNull(_cursorIndexOfWriterUid)) && (_cursor.isNull(_cursorIndexOfWriterName))) && (_cursor.isNull(_cursorIndexOfWriterImage))) && (_cursor.isNull(_cursorIndexOfWriterEmail))) && (_cursor.isNull(_cursorIndexOfWriterType))) && (_cursor.isNull(_cursorIndexOfWriterTypeDisplay))) && (_cursor.isNull(_cursorIndexOfWriterLocalImage))) && (_cursor.isNull(_cursorIndexOfWriterFacebookId))) && (_cursor.isNull(_cursorIndexOfWriterAppVersion))) && (_cursor.isNull(_cursorIndexOfWriterOsVersion))) && (_cursor.isNull(_cursorIndexOfWriterPlatform))) && (_cursor.isNull(_cursorIndexOfWriterToken))) && (_cursor.isNull(_cursorIndexOfWriterScore))) && (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)))) {
              _tmpWriter = null;
            } else {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpInnerLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpInnerLocalImage = null;
              } else {
                _tmpInnerLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpInnerLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }
            // Posts are appended in cursor order, newest first.
            _result.add(new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the two-argument query back to Room's pool.
        statement.release();
      }
    });
  }

  /**
   * Every post of one feed type, newest first, with no time bound and no cap. Only the feed-type
   * placeholder is bound, and an unused feed type yields an empty list.
   */
  @Override
  public Single<List<PostRoomEntity>> getAllPosts(final int feed_type) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC";
    // A one-argument pooled query, released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The size is taken from the cursor before iteration.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer is built unless all 14 writer columns are NULL.
            if (((((((((((((((_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName)) && _cursor.isNull(_cursorIndexOfWriterImage)) && _cursor.isNull(_cursorIndexOfWriterEmail)) && _cursor.isNull(_cursorIndexOfWriterType)) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay)) && _cursor.isNull(_cursorIndexOfWriterLocalImage)) && _cursor.isNull(_cursorIndexOfWriterFacebookId)) && _cursor.isNull(_cursorIndexOfWriterAppVersion)) && _cursor.isNull(_cursorIndexOfWriterOsVersion)) && _cursor.isNull(_cursorIndexOfWriterPlatform)) && _cursor.isNull(_cursorIndexOfWriterToken)) && _cursor.isNull(_cursorIndexOfWriterScore)) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)))) {
              _tmpWriter = null;
            } else {
              final String _tmpWriterUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpWriterUid = null;
              } else {
                _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpWriterName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpWriterName = null;
              } else {
                _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpWriterImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpWriterImage = null;
              } else {
                _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpWriterEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpWriterEmail = null;
              } else {
                _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpWriterTypeDisplay = null;
              } else {
                _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpWriterLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpWriterLocalImage = null;
              } else {
                // A stored 0 maps to false, any other number to true, and NULL to null.
                _tmpWriterLocalImage = _tmp_9 != 0;
              }
              final String _tmpWriterFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpWriterFacebookId = null;
              } else {
                _tmpWriterFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpWriterAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpWriterAppVersion = null;
              } else {
                _tmpWriterAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpWriterOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpWriterOsVersion = null;
              } else {
                _tmpWriterOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpWriterPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpWriterPlatform = null;
              } else {
                _tmpWriterPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpWriterToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpWriterToken = null;
              } else {
                _tmpWriterToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpWriterScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpWriterScore = null;
              } else {
                _tmpWriterScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpWriterCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpWriterCommentsCounter = null;
              } else {
                _tmpWriterCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              // The writer fields are passed in column order, uid first and comment counter last.
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            }
            // The writer is the tenth constructor argument, after hashtags.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the one-argument query back to Room's pool.
        _statement.release();
      }
    });
  }

  /**
   * A first page restricted to one local key. Rows must match the feed type, be at or after
   * minTimestamp and have post_local_key equal to localKey, newest first, at most firstPageLimit.
   * With local key 7, only rows saved with getPostLocalKey 7 qualify.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByLocalKeyAndMinTime(final int firstPageLimit,
      final long minTimestamp, final long localKey, final int feed_type) {
    // The parentheses group the time and local-key conditions; since every condition is joined by
    // AND, the grouping does not change which rows match.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 4;
    // Four arguments in SQL order: feed type, minimum timestamp, local key, limit.
    _statement.bindLong(_argIndex, firstPageLimit);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            // The local key read back here equals the localKey argument for every returned row,
            // because of the WHERE clause.
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer is built unless all 14 writer columns are NULL.
            if (((((((((((((((_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName)) && _cursor.isNull(_cursorIndexOfWriterImage)) && _cursor.isNull(_cursorIndexOfWriterEmail)) && _cursor.isNull(_cursorIndexOfWriterType)) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay)) && _cursor.isNull(_cursorIndexOfWriterLocalImage)) && _cursor.isNull(_cursorIndexOfWriterFacebookId)) && _cursor.isNull(_cursorIndexOfWriterAppVersion)) && _cursor.isNull(_cursorIndexOfWriterOsVersion)) && _cursor.isNull(_cursorIndexOfWriterPlatform)) && _cursor.isNull(_cursorIndexOfWriterToken)) && _cursor.isNull(_cursorIndexOfWriterScore)) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)))) {
              _tmpWriter = null;
            } else {
              final String _tmpWriterUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpWriterUid = null;
              } else {
                _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpWriterName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpWriterName = null;
              } else {
                _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpWriterImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpWriterImage = null;
              } else {
                _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpWriterEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpWriterEmail = null;
              } else {
                _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpWriterTypeDisplay = null;
              } else {
                _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpWriterLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpWriterLocalImage = null;
              } else {
                _tmpWriterLocalImage = _tmp_9 != 0;
              }
              final String _tmpWriterFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpWriterFacebookId = null;
              } else {
                _tmpWriterFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpWriterAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpWriterAppVersion = null;
              } else {
                _tmpWriterAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpWriterOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpWriterOsVersion = null;
              } else {
                _tmpWriterOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpWriterPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpWriterPlatform = null;
              } else {
                _tmpWriterPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpWriterToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpWriterToken = null;
              } else {
                _tmpWriterToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpWriterScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpWriterScore = null;
              } else {
                _tmpWriterScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpWriterCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpWriterCommentsCounter = null;
              } else {
                _tmpWriterCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            }
            // The post is built in constructor order, writer tenth, and appended newest first.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the four-argument query once the callable is collected.
        _statement.release();
      }
    });
  }

    /**
     * Newest posts of one feed type with a given local key, capped at limit and with no time
     * bound. The placeholders are bound in the order postFeedType, localKey, limit.
     */
    @Override
    public Single<List<PostRoomEntity>> getFirstPostsByLocalKey(final int limit, final long localKey, final int postFeedType) {
        // The parentheses around the local-key condition are grouping only; the query is a plain
        // AND of feed type and local key.
        final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postFeedType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, localKey);
        _argIndex = 3;
        // The limit is the third placeholder; a negative value means no cap in SQLite.
        _statement.bindLong(_argIndex, limit);
        return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
            @Override
            public List<PostRoomEntity> call() throws Exception {
                // The cursor is opened on subscription and closed in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
                    final int _cursorIndexOfFirebaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
                    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
                    final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
                    final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
                    final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
                    final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
                    final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
                    final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
                    final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
                    final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
                    final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
                    final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
                    final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
                    final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
                    final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
                    final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
                    final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
                    final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
                    final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
                    final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
                    final int _cursorIndexOfCommentsCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
                    // The capacity comes from the row count, at most limit when the limit is
                    // positive.
                    final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PostRoomEntity _item;
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpFirebaseKey;
                        if (_cursor.isNull(_cursorIndexOfFirebaseKey)) {
                            _tmpFirebaseKey = null;
                        } else {
                            _tmpFirebaseKey = _cursor.getString(_cursorIndexOfFirebaseKey);
                        }
                        final String _tmpUid;
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        final boolean _tmpIsBlocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
                        _tmpIsBlocked = _tmp != 0;
                        final boolean _tmpIsElections;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsElections);
                        _tmpIsElections = _tmp_1 != 0;
                        final boolean _tmpIsRegular;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegular);
                        _tmpIsRegular = _tmp_2 != 0;
                        final int _tmpCommentsCounter;
                        _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
                        final HashMap<String, HashTagRoomEntity> _tmpHashtags;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfHashtags)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfHashtags);
                        }
                        _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
                        final StampRoomEntity _tmpStamp;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfStamp)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfStamp);
                        }
                        _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
                        final PostLocationRoomEntity _tmpLocation;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
                        }
                        _tmpLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
                        final PollRoomEntity _tmpPoll;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPoll)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
                        }
                        _tmpPoll = __converters.fromStringToPoll(_tmp_6);
                        final List<MediaRoomEntity> _tmpMedias;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfMedias)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfMedias);
                        }
                        _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
                        final long _tmpLocalKey;
                        _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
                        final long _tmpLastUpdateTimestamp;
                        _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                        final boolean _tmpIsPinnedPost;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
                        _tmpIsPinnedPost = _tmp_8 != 0;
                        final int _tmpPostFeedType;
                        _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final WriterRoomEntity _tmpWriter;
                        // The embedded writer is null only when all of its columns are null
                        final boolean _tmp_9;
                        // Here the all-NULL test is stored in a boolean first, so _tmp_9 names
                        // that flag and the local-image integer below uses _tmp_10. The rule is
                        // unchanged: no writer only when every writer column is NULL.
                        _tmp_9 = _cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1);
                        if (_tmp_9) {
                            _tmpWriter = null;
                        } else {
                            final String _tmpUid_1;
                            if (_cursor.isNull(_cursorIndexOfUid_1)) {
                                _tmpUid_1 = null;
                            } else {
                                _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
                            }
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpImage;
                            if (_cursor.isNull(_cursorIndexOfImage)) {
                                _tmpImage = null;
                            } else {
                                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                            }
                            final String _tmpEmail;
                            if (_cursor.isNull(_cursorIndexOfEmail)) {
                                _tmpEmail = null;
                            } else {
                                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                            }
                            final Integer _tmpType;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null;
                            } else {
                                _tmpType = _cursor.getInt(_cursorIndexOfType);
                            }
                            final String _tmpTypeDisplay;
                            if (_cursor.isNull(_cursorIndexOfTypeDisplay)) {
                                _tmpTypeDisplay = null;
                            } else {
                                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
                            }
                            final Boolean _tmpLocalImage;
                            final Integer _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getInt(_cursorIndexOfLocalImage);
                            }
                            if (_tmp_10 == null) {
                                _tmpLocalImage = null;
                            } else {
                                // A stored 0 maps to false, any other number to true, and NULL
                                // stays null.
                                _tmpLocalImage = _tmp_10 != 0;
                            }
                            final String _tmpFacebookId;
                            if (_cursor.isNull(_cursorIndexOfFacebookId)) {
                                _tmpFacebookId = null;
                            } else {
                                _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
                            }
                            final String _tmpAppVersion;
                            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                                _tmpAppVersion = null;
                            } else {
                                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                            }
                            final String _tmpOsVersion;
                            if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                                _tmpOsVersion = null;
                            } else {
                                _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
                            }
                            final String _tmpPlatform;
                            if (_cursor.isNull(_cursorIndexOfPlatform)) {
                                _tmpPlatform = null;
                            } else {
                                _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                            }
                            final String _tmpToken;
                            if (_cursor.isNull(_cursorIndexOfToken)) {
                                _tmpToken = null;
                            } else {
                                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                            }
                            final Integer _tmpScore;
                            if (_cursor.isNull(_cursorIndexOfScore)) {
                                _tmpScore = null;
                            } else {
                                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                            }
                            final Integer _tmpCommentsCounter_1;
                            if (_cursor.isNull(_cursorIndexOfCommentsCounter_1)) {
                                _tmpCommentsCounter_1 = null;
                            } else {
                                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfCommentsCounter_1);
                            }
                            _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
                        }
                        // The post is built in constructor order, with the writer tenth.
                        _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFirebaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType,_tmpLanguage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the three-argument query once the callable is garbage-collected.
                _statement.release();
            }
        });
    }

  /**
   * Window query: feed type and local key, with minTimestamp <= post_timestamp < maxTimestamp,
   * newest first, at most firstPageLimit rows. With timestamps 60, 50, 40, 30, 20, min 20, max 50
   * and limit 2 the page is 40 then 30. min equal to max yields an empty list, since no value is
   * both >= and < it.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKeyAndMinTimestamp(final int firstPageLimit, final long minTimestamp, final long localKey,
      final long maxTimestamp, final int feed_type) {
    // Five placeholders, in order: feed type, lower bound, local key, upper bound, limit.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 5;
    // The row cap comes from firstPageLimit and is the last of the five bindings.
    _statement.bindLong(_argIndex, firstPageLimit);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // When the window holds no rows, the Single emits an empty list.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashTags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashTags);
            }
            _tmpPostHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpPostWriter;
            // The writer is null when all 14 writer columns are NULL; otherwise it is built from
            // whichever columns hold values.
            if (((_cursor.isNull(_cursorIndexOfWriterUid)) && (_cursor.isNull(_cursorIndexOfWriterName)) && (_cursor.isNull(_cursorIndexOfWriterImage)) && (_cursor.isNull(_cursorIndexOfWriterEmail)) && (_cursor.isNull(_cursorIndexOfWriterType)) && (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) && (_cursor.isNull(_cursorIndexOfWriterLocalImage)) && (_cursor.isNull(_cursorIndexOfWriterFacebookId)) && (_cursor.isNull(_cursorIndexOfWriterAppVersion)) && (_cursor.isNull(_cursorIndexOfWriterOsVersion)) && (_cursor.isNull(_cursorIndexOfWriterPlatform)) && (_cursor.isNull(_cursorIndexOfWriterToken)) && (_cursor.isNull(_cursorIndexOfWriterScore)) && (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)))) {
              _tmpPostWriter = null;
            } else {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpPostWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }
            // The post is built with the writer in tenth position and appended newest first.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpPostWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the five-argument query once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Older page within one local key: feed type and local key match, post_timestamp strictly below
   * maxTimestamp, newest first, at most firstPageLimit. With timestamps 50, 40, 30, max 40 and
   * limit 5 it returns 30 only.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKey(final int firstPageLimit,
      final long localKey, final long maxTimestamp, final int feed_type) {
    // Four placeholders: feed type, local key, upper time bound, limit.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 4;
    // The limit is bound last, matching the trailing LIMIT placeholder.
    _statement.bindLong(_argIndex, firstPageLimit);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The capacity is taken from the cursor before iterating.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer is built in the first block when at least one writer column is non-NULL,
            // and set to null in the else.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter))) {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              }
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            } else {
              _tmpWriter = null;
            }
            // The post is built in constructor order and appended newest first.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the four-argument query once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Only rows stored with isBlocked true, of the feed type, at or after minTimestamp, newest
   * first, with no cap. Because the binder writes true as 1, the literal 1 in the SQL matches
   * exactly those rows.
   */
  @Override
  public Single<List<PostRoomEntity>> getBlockedPosts(final long minTimestamp, final int feed_type) {
    // The blocked condition is a literal, so only two placeholders are bound: feed type and the
    // inclusive lower bound.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=?  AND post_is_blocked = 1) ORDER BY post_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // The lower bound is inclusive: a blocked post at exactly minTimestamp is returned.
    _statement.bindLong(_argIndex, minTimestamp);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          // _cursorIndexOfPostUri reads the post_uid column and feeds the fourth constructor
          // argument, as the post uid does in the other readers.
          final int _cursorIndexOfPostUri = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          // _cursorIndexOfPhotoUrl reads writer_image, which becomes the third writer constructor
          // argument.
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfUserTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfIsLocalPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfCommentsCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // With no blocked posts in range, the Single emits an empty list.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfFireBaseKey)) {
              _tmpFireBaseKey = null;
            } else {
              _tmpFireBaseKey = _cursor.getString(_cursorIndexOfFireBaseKey);
            }
            final String _tmpPostUri;
            if (_cursor.isNull(_cursorIndexOfPostUri)) {
              _tmpPostUri = null;
            } else {
              _tmpPostUri = _cursor.getString(_cursorIndexOfPostUri);
            }
            final boolean _tmpIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            // Every returned row has this flag true, because the WHERE clause admits only
            // post_is_blocked = 1.
            _tmpIsBlocked = _tmp != 0;
            final boolean _tmpIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsElections);
            _tmpIsElections = _tmp_1 != 0;
            final boolean _tmpIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegular);
            _tmpIsRegular = _tmp_2 != 0;
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHashTags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHashTags);
            }
            _tmpHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfStamp);
            }
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            }
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
            }
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfMedias);
            }
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfFeedType);
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            // The embedded writer is null only when all of its columns are null
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when every writer column is NULL.
            if ((_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfUserType) && _cursor.isNull(_cursorIndexOfUserTypeDisplay) && _cursor.isNull(_cursorIndexOfIsLocalPhoto) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              _tmpWriter = null;
            } else {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpPhotoUrl;
              if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
                _tmpPhotoUrl = null;
              } else {
                _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              final Integer _tmpUserType;
              if (_cursor.isNull(_cursorIndexOfUserType)) {
                _tmpUserType = null;
              } else {
                _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
              }
              final String _tmpUserTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfUserTypeDisplay)) {
                _tmpUserTypeDisplay = null;
              } else {
                _tmpUserTypeDisplay = _cursor.getString(_cursorIndexOfUserTypeDisplay);
              }
              final Boolean _tmpIsLocalPhoto;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfIsLocalPhoto)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfIsLocalPhoto);
              }
              if (_tmp_9 == null) {
                _tmpIsLocalPhoto = null;
              } else {
                _tmpIsLocalPhoto = _tmp_9 != 0;
              }
              final String _tmpFacebookId;
              if (_cursor.isNull(_cursorIndexOfFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final Integer _tmpCommentsCounter_1;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter_1)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfCommentsCounter_1);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpPhotoUrl,_tmpEmail,_tmpUserType,_tmpUserTypeDisplay,_tmpIsLocalPhoto,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // The post is built in constructor order, with the writer tenth.
            final PostRoomEntity _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpPostUri,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the two-argument query once the callable is collected.
        _statement.release();
      }
    });
  }

  // Builds the query for blocked posts and posts by the listed writers, then maps the result rows
  // to PostRoomEntity objects.
  @Override
  public Single<List<PostRoomEntity>> getBlockedPostsOrPostContainsWriterByUid(final long timeStamp,
      final List<String> blackListedUidsList, final int feedType) {
    // The SQL is built per call because the IN list needs one placeholder per uid. For three uids
    // the text ends with writer_uid IN (?,?,?)) ORDER BY post_timestamp DESC, and the argument
    // count is 4 + 3 = 7.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM posts_table WHERE (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    // There are two OR branches. A row qualifies if it is blocked, or if its writer_uid is in the
    // list, within the same feed type and lower time bound. A post that is both blocked and by a
    // listed writer appears once, because OR filters rows rather than joining them.
    _stringBuilder.append("  AND post_is_blocked = 1) OR (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    // Both branches use an inclusive lower bound on post_timestamp.
    _stringBuilder.append("  AND writer_uid IN (");
    // Calling size() on a null list throws NullPointerException before any SQL exists. An empty
    // list adds no placeholders and leaves the argument count at 4.
    final int _inputSize = blackListedUidsList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) ORDER BY post_timestamp DESC");
    final String _sql = _stringBuilder.toString();
    // Four fixed arguments, feed type and timestamp for each branch, plus one per uid.
    final int _argCount = 4 + _inputSize;
    // Room's pool hands back a query with at least this capacity, so a large list takes or creates
    // a larger pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 4;
    // Feed type and timestamp are bound twice, at positions 1–2 and 3–4, because each OR branch
    // has its own copies of those placeholders.
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 5;
    // Uids are bound from position 5 upward, in list order. A null entry binds NULL, which IN
    // never matches, and a duplicate uid only repeats a placeholder; it never returns the same row
    // twice.
    for (String _item : blackListedUidsList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Deferred until subscription, using the query bound above with all 4 + n arguments.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is opened on subscription and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfPostLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfPostLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // When neither branch matches, the Single emits an empty list.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            if (_cursor.isNull(_cursorIndexOfPostContent)) {
              _tmpPostContent = null;
            } else {
              _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            }
            final String _tmpPostFireBaseKey;
            if (_cursor.isNull(_cursorIndexOfPostFireBaseKey)) {
              _tmpPostFireBaseKey = null;
            } else {
              _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            }
            final String _tmpPostUid;
            if (_cursor.isNull(_cursorIndexOfPostUid)) {
              _tmpPostUid = null;
            } else {
              _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            }
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElections);
            _tmpPostIsElections = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            _tmpPostHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPostPoll)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            }
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final String _tmpPostLanguage;
            if (_cursor.isNull(_cursorIndexOfPostLanguage)) {
              _tmpPostLanguage = null;
            } else {
              _tmpPostLanguage = _cursor.getString(_cursorIndexOfPostLanguage);
            }
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when all writer columns are NULL. A post matched through the
            // IN branch has a non-NULL writer_uid, so it always gets a writer object.
            if (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
              _tmpWriter = null;
            } else {
              final String _tmpWriterUid;
              if (_cursor.isNull(_cursorIndexOfWriterUid)) {
                _tmpWriterUid = null;
              } else {
                _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              }
              final String _tmpWriterName;
              if (_cursor.isNull(_cursorIndexOfWriterName)) {
                _tmpWriterName = null;
              } else {
                _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              }
              final String _tmpWriterImage;
              if (_cursor.isNull(_cursorIndexOfWriterImage)) {
                _tmpWriterImage = null;
              } else {
                _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              }
              final String _tmpWriterEmail;
              if (_cursor.isNull(_cursorIndexOfWriterEmail)) {
                _tmpWriterEmail = null;
              } else {
                _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              }
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfWriterTypeDisplay)) {
                _tmpWriterTypeDisplay = null;
              } else {
                _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              }
              final Boolean _tmpWriterLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpWriterLocalImage = null;
              } else {
                _tmpWriterLocalImage = _tmp_9 != 0;
              }
              final String _tmpWriterFacebookId;
              if (_cursor.isNull(_cursorIndexOfWriterFacebookId)) {
                _tmpWriterFacebookId = null;
              } else {
                _tmpWriterFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              }
              final String _tmpWriterAppVersion;
              if (_cursor.isNull(_cursorIndexOfWriterAppVersion)) {
                _tmpWriterAppVersion = null;
              } else {
                _tmpWriterAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              }
              final String _tmpWriterOsVersion;
              if (_cursor.isNull(_cursorIndexOfWriterOsVersion)) {
                _tmpWriterOsVersion = null;
              } else {
                _tmpWriterOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              }
              final String _tmpWriterPlatform;
              if (_cursor.isNull(_cursorIndexOfWriterPlatform)) {
                _tmpWriterPlatform = null;
              } else {
                _tmpWriterPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              }
              final String _tmpWriterToken;
              if (_cursor.isNull(_cursorIndexOfWriterToken)) {
                _tmpWriterToken = null;
              } else {
                _tmpWriterToken = _cursor.getString(_cursorIndexOfWriterToken);
              }
              final Integer _tmpWriterScore;
              if (_cursor.isNull(_cursorIndexOfWriterScore)) {
                _tmpWriterScore = null;
              } else {
                _tmpWriterScore = _cursor.getInt(_cursorIndexOfWriterScore);
              }
              final Integer _tmpWriterCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
                _tmpWriterCommentsCounter = null;
              } else {
                _tmpWriterCommentsCounter = _cursor.getInt(_cursorIndexOfWriterCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            }
            // The post is built in constructor order, with the writer tenth, and appended newest
            // first.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpWriter,_tmpPostStamp,_tmpPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the variable-size query once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Room's hook for listing converter classes that must be supplied when the database is built. It
   * returns an empty list, since this class creates its own Converters instance directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
