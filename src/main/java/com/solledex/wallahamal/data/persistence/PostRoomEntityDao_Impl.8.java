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
 * Reads posts from posts_table and builds PostRoomEntity objects, each with an optional embedded
 * writer.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * One converter instance is shared by every row. It turns stored strings into the hashtag map,
   * stamp, location, poll and media list.
   */
  private final Converters __converters = new Converters();

  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKeyAndMinTimestamp(final int firstPageLimit, final long minTimestamp, final long localKey,
      final long maxTimestamp, final int feed_type) {
    // Rows match one feed type and one local key, in a half-open time range: minTimestamp is
    // inclusive and maxTimestamp is exclusive. With min 1000 and max 2000, rows at 1000 through
    // 1999 qualify and a row at 2000 does not. Results come newest first, capped at firstPageLimit
    // rows.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Values are bound in placeholder order, not parameter order: feed_type, minTimestamp,
    // localKey, maxTimestamp, then the limit. Reordering the SQL means renumbering these indexes.
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, firstPageLimit);
    // The query runs on each subscription, not here. A query with no matching rows emits an empty
    // list, not an error.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing from the SELECT * result. A schema that
          // drops or renames any of these columns fails on the first read.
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
          // Writer fields come from the same row, in columns carrying the writer_ prefix.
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
          // Presized to the row count, so the list never has to grow while reading.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            // Primitive columns have no null check. A NULL timestamp, local key, counter or feed
            // type reads as 0.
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
            // Flags are stored as integers, and any nonzero value is true. A NULL here reads as 0
            // and so becomes false, because the field is a primitive.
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
            // The raw text, or null for a NULL column, is handed to the converter. The converter
            // decides what an absent value becomes.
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
            // The writer is null only when all fourteen writer_ columns are NULL. If any single
            // one holds a value, a writer is built and its other fields stay null.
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
              // Kept as a nullable Boolean, so a NULL column stays distinct from false. Any
              // nonzero stored integer reads as true.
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
            // The argument order must match the PostRoomEntity constructor, not the column order.
            // The writer goes between the hashtags and the stamp.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpPostWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a converter or column lookup
          // throws partway through the rows.
          _cursor.close();
        }
      }

      // The statement is returned to the pool only when this callable is collected. It is not
      // released after call(), because each new subscription to the Single runs call() again with
      // the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
