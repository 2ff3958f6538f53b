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
 * Room implementation of the post data access object. The feed queries read post rows
 * from the database, convert the stored columns back into entities and return them as
 * reactive single results.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * All queries run against this database. The Single waits on its query thread when it is
   * subscribed, and the caller's scheduler choice sets where that is.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves every query in this object, so converter methods are called from
   * whichever thread runs a subscription.
   */
  private final Converters __converters = new Converters();

  @Override
  public Single<List<PostRoomEntity>> getFirstPostsAndLimit(final int firstPageLimit,
      final int feed_type) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC LIMIT ?";
    // Placeholders are numbered from 1 in the order they appear in the SQL. The feed type must be
    // bound to 1 and the row limit to 2. Swapping them would filter by the limit and cap at the
    // feed type.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no upper bound, so a negative page size returns every post
    // of the feed. A limit of 0 yields an empty list.
    statement.bindLong(_argIndex, firstPageLimit);
    // The query runs each time the Single is subscribed, not when this method is called. Each
    // subscription reads the table afresh. No matching rows give an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Column positions are resolved by name once, before the row loop, so the loop does no
          // name lookups. A missing column, for example after the entity gains a field the table
          // lacks, throws here before any row is read.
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
          // The writer's fields are stored as writer_-prefixed columns of the post row itself, so
          // one query gives both post and writer without a join.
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
          // The list is sized to the cursor's row count, and rows are added in cursor order. The
          // result therefore keeps the newest-first order from the ORDER BY clause.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpPostTimestamp;
            // post_timestamp is read as a primitive long with no null check. It is the sort key of
            // both queries and the value getFirsts filters on.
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
            // Booleans are stored as integers. Any nonzero value reads as true, and only 0 reads
            // as false.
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
            // Structured fields are stored as strings. A NULL column hands null to the converter,
            // so the converter decides what a post without hashtags gets.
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
            // A post with no poll has a NULL post_poll column, and the converter receives null for
            // it.
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPostMedias)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            }
            // The media list is rebuilt from a single string column. Its order is whatever the
            // converter produces from that string.
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            // post_local_key is read as a primitive, so it is present on every row returned.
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
            // Because every column is checked, a row whose only non-null writer column is, say,
            // writer_score still gets a writer object, with all its other fields null. A writer
            // saved with every field null reads back as null, not as an empty writer.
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
              // The writer's numeric fields are boxed so a NULL column stays null. The post's own
              // counters are primitives and are read without a null check.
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
              // The nullable flag keeps three states: NULL stays null rather than becoming false.
              // Any nonzero stored value reads as true, so 2 gives true and 0 gives false.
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
            // The argument order must follow the PostRoomEntity constructor, not the column order.
            // The writer goes tenth, between the hashtags and the stamp, though its columns come
            // last in the cursor.
            _result.add(new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage));
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a converter or a column lookup throws
          // part way through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement goes back to the shared pool only when this callable is finalized.
        // Until then every subscription to the returned Single reuses the same statement and
        // arguments.
        statement.release();
      }
    });
  }

  @Override
  public Single<List<PostRoomEntity>> getFirstPosts(final long minTimestamp, final int feed_type) {
    // The timestamp bound is inclusive: a post stamped exactly minTimestamp is returned. There is
    // no LIMIT, so every post of the feed at or after that time comes back, newest first.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp>=? ORDER BY post_timestamp DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in the paged query, slot 1 takes the feed type and slot 2 the timestamp, matching the
    // placeholder order in the SQL.
    statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    // minTimestamp is a long bound directly, so the full 64-bit timestamp is compared without
    // narrowing.
    statement.bindLong(_argIndex, minTimestamp);
    // Subscribing again re-runs the query, so posts saved in between appear in the next result.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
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
          // Capacity comes from the row count, and insertion follows the cursor, so descending
          // timestamp order is kept.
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
            // As in the paged query, any non-null writer column creates a writer object. Only a
            // fully NULL writer block reads as null.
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
              // NULL stays null here as well, and every nonzero value maps to true.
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
            // The argument order must match the PostRoomEntity constructor, with the writer tenth.
            _result.add(new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage));
          }
          return _result;
        } finally {
          // The cursor is closed even if building an entity throws on some row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to the pool only when this callable is finalized, so repeated
        // subscriptions share its bound values.
        statement.release();
      }
    });
  }
}
