/*
 * Reads posts from the posts table and hands them out as RxJava Singles, either as a page of a
 * feed or as a single post found by key. Each public method binds its arguments to a pooled
 * statement at call time, but the query itself runs only when the returned Single is subscribed,
 * inside a Callable that opens a cursor, maps rows and closes the cursor. Both methods decode each
 * row the same way: plain columns are read directly, text columns pass through the shared
 * Converters instance, and the writer_ columns are assembled into a nullable writer. The two
 * mapping blocks are separate copies, so any column change must be made in both.
 */
package com.solledex.wallahamal.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data_module.entities.MediaRoomEntity;
import com.solledex.wallahamal.data_module.entities.PollRoomEntity;
import com.solledex.wallahamal.data_module.entities.PostLocationRoomEntity;
import com.solledex.wallahamal.data_module.entities.PostRoomEntity;
import com.solledex.wallahamal.data_module.entities.StampRoomEntity;
import com.solledex.wallahamal.data_module.entities.WriterRoomEntity;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for posts. The read queries map database columns back
 * into post entities, including the optional embedded writer.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Database every query runs against; DBUtil.query opens each cursor on it, and it is set once in
   * the constructor.
   */
  private final RoomDatabase __db;

  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * One Converters instance shared by both queries; it turns the stored text of the hashtag,
   * stamp, location, poll and media columns back into objects.
   */
  private final Converters __converters = new Converters();

  /**
   * Returns up to limitPosts posts of one feed type that are strictly older than timestamp, newest
   * first. An empty match gives an empty list, not an error. For example, timestamp 1000, limit 20
   * and feed type 2 yield at most 20 rows with post_feed_type 2 and post_timestamp below 1000.
   * Passing the oldest timestamp of one page gets the next older page.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPosts(final int limitPosts, final long timestamp,
      final int feedType) {
    // Placeholder order is feed type, then timestamp, then limit, and the 1-based bind indexes
    // below must follow that order. The strict less-than leaves out rows whose timestamp equals
    // the cutoff.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp <? ORDER BY post_timestamp DESC LIMIT ?";
    // The argument count 3 must equal the number of placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // The limit is bound as a long. In SQLite a negative LIMIT means no upper bound, so a negative
    // limitPosts returns every matching row.
    _statement.bindLong(_argIndex, limitPosts);
    // Nothing touches the database until subscription. Each subscription runs call() again on the
    // same bound statement, so re-subscribing re-reads current data with the same arguments.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Opens the cursor for the bound statement. Everything after this is in a try block so the
        // cursor is closed however the mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // fails if a column is absent, so a schema mismatch makes the Single emit an error
          // instead of reading the wrong column.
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
          // The writer is stored inline in the same row under writer_-prefixed columns rather than
          // in a separate table.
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
          // Presized to the row count. Zero rows give an empty list, which is emitted normally.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // ends when it returns false.
          while(_cursor.moveToNext()) {
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            final String _tmpPostFireBaseKey;
            _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            final String _tmpPostUid;
            _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            final boolean _tmpPostIsBlocked;
            // Booleans are stored as integers. Any non-zero value reads as true, so 1 becomes true
            // and 0 becomes false.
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
            final String _tmp_3;
            // Hashtags are kept as one text column and decoded by the converter into a map keyed
            // by string.
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final String _tmp_4;
            // The stamp, location, poll and media columns follow the same pattern: read the text,
            // then let the matching converter rebuild the object.
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            final StampRoomEntity _tmpPostStamp;
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            final PostLocationRoomEntity _tmpPostPostLocation;
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            final PollRoomEntity _tmpPostPoll;
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            final List<MediaRoomEntity> _tmpPostMedias;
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
            final WriterRoomEntity _tmpWriterRoomEntity;
            // A writer is built unless all 14 writer columns are NULL. A row where only
            // writer_score holds 5 still yields a writer object, with every other field null.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              final String _tmpWriterUid;
              _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              final String _tmpWriterName;
              _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              final String _tmpWriterImage;
              _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              final String _tmpWriterEmail;
              _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              // isNull is checked before getInt so that a NULL type stays null instead of
              // collapsing to 0.
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              // Nullable boolean in two steps: NULL becomes null, 0 becomes false, and any other
              // integer becomes true.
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
              _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
              // Score and comment counter keep NULL distinct from 0 the same way the type does.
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
              // Arguments are positional and must match the constructor's parameter order. Several
              // neighbours are all Strings, so a swap between them would compile and silently
              // misplace values.
              _tmpWriterRoomEntity = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }  else  {
              _tmpWriterRoomEntity = null;
            }
            final PostRoomEntity _item;
            // The writer goes in as the tenth argument, between hashtags and stamp, even though it
            // is read last. The order is set by the constructor, not by the column order.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriterRoomEntity,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          // Returned while the cursor is still open; the finally block closes it after the list is
          // complete or after any converter throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when this Callable is garbage collected. Until
      // then it stays bound, which is what lets repeated subscriptions reuse it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one post by its key within a feed type. When nothing matches, the Single emits
   * EmptyResultSetException rather than a value, so callers must handle that error for a missing
   * post.
   */
  @Override
  public Single<PostRoomEntity> getPostByKey(final String postBaseKey, final int feedType) {
    // LIMIT 1 with no ORDER BY: if several rows share the key and feed type, whichever row SQLite
    // returns first is used.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_fire_base_key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    // A null key is bound as SQL NULL. Because "= NULL" never matches in SQL, a null key always
    // leads to an empty result and therefore to EmptyResultSetException.
    if (postBaseKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postBaseKey);
    }
    return RxRoom.createSingle(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        // Runs only at subscription. The column lookup and row mapping below are the same as in
        // getNextPosts, applied to one row.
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
          // moveToFirst is false when no row matched; the else branch then leaves the result null.
          if(_cursor.moveToFirst()) {
            final long _tmpPostTimestamp;
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            final String _tmpPostFireBaseKey;
            _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            final String _tmpPostUid;
            _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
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
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            final StampRoomEntity _tmpPostStamp;
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            final PostLocationRoomEntity _tmpPostPostLocation;
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            final PollRoomEntity _tmpPostPoll;
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            final List<MediaRoomEntity> _tmpPostMedias;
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
            final WriterRoomEntity _tmpWriterRoomEntity;
            // The same all-NULL test as the paging query: the post carries no writer only when
            // every writer_ column is NULL.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              final String _tmpWriterUid;
              _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              final String _tmpWriterName;
              _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              final String _tmpWriterImage;
              _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              final String _tmpWriterEmail;
              _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              // Same three-way decoding as before: NULL gives null, 0 gives false, and any other
              // value gives true.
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
              _tmpFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfWriterToken);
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
              _tmpWriterRoomEntity = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }  else  {
              _tmpWriterRoomEntity = null;
            }
            // Same positional argument order as the paging query, with the writer tenth.
            _result = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriterRoomEntity,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty lookup is turned into an error whose message
          // carries the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor on both the success path and the empty-result throw.
          _cursor.close();
        }
      }

      // Releases the pooled statement only when this Callable is collected, as in the paging
      // query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
