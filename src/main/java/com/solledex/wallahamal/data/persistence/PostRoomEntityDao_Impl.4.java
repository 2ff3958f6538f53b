package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;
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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the posts table; every query maps whole rows, including the embedded writer
 * columns, back into entities.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * One Converters instance serves every row, turning the JSON-like text columns back into
   * hashtag, stamp, location, poll and media objects.
   */
  private final Converters __converters = new Converters();

  // Reads the first page of posts of a feed type, newest first, down to a minimum timestamp,
  // and maps each row to a post entity with its embedded writer.
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByMinTimestampAndLimit(final int firstPageLimit,
      final long minTimestamp, final int feed_type) {
    // Posts come back newest first, so with firstPageLimit 20 and minTimestamp 1000 the result is
    // at most 20 rows, all with timestamp 1000 or later. SQLite treats a negative LIMIT as no
    // limit, and a limit of 0 gives an empty list.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp >=? ORDER BY post_timestamp DESC LIMIT ?";
    // The argument count must match the three placeholders, and the bind indexes below must follow
    // their order in the SQL: feed type, then minimum timestamp, then limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, firstPageLimit);
    // The query runs only when the Single is subscribed, and it runs again on every new
    // subscription, reusing the same bound statement.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The cursor is not copied into memory and no cancellation signal is passed, so a running
        // query cannot be aborted early.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws IllegalArgumentException here, before any row is read. Because
          // the SQL selects every column, the table must still carry each of these names.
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
          // The row count is used as the starting capacity. An empty result returns an empty list,
          // never null.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp;
            // A NULL timestamp, local key or counter reads as 0 here, because these columns are
            // read without a null check.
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
            // Boolean flags are stored as integers: any non-zero value means true, and NULL reads
            // as 0, which gives false.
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
            // Null column text is handed to the converter unchanged, so its own null handling
            // decides the field value.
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
            // The writer stays null only when every writer column is NULL. A single non-null
            // writer column builds a WriterRoomEntity, with nulls in the other fields.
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
              // Writer numbers are boxed Integers so that a NULL column stays null instead of
              // becoming 0.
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
              // The local-image flag has three states: NULL stays null, 0 is false, and any other
              // value is true.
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
            // The constructor takes the writer between the hashtags and the stamp, which differs
            // from the order the columns are read in. Keep the argument positions in step with
            // PostRoomEntity's constructor.
            _result.add(new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage));
          }
          return _result;
        } finally {
          // The cursor is closed even when a converter or constructor throws, and the exception
          // still reaches the subscriber as an error.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, because each
      // subscription reuses it. Releasing it inside call would break resubscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
