/*
 * Stores, clears and reads back rows of the sticky_post table through Room, exposing each
 * operation as an RxJava Completable or Single that does no database work until it is subscribed.
 * A write flattens a StickyPostRoomEntity into 24 columns: ten post columns, where the hashtag map
 * and media list go through Converters as strings, plus fourteen writer_ columns for the embedded
 * WriterRoomEntity. Both reads reverse that mapping from a cursor, and both fail the Single with
 * EmptyResultSetException when no row matches. The insert adapter, the shared delete statement and
 * the Converters instance are built once per DAO and reused by every call.
 */
package com.solledex.wallahamal.data.persistence;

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

import com.solledex.wallahamal.data.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data.entities.MediaRoomEntity;
import com.solledex.wallahamal.data.entities.StickyPostRoomEntity;
import com.solledex.wallahamal.data.entities.WriterRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class StickyPostDao_Impl implements StickyPostDao {
  /**
   * The database that every query, insert and transaction of this DAO runs against; insert and
   * clear open their transactions on it, and both reads pass it to DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the bind logic that maps one StickyPostRoomEntity onto
   * its 24 placeholders; insert() is its only caller here.
   */
  private final EntityInsertionAdapter<StickyPostRoomEntity> __insertionAdapterOfStickyPostRoomEntity;

  /**
   * One Converters instance used both when binding and when reading, so the hashtag and media
   * strings written by bind are parsed back by the matching converter methods in the two queries.
   */
  private final Converters __converters = new Converters();

  /**
   * Wraps the delete-all statement so that clearStickyPost can acquire a compiled statement and
   * hand it back after each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearStickyPost;

  /**
   * Only wires the insert adapter and the delete statement to the given database; no SQL is
   * executed here.
   */
  public StickyPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickyPostRoomEntity = new EntityInsertionAdapter<StickyPostRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order and the 24 placeholders must stay in step with the bind indexes below:
        // position 1 is the timestamp, 10 the post comment counter, and 11 to 24 the writer
        // columns in this order. Any conflict on a key or unique constraint of the table replaces
        // the existing row instead of failing.
        return "INSERT OR REPLACE INTO `sticky_post` (`sticky_post_timestamp`,`sticky_post_fire_base_key`,`sticky_post_uid`,`sticky_post_title`,`sticky_post_redline`,`sticky_post_media_index`,`sticky_post_content`,`sticky_post_hashtags`,`sticky_post_medias`,`sticky_post_comments_counter`,`writer_uid`,`writer_name`,`writer_image`,`writer_email`,`writer_type`,`writer_type_display`,`writer_localImage`,`writer_facebookId`,`writer_appVersion`,`writer_osVersion`,`writer_platform`,`writer_token`,`writer_score`,`writer_comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 24 for one entity; each nullable value is checked first and bound
      // with bindNull, because only the non-null branches hand a value to bindString or bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, StickyPostRoomEntity value) {
        // The timestamp is a primitive long, so it is bound directly with no null check.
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
        // The media index is a primitive int widened to long for SQLite; it cannot be null.
        stmt.bindLong(6, value.getMediaIndex());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        final String _tmp;
        // The hashtag map is stored as a single string produced by the converter; if the converter
        // returns null the column gets NULL.
        _tmp = __converters.fromStringStringHashMapToString(value.getHashtags());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        // The media list is stored the same way, as one converter-produced string in the medias
        // column, or NULL when the converter yields null.
        _tmp_1 = __converters.fromListMediaRoomEntityToString(value.getMedia());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // The post comment counter is a primitive and always bound; it is separate from the writer
        // comment counter bound at position 24.
        stmt.bindLong(10, value.getCommentsCounter());
        // The writer is embedded, not a separate table: its fields go into columns 11 to 24 of the
        // same row.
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
          // Type is a boxed Integer, so null becomes NULL and any other value is bound as a long.
          if (_tmpWriter.getType() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmpWriter.getType());
          }
          if (_tmpWriter.getTypeDisplay() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpWriter.getTypeDisplay());
          }
          final Integer _tmp_2;
          // A Boolean is stored as an integer: true binds 1, false binds 0 and null binds NULL, so
          // a column holding 1 reads back as true in the queries below.
          if (_tmpWriter.getLocalImage() == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpWriter.getLocalImage() ? 1 : 0;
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
          // Score and the writer comment counter are boxed Integers bound as longs, each with its
          // own null check.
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
          // With no writer, all fourteen writer columns are NULL. The reads treat a row whose
          // writer columns are all NULL as having no writer, so a writer whose every field is null
          // also reads back as null rather than as an empty object.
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
    // A reusable DELETE with no WHERE clause, so each run empties the whole table.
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
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The single insert runs inside its own transaction; an exception from the adapter skips
        // setTransactionSuccessful, so endTransaction rolls back and the Completable errors with
        // that exception.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStickyPostRoomEntity.insert(stickyPostRoomEntity);
          // Marking success before endTransaction is what makes the finally block commit instead
          // of roll back.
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
        // Acquiring before the transaction gives this call exclusive use of the shared statement
        // until release below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearStickyPost.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored; the Completable completes the same way for zero
          // rows as for many.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, inside finally, so the statement goes back to the
          // shared slot even when the delete throws.
          __preparedStmtOfClearStickyPost.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<StickyPostRoomEntity> getStickydPostRoomEntity() {
    // With no ORDER BY, when the table holds more than one row this query does not fix which of
    // them comes first.
    final String _sql = "SELECT * FROM sticky_post LIMIT 1";
    // Built once when the method is called, with zero arguments, and reused by every subscription
    // of the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription; a null result is never emitted, since the body
    // throws EmptyResultSetException instead.
    return RxRoom.createSingle(new Callable<StickyPostRoomEntity>() {
      @Override
      public StickyPostRoomEntity call() throws Exception {
        // The cursor is read in place and always closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, not position, because SELECT * gives no fixed order in the
          // code; a missing column throws before any row is read.
          final int _cursorIndexOfStickyPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_timestamp");
          final int _cursorIndexOfStickyPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_fire_base_key");
          final int _cursorIndexOfStickyPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_uid");
          final int _cursorIndexOfStickyPostTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_title");
          final int _cursorIndexOfStickyPostRedline = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_redline");
          final int _cursorIndexOfStickyPostMediaIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_media_index");
          final int _cursorIndexOfStickyPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_content");
          final int _cursorIndexOfStickyPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_hashtags");
          final int _cursorIndexOfStickyPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_medias");
          final int _cursorIndexOfStickyPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_comments_counter");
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
          final StickyPostRoomEntity _result;
          // Only the first row is mapped; an empty table leaves _result null and leads to the
          // exception further down.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            // Timestamp, media index and the post comment counter are read without null checks
            // because the entity holds them as primitives.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfStickyPostTimestamp);
            final String _tmpKey;
            // Every nullable text column is checked with isNull first, so a NULL cell becomes a
            // Java null rather than a value returned by getString.
            if (_cursor.isNull(_cursorIndexOfStickyPostFireBaseKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfStickyPostFireBaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfStickyPostUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfStickyPostUid);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfStickyPostTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfStickyPostTitle);
            }
            final String _tmpRedline;
            if (_cursor.isNull(_cursorIndexOfStickyPostRedline)) {
              _tmpRedline = null;
            } else {
              _tmpRedline = _cursor.getString(_cursorIndexOfStickyPostRedline);
            }
            final int _tmpMediaIndex;
            _tmpMediaIndex = _cursor.getInt(_cursorIndexOfStickyPostMediaIndex);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfStickyPostContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfStickyPostContent);
            }
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStickyPostHashtags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStickyPostHashtags);
            }
            // The stored hashtag string, or null for a NULL cell, goes straight to the converter,
            // and whatever it returns becomes the entity's map.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp);
            final List<MediaRoomEntity> _tmpMedia;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStickyPostMedias)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStickyPostMedias);
            }
            // The media column is handled the same way, giving the list passed to the entity
            // constructor.
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_1);
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfStickyPostCommentsCounter);
            final WriterRoomEntity _tmpWriter;
            final boolean _tmp_2;
            // Short-circuits on the first non-null writer column; only when all fourteen are NULL
            // is the writer left null, matching what bind writes for a missing writer.
            _tmp_2 = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter);
            if (_tmp_2) {
              _tmpWriter = null;
            } else {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfUid);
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
              // Type, score and the writer comment counter are boxed Integers, so a NULL cell
              // stays null instead of turning into 0.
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
              final Integer _tmp_3;
              // Reverses the boolean encoding: NULL gives null, 0 gives false and any other
              // integer gives true, so a stored 2 would read as true.
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              if (_tmp_3 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_3 != 0;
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
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              // Built whenever at least one writer column holds a value; the remaining columns may
              // still be null, so a row with only writer_name set yields a writer whose other
              // fields are null.
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // The argument order here must match the entity constructor, which differs from column
            // order: the writer comes before the post comment counter.
            _result = new StickyPostRoomEntity(_tmpTimestamp,_tmpKey,_tmpUid,_tmpTitle,_tmpRedline,_tmpMediaIndex,_tmpContent,_tmpHashtags,_tmpMedia,_tmpWriter,_tmpCommentsCounter);
          } else {
            _result = null;
          }
          if(_result == null) {
            // Turns "no row" into an error on the Single, with the SQL text in the message,
            // because a Single cannot complete empty.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether mapping succeeds, throws, or hits the
          // empty-result exception.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<StickyPostRoomEntity> getStickydPostRoomEntity(final String key) {
    // The key column need not be unique as far as this query shows; LIMIT 1 keeps at most one
    // matching row.
    final String _sql = "SELECT * FROM sticky_post Where sticky_post_fire_base_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and in SQL "= NULL" matches nothing, so a null key always ends
    // in EmptyResultSetException.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The key is bound once, when this method is called, so every subscription of the returned
    // Single searches for that same key.
    return RxRoom.createSingle(new Callable<StickyPostRoomEntity>() {
      @Override
      public StickyPostRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookup by name repeats the keyless query, so adding a column means updating
          // both blocks and the insert statement.
          final int _cursorIndexOfStickyPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_timestamp");
          final int _cursorIndexOfStickyPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_fire_base_key");
          final int _cursorIndexOfStickyPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_uid");
          final int _cursorIndexOfStickyPostTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_title");
          final int _cursorIndexOfStickyPostRedline = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_redline");
          final int _cursorIndexOfStickyPostMediaIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_media_index");
          final int _cursorIndexOfStickyPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_content");
          final int _cursorIndexOfStickyPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_hashtags");
          final int _cursorIndexOfStickyPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_medias");
          final int _cursorIndexOfStickyPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_post_comments_counter");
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
          final StickyPostRoomEntity _result;
          // Mapping from here down matches the keyless query field for field, including the writer
          // null rule and the boolean decoding.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfStickyPostTimestamp);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfStickyPostFireBaseKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfStickyPostFireBaseKey);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfStickyPostUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfStickyPostUid);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfStickyPostTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfStickyPostTitle);
            }
            final String _tmpRedline;
            if (_cursor.isNull(_cursorIndexOfStickyPostRedline)) {
              _tmpRedline = null;
            } else {
              _tmpRedline = _cursor.getString(_cursorIndexOfStickyPostRedline);
            }
            final int _tmpMediaIndex;
            _tmpMediaIndex = _cursor.getInt(_cursorIndexOfStickyPostMediaIndex);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfStickyPostContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfStickyPostContent);
            }
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStickyPostHashtags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStickyPostHashtags);
            }
            // The hashtag and media strings are parsed with the same converter methods used by the
            // other read.
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp);
            final List<MediaRoomEntity> _tmpMedia;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStickyPostMedias)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStickyPostMedias);
            }
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_1);
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfStickyPostCommentsCounter);
            final WriterRoomEntity _tmpWriter;
            final boolean _tmp_2;
            // Same all-NULL test as in the keyless read: any non-null writer column causes a
            // WriterRoomEntity to be built.
            _tmp_2 = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter);
            if (_tmp_2) {
              _tmpWriter = null;
            } else {
              final String _tmpUid_1;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid_1 = null;
              } else {
                _tmpUid_1 = _cursor.getString(_cursorIndexOfUid);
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
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              if (_tmp_3 == null) {
                _tmpLocalImage = null;
              } else {
                // Any non-zero integer reads as true here as well.
                _tmpLocalImage = _tmp_3 != 0;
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
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpCommentsCounter_1 = null;
              } else {
                _tmpCommentsCounter_1 = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // Same constructor order as before: writer, then the post comment counter last.
            _result = new StickyPostRoomEntity(_tmpTimestamp,_tmpKey,_tmpUid,_tmpTitle,_tmpRedline,_tmpMediaIndex,_tmpContent,_tmpHashtags,_tmpMedia,_tmpWriter,_tmpCommentsCounter);
          } else {
            _result = null;
          }
          if(_result == null) {
            // No row for the key, including the null-key case, surfaces as this exception on the
            // Single rather than as a null value.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports no converters that must be supplied from outside; this class creates its own
   * Converters in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
