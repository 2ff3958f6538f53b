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
 * Maps rows of posts_table to PostRoomEntity. The writer is stored inline in writer_ prefixed
 * columns, and hashtags, stamp, location, poll and media list are stored as strings that
 * Converters turns back into objects.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * A single Converters instance is shared by every row and every query of this DAO.
   */
  private final Converters __converters = new Converters();

  @Override
  public Single<List<PostRoomEntity>> getBlockedPosts(final long minTimestamp, final int feed_type) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=?  AND post_is_blocked = 1) ORDER BY post_timestamp DESC";
    // The statement comes from Room's shared pool and is bound once here, so every subscription to
    // the returned Single reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first placeholder in the SQL is post_feed_type, so feed_type binds to index 1 even
    // though it is the second method parameter. Swapping these would silently filter on the wrong
    // values.
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    // The query does not run now; it runs each time the Single is subscribed to.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so SELECT * column order does not matter. A renamed or
          // missing column throws here before any row is read.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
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
          // The _1 suffix separates the writer's nullable comment counter from the post's own
          // counter at post_comments_counter.
          final int _cursorIndexOfCommentsCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // Presized to the row count so adding rows never grows the list.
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
            // Booleans are stored as integers, and any non-zero value reads as true.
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
            // Primitive int, so this column is read without a null check.
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHashTags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfHashTags);
            }
            // A NULL column is passed to the converter as a null string. The same holds for stamp,
            // location, poll and medias below.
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
            if ((_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfUserType) && _cursor.isNull(_cursorIndexOfUserTypeDisplay) && _cursor.isNull(_cursorIndexOfIsLocalPhoto) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              _tmpWriter = null;
            } else {
              // Once any writer column is non-null, the writer is built, and the remaining NULL
              // columns become null fields rather than defaults.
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
              // Integer rather than int, so a NULL type stays distinct from 0.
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
              // Read through a nullable Integer so that NULL becomes a null Boolean rather than
              // false.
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
              // Arguments follow the WriterRoomEntity constructor order, not the column lookup
              // order.
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpPhotoUrl,_tmpEmail,_tmpUserType,_tmpUserTypeDisplay,_tmpIsLocalPhoto,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }
            // Arguments follow the PostRoomEntity constructor, which takes the writer right after
            // the hashtags. A change to that constructor must be mirrored here.
            final PostRoomEntity _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpPostUri,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType,_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a converter or column lookup
          // throws.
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
