/*
 * Stores and reads sticky-post rows in the sticky_post table of a Room database, flattening each
 * StickyPostRoomEntity and its optional embedded WriterRoomEntity into 24 columns. Writes run
 * inside a transaction once an RxJava Completable is subscribed: insert binds all fields through a
 * reusable insertion adapter, and clearStickyPost empties the table through a shared statement.
 * Both getStickydPostRoomEntity overloads return a Single that reads at most one row and rebuilds
 * the entity using the same column names and Converters instance used for writing. When no row
 * matches, the Single fails with EmptyResultSetException instead of emitting a value.
 */
package com.solledex.wallahamal.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data_module.entities.MediaRoomEntity;
import com.solledex.wallahamal.data_module.entities.StickyPostRoomEntity;
import com.solledex.wallahamal.data_module.entities.WriterRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database handle plus the write helpers built once in the constructor; each public
 * method wraps its work in a deferred RxJava source, so nothing touches the database until a
 * subscriber arrives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StickyPostDao_Impl implements StickyPostDao {
  // Database handle shared by every operation; it opens transactions and runs all queries.
  private final RoomDatabase __db;

  // Reusable adapter that compiles the insert SQL once and fills its 24 placeholders from an
  // entity on each insert.
  private final EntityInsertionAdapter<StickyPostRoomEntity> __insertionAdapterOfStickyPostRoomEntity;

  // Single converter instance used in both directions, so text written for hashtags and media
  // parses back with the same rules on read.
  private final Converters __converters = new Converters();

  // Shared delete statement; callers must acquire it before use and release it afterwards so later
  // calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearStickyPost;

  public StickyPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickyPostRoomEntity = new EntityInsertionAdapter<StickyPostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // On a unique or primary-key conflict the existing row is replaced instead of the insert
        // failing. The placeholder order here must match the indexes used in bind and the column
        // names read back in the queries.
        return "INSERT OR REPLACE INTO `sticky_post` (`sticky_post_timestamp`,`sticky_post_fire_base_key`,`sticky_post_uid`,`sticky_post_title`,`sticky_post_redline`,`sticky_post_media_index`,`sticky_post_content`,`sticky_post_hashtags`,`sticky_post_medias`,`sticky_post_comments_counter`,`writer_uid`,`writer_name`,`writer_image`,`writer_email`,`writer_type`,`writer_type_display`,`writer_localImage`,`writer_facebookId`,`writer_appVersion`,`writer_osVersion`,`writer_platform`,`writer_token`,`writer_score`,`writer_comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickyPostRoomEntity value) {
        // Timestamp, media index and comments counter are primitives, so they are bound without a
        // null check.
        stmt.bindLong(1, value.getTimestamp());
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getRedline() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRedline());
        }
        stmt.bindLong(6, value.getMediaIndex());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        final String _tmp;
        // The hashtag map has no column type of its own, so it is stored as one string produced by
        // the converters; a null result is written as SQL NULL.
        _tmp = __converters.fromStringStringHashMapToString(value.getHashtags());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        // The media list is likewise stored as one string through the converters.
        _tmp_1 = __converters.fromListMediaRoomEntityToString(value.getMedia());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getCommentsCounter());
        // Writer fields occupy placeholders 11–24; a missing writer is written as fourteen NULLs
        // in the else branch.
        final WriterRoomEntity _tmpWriter = value.getWriter();
        if (_tmpWriter != null) {
          if (_tmpWriter.getUid() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpWriter.getUid());
          }
          if (_tmpWriter.getName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpWriter.getName());
          }
          if (_tmpWriter.getImage() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpWriter.getImage());
          }
          if (_tmpWriter.getEmail() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpWriter.getEmail());
          }
          if (_tmpWriter.getType() == null) {
            stmt.bindNull(15);
          } else {
            // The Integer type is unboxed into bindLong only after the null check, which keeps a
            // missing value as NULL instead of 0.
            stmt.bindLong(15, _tmpWriter.getType());
          }
          if (_tmpWriter.getTypeDisplay() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpWriter.getTypeDisplay());
          }
          // Boolean has no SQL type, so it is stored as an integer: true becomes 1, false becomes
          // 0 and null stays NULL.
          final Integer _tmp_2;
          final Boolean _tmpLocalImage;
          _tmpLocalImage = _tmpWriter.getLocalImage();
          if (_tmpLocalImage == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpLocalImage ? 1 : 0;
          }
          if (_tmp_2 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_2);
          }
          if (_tmpWriter.getFacebookId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpWriter.getFacebookId());
          }
          if (_tmpWriter.getAppVersion() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpWriter.getAppVersion());
          }
          if (_tmpWriter.getOsVersion() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpWriter.getOsVersion());
          }
          if (_tmpWriter.getPlatform() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpWriter.getPlatform());
          }
          if (_tmpWriter.getToken() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpWriter.getToken());
          }
          if (_tmpWriter.getScore() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindLong(23, _tmpWriter.getScore());
          }
          if (_tmpWriter.getCommentsCounter() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindLong(24, _tmpWriter.getCommentsCounter());
          }
        } else {
          // All writer columns NULL is exactly the condition the queries test to turn the writer
          // back into null, so a null writer survives a round trip.
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
      }
    };
    // No WHERE clause: executing this statement removes every row of sticky_post.
    this.__preparedStmtOfClearStickyPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticky_post";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final StickyPostRoomEntity stickyPostRoomEntity) {
    // fromCallable defers the insert until subscription, and each new subscription runs the insert
    // again; an exception from the callable reaches the subscriber as onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Marking the transaction successful before endTransaction commits it; if insert throws,
        // that call is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStickyPostRoomEntity.insert(stickyPostRoomEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable clearStickyPost() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearStickyPost.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearStickyPost.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<StickyPostRoomEntity> getStickydPostRoomEntity() {
    // LIMIT 1 with no ORDER BY returns one row, but which row is not specified if the table holds
    // several.
    final String _sql = "SELECT * FROM sticky_post LIMIT 1";
    // Zero bind arguments; the pooled query object is held until the finalize override below
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the callable when subscribed and emits its return value, or an error if it
    // throws.
    return RxRoom.createSingle(new Callable<StickyPostRoomEntity>() {
      @Override
      public StickyPostRoomEntity call() throws Exception {
        // The cursor is closed in the finally block whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name; getColumnIndexOrThrow throws if a column is
          // missing, so renaming a column in the table breaks every read here.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_timestamp");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_fire_base_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_uid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_title");
          final int _cursorIndexOfRedline = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_redline");
          final int _cursorIndexOfMediaIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_media_index");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_content");
          final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_hashtags");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_medias");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_comments_counter");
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
          final StickyPostRoomEntity _result;
          // moveToFirst returns false on an empty result; _result then stays null and the check
          // after this block turns that into an exception.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpRedline;
            _tmpRedline = _cursor.getString(_cursorIndexOfRedline);
            final int _tmpMediaIndex;
            _tmpMediaIndex = _cursor.getInt(_cursorIndexOfMediaIndex);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHashtags);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            // The stored text is parsed back into the hashtag map with the same converters used
            // when binding.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMedia);
            final List<MediaRoomEntity> _tmpMedia;
            // The media column text is parsed back into the list with the matching converter.
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_1);
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final WriterRoomEntity _tmpWriter;
            // A writer is built when at least one of its fourteen columns is non-NULL. For
            // example, a row with only writer_uid set yields a WriterRoomEntity whose other
            // thirteen fields are null, while a row with all fourteen NULL yields a null writer.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              final String _tmpUid_1;
              _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // The cursor's getInt result for NULL is implementation-defined, so isNull keeps a
              // missing value as null instead of risking 0.
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              // Any non-zero integer reads as true: stored 1 gives true, 0 gives false and NULL
              // gives null.
              _tmpLocalImage = _tmp_2 == null ? null : _tmp_2 != 0;
              final String _tmpFacebookId;
              _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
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
            } else {
              _tmpWriter = null;
            }
            // The constructor takes the writer before the comments counter, which differs from the
            // column order; swapping them would not compile, since the types differ.
            _result = new StickyPostRoomEntity(_tmpTimestamp,_tmpKey,_tmpUid,_tmpTitle,_tmpRedline,_tmpMediaIndex,_tmpContent,_tmpHashtags,_tmpMedia,_tmpWriter,_tmpCommentsCounter);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A Single cannot emit null, so an empty table becomes an error that carries the SQL
            // text.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, so the bound
      // statement stays usable for repeated subscriptions until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<StickyPostRoomEntity> getStickydPostRoomEntity(final String key) {
    // Same mapping as the unfiltered query, but restricted to the row whose key column equals the
    // argument.
    final String _sql = "SELECT * FROM sticky_post Where sticky_post_fire_base_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding happens when the method is called, not at subscription, so the key is fixed for the
    // lifetime of the returned Single.
    int _argIndex = 1;
    // A null key binds NULL, and in SQL a comparison with NULL is never true, so a null key
    // matches no row and the Single fails with EmptyResultSetException.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return RxRoom.createSingle(new Callable<StickyPostRoomEntity>() {
      @Override
      public StickyPostRoomEntity call() throws Exception {
        // The column lookups and row mapping below repeat the unfiltered query; a change to the
        // table or entity has to be made in both places.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_timestamp");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_fire_base_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_uid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_title");
          final int _cursorIndexOfRedline = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_redline");
          final int _cursorIndexOfMediaIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_media_index");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_content");
          final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_hashtags");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_medias");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_comments_counter");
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
          final StickyPostRoomEntity _result;
          // No matching key leaves the cursor empty, so _result stays null.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpRedline;
            _tmpRedline = _cursor.getString(_cursorIndexOfRedline);
            final int _tmpMediaIndex;
            _tmpMediaIndex = _cursor.getInt(_cursorIndexOfMediaIndex);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHashtags);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMedia);
            final List<MediaRoomEntity> _tmpMedia;
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_1);
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final WriterRoomEntity _tmpWriter;
            // The same all-NULL test as the other query decides whether the writer is rebuilt or
            // left null.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              final String _tmpUid_1;
              _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              // Non-zero means true, zero false and NULL null, matching how bind stored the
              // Boolean.
              _tmpLocalImage = _tmp_2 == null ? null : _tmp_2 != 0;
              final String _tmpFacebookId;
              _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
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
            } else {
              _tmpWriter = null;
            }
            // Field order matches the other query's constructor call, with the writer placed
            // before the comments counter.
            _result = new StickyPostRoomEntity(_tmpTimestamp,_tmpKey,_tmpUid,_tmpTitle,_tmpRedline,_tmpMediaIndex,_tmpContent,_tmpHashtags,_tmpMedia,_tmpWriter,_tmpCommentsCounter);
          } else {
            _result = null;
          }
          // No row for the given key surfaces as an error instead of a value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query that was bound with the key when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
