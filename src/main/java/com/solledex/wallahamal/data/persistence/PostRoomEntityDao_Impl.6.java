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
 * Room-generated implementation of PostRoomEntityDao, including the queries that return
 * posts as RxJava singles and the cursor-to-entity mapping.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * One Converters instance serves every query in this DAO. It turns the text columns holding
   * hashtags, stamp, location, poll and media back into objects.
   */
  private final Converters __converters = new Converters();
  private final RoomDatabase __db;

  @Override
  public Single<List<PostRoomEntity>> getAllPosts(final int feed_type) {
    // Newest posts come first. Rows with equal post_timestamp come back in no defined order.
    // SELECT * carries the writer_ columns along with the post_ columns, which is where the
    // embedded writer is read from.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC";
    // The second argument is the number of ? placeholders and must stay equal to the count in the
    // SQL. Bind indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // feed_type is widened to long for binding. It is read back from post_feed_type as an int.
    _statement.bindLong(_argIndex, feed_type);
    // The query runs when the Single is subscribed, not when this method is called, and it runs
    // again on each subscription. call() never returns null, so an empty table arrives as an empty
    // list rather than as an error.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per query, not once per row. A missing column throws
          // here and fails the whole Single, so a renamed or dropped column shows up as an error
          // instead of default values.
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
          // Capacity comes from the row count, so the list does not grow while the loop fills it.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
            final long _tmpPostTimestamp;
            // Primitive columns are read without a NULL check, because these entity fields have no
            // null value to receive one.
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            // Nullable text columns are tested first so that SQL NULL stays Java null.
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
            // Flags are stored as INTEGER. 0 is false and any other value, for example 2 or -1, is
            // true.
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
            // Structured fields are stored as text and rebuilt by Converters. A NULL column is
            // handed to the converter as null, and the converter decides what that becomes.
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
            // The embedded writer is null only when every one of its fourteen writer_ columns is
            // NULL. A single non-NULL column is enough to build a WriterRoomEntity, with the other
            // fields left null. For example, a row whose only writer value is writer_score = 5
            // yields a writer with score 5 and a null uid and name.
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
              // Integer rather than int, so a NULL writer_type stays null instead of reading as 0.
              // writer_score and writer_comments_counter follow the same rule.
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
              // writer_localImage has three states. NULL gives null, 0 gives false, and any other
              // integer gives true.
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
            // Arguments reach the PostRoomEntity constructor by position, not by name. Several
            // neighbours share a type: three longs (timestamp, local key, last update timestamp)
            // and four booleans. Swapping two of them would still compile and would quietly put
            // values in the wrong fields.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a converter or a constructor throws. The statement is
          // not released here, because later subscriptions reuse it.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this Callable is garbage-collected,
      // not after each run. The Single runs call() again with the same bound statement on every
      // subscription. Releasing it in the finally block would let a later subscription execute a
      // recycled query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByLocalKeyAndMinTime(final int firstPageLimit,
      final long minTimestamp, final long localKey, final int feed_type) {
    // Placeholders are bound in SQL order, which differs from the method's parameter order: feed
    // type, then minimum timestamp, then local key, then page limit. Reordering the WHERE clause
    // or the LIMIT means moving the bindings with it. The timestamp bound is inclusive, so with
    // minTimestamp 1000 a post stamped exactly 1000 is returned. Only rows with exactly this local
    // key match.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // feed_type fills the first placeholder even though it is the last parameter.
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 4;
    // A limit of 0 yields an empty list. SQLite treats a negative LIMIT as no limit, so every
    // matching row would come back.
    _statement.bindLong(_argIndex, firstPageLimit);
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Row mapping matches getAllPosts field for field. A change to PostRoomEntity or
        // WriterRoomEntity must be made in both methods.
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
          // Sized from the row count, which LIMIT already caps at firstPageLimit when that is
          // positive.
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
            // Same all-NULL rule as in getAllPosts: any non-NULL writer_ column produces a writer
            // object.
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
            // Positional constructor call. It must keep the same argument order as in getAllPosts.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on both success and failure, and the statement stays bound for
          // reuse.
          _cursor.close();
        }
      }

      // Released on garbage collection for the same reason as in getAllPosts: every subscription
      // re-executes this bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
