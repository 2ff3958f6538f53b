package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solledex.wallahamal.data.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data.entities.MediaRoomEntity;
import com.solledex.wallahamal.data.entities.PollRoomEntity;
import com.solledex.wallahamal.data.entities.PostLocationRoomEntity;
import com.solledex.wallahamal.data.entities.PostRoomEntity;
import com.solledex.wallahamal.data.entities.StampRoomEntity;
import com.solledex.wallahamal.data.entities.WriterRoomEntity;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for posts_table that maps each result row to a PostRoomEntity, including the embedded
 * writer_* columns and the text columns that Converters parses into objects.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * One Converters instance is shared by both queries, so any state it holds is shared between
   * them too.
   */
  private final Converters __converters = new Converters();

  /**
   * Emits the single post matching both feed type and timestamp, or fails with
   * EmptyResultSetException when no row matches.
   */
  @Override
  public Single<PostRoomEntity> getPost(final Long postRoomEntityTimestamp, final int feed_type) {
    // The timestamp is matched exactly, so ORDER BY only chooses among rows with the same
    // timestamp. With LIMIT 1 the caller gets one of those ties.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp = ? ORDER BY post_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes follow placeholder order in the SQL: feed type is the first '?', timestamp the
    // second. Reordering the WHERE clause means swapping these.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // In SQL, "post_timestamp = NULL" is never true, so a null timestamp matches no row and the
    // Single always ends in EmptyResultSetException.
    if (postRoomEntityTimestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, postRoomEntityTimestamp);
    }
    // Nothing runs until subscription. Each subscriber reruns the same bound statement, so repeat
    // subscriptions can see different rows.
    return RxRoom.createSingle(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, not position, so the column order of "SELECT *"
          // does not matter. A renamed or dropped column throws here before any row is read.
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
          // Only the first row is read; LIMIT 1 guarantees at most one anyway.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            // This column is read as a primitive, so a NULL stored here would come back as 0
            // rather than null.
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
            // Booleans are stored as integers: 0 is false and any other value is true, e.g. 2
            // reads as true.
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
            // A primitive int, unlike the nullable writer counters below, so NULL and 0 cannot be
            // told apart here.
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfPostRoomEntityCommentsCounter);
            // Each converter receives null when its column is NULL, so every Converters method
            // used here must accept a null argument.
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
            _tmpPostMediaList = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            // Local key and last-update time are both longs and sit next to each other in the
            // constructor. Swapping them would still compile.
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
            // Only the fourteen writer_* columns decide whether a writer exists. A row with just
            // writer_score = 5 yields a WriterRoomEntity with thirteen null fields.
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
              // Nullable Integer keeps NULL distinct from 0, unlike the primitive post counters
              // above.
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
              // Three states: NULL gives null, 0 gives false, any other value gives true.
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
              // Arguments are positional. Most writer fields are Strings, so putting two of them
              // in the wrong order compiles without error and silently mixes up the data.
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            } else {
              _tmpWriter = null;
            }
            // Nineteen positional arguments whose order must match the PostRoomEntity constructor.
            // Several neighbouring arguments share a type (booleans, longs), so a misordering
            // would not be caught at compile time.
            _result = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocationRoomEntity,_tmpPoll,_tmpPostMediaList,_tmpLocalKey,_tmpLastUpdate,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
          } else {
            _result = null;
          }
          // A Single cannot complete empty, so an empty result becomes an error carrying the SQL
          // text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed on every path, including when a column lookup or converter throws.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage collected.
      // Until then it keeps its bindings, which is what lets resubscription reuse them.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a post by its post_fire_base_key. Completes empty instead of failing when no row
   * matches.
   */
  @Override
  public Maybe<PostRoomEntity> getPostByKey(final String postKey) {
    // Without ORDER BY, SQLite does not specify which row LIMIT 1 returns if several rows share a
    // key.
    final String _sql = "SELECT * FROM posts_table WHERE post_fire_base_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and "= NULL" never matches, so the result is always empty.
    if (postKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postKey);
    }
    // Unlike getPost, this uses a plain Maybe. A null return from the callable completes the Maybe
    // without a value rather than signalling an error.
    return Maybe.fromCallable(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Row mapping from here on matches getPost line for line. A schema change to posts_table
          // or the writer columns must be made in both places.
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
          // Only the first row is mapped. No row leaves the result null.
          if(_cursor.moveToFirst()) {
            final long _tmpTimestamp;
            // Primitive read: a NULL timestamp would arrive as 0.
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
            // Nonzero means true, the same rule as in getPost.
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
            // As in getPost, converters are handed null for NULL columns.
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
            // A writer is built if any writer_* column is non-null, the same rule as getPost.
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
              // Tri-state flag: NULL stays null, 0 is false, anything else is true.
              if(_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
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
            // Argument order must match the PostRoomEntity constructor exactly, as in getPost.
            _result = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocationRoomEntity,_tmpPoll,_tmpPostMediaList,_tmpLocalKey,_tmpLastUpdate,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
          } else {
            _result = null;
          }
          // Returning null here is the normal "not found" outcome and turns into an empty
          // completion.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released at garbage collection, not after each call, so every
      // subscription reuses the bound key.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
