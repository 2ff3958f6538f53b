package com.solledex.wallahamal.data.persistence;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.solledex.wallahamal.data.entities.PostRoomEntity;
import com.solledex.wallahamal.data.entities.WriterRoomEntity;

import io.reactivex.Completable;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * Room-generated DAO implementation for posts: builds the statement adapters
 * and saves and deletes post rows inside transactions.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostRoomEntity> __insertionAdapterOfPostRoomEntity;

  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<PostRoomEntity> __deletionAdapterOfPostRoomEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePost;

  private final SharedSQLiteStatement __preparedStmtOfClearAllPosts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldPosts_1;

  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Rows go in with INSERT OR REPLACE, so a row that conflicts with a stored one on a key
    // replaces it whole; the stored values are not merged.
    this.__insertionAdapterOfPostRoomEntity = new EntityInsertionAdapter<PostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // The 32 placeholders follow this column order, and every bind index below must stay
        // aligned with it; adding or moving a column means renumbering the binds.
        return "INSERT OR REPLACE INTO `posts_table` (`post_timestamp`,`post_content`,`post_fire_base_key`,`post_uid`,`post_is_blocked`,`post_is_elections`,`post_is_regular`,`post_comments_counter`,`post_hashtags`,`post_stamp`,`post_post_location`,`post_poll`,`post_medias`,`post_local_key`,`post_last_update_timestamp`,`post_is_pinned_post`,`post_feed_type`,`post_language`,`writer_uid`,`writer_name`,`writer_image`,`writer_email`,`writer_type`,`writer_type_display`,`writer_localImage`,`writer_facebookId`,`writer_appVersion`,`writer_osVersion`,`writer_platform`,`writer_token`,`writer_score`,`writer_comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
        stmt.bindLong(1, value.getTimestamp());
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
        // Booleans are stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isBlocked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isElections() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDisableRegular() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getCommentsCounter());
        // Nested objects are stored as strings made by Converters; a null string from a converter
        // is stored as NULL.
        final String _tmp_3 = __converters.fromStringStringHashMapToString(value.getHashtags());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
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
        stmt.bindLong(14, value.getPostLocalKey());
        stmt.bindLong(15, value.getLastUpdateTimestamp());
        final int _tmp_8;
        _tmp_8 = value.isPinnedPost() ? 1 : 0;
        stmt.bindLong(16, _tmp_8);
        stmt.bindLong(17, value.getFeedType());
        if (value.getLanguage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLanguage());
        }
        // The writer's fields are flattened into the writer_ columns of the same row, indexes 19
        // to 32.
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
          // The writer's local-image flag has three states: null stays NULL, true becomes 1 and
          // false becomes 0.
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
    // Rows are deleted by timestamp and feed type only, so every other field of the passed entity
    // is ignored.
    this.__deletionAdapterOfPostRoomEntity = new EntityDeletionOrUpdateAdapter<PostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `posts_table` WHERE `post_timestamp` = ? AND `post_feed_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostRoomEntity value) {
        stmt.bindLong(1, value.getTimestamp());
        stmt.bindLong(2, value.getFeedType());
      }
    };
    this.__preparedStmtOfDeletePost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_fire_base_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from posts_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. With timestamp 1000, a post stamped 999 is removed and one
        // stamped 1000 is kept.
        final String _query = "DELETE from posts_table WHERE post_feed_type = ? AND post_timestamp <?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldPosts_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This applies across every feed type, unlike the two-argument version.
        final String _query = "DELETE from posts_table WHERE post_timestamp <?";
        return _query;
      }
    };
  }

  @Override
  public Completable savePosts(final List<PostRoomEntity> postRoomEntities) {
    // Nothing runs until the Completable is subscribed. The whole list goes in one transaction, so
    // a failure on any post rolls back all of them. An empty list commits no rows.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostRoomEntity.insert(postRoomEntities);
          // The transaction is marked successful only after the insert returns, so endTransaction
          // commits it. If the insert throws, endTransaction rolls it back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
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
  public void delete(final PostRoomEntity postRoomEntity) {
    // Unlike the other methods, this runs at once on the calling thread. The assert throws if it
    // is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPostRoomEntity.handle(postRoomEntity);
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
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePost.acquire();
        int _argIndex = 1;
        // The feed type is bound first and the key second, matching the placeholder order in the
        // query.
        _stmt.bindLong(_argIndex, feed_type);
        _argIndex = 2;
        // A null key binds NULL. Because "= NULL" never matches in SQL, this deletes nothing.
        if (postKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postKey);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The shared statement is released in finally, after the transaction ends, so it can be
          // reused even when the delete fails.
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
        // This removes every post in every feed.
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
  public Completable deleteOldPosts(final long timestamp, final int feed_type) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, feed_type);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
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
  public Completable deleteOldPosts(final long timestamp) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldPosts_1.acquire();
        int _argIndex = 1;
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

}
