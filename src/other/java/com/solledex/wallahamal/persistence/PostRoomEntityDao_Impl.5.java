/*
 * Reads the posts of one feed type from posts_table and turns each row into a PostRoomEntity that
 * may hold a WriterRoomEntity. Each query method binds its arguments into a pooled RoomSQLiteQuery
 * when it is called. It then wraps the read in an RxRoom Single, whose Callable opens a cursor,
 * maps every row and closes the cursor. Both methods share the database handle and one Converters
 * instance, which rebuilds the hashtags, stamp, location, poll and media list from their stored
 * string columns. Rows come back newest first, and nothing runs against the database until the
 * Single is subscribed.
 */
package com.solledex.wallahamal.persistence;

import android.database.Cursor;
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

// Reads post rows from the database; the queries return posts, each with its writer, as a Single.
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Database that every query runs against; the constructor supplies it once, and each Callable
   * uses it when the Single is subscribed, not when the query method is called.
   */
  private final RoomDatabase __db;

  /**
   * Keeps the given database for later queries and runs no query itself.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Shared by both query methods to turn the string columns for hashtags, stamp, location, poll
   * and medias into objects; each mapped row calls it five times.
   */
  private final Converters __converters = new Converters();

  /**
   * Returns every post whose post_feed_type equals feedType, newest first. For example, with
   * feedType 2 and stored timestamps 100, 300 and 200 in that feed, the list comes back as 300,
   * 200, 100; rows of other feed types are left out.
   */
  @Override
  public Single<List<PostRoomEntity>> getAllPosts(final int feedType) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC";
    // Takes a statement with one bind slot from Room's pool; the feed type is bound now, so every
    // subscription of the returned Single reruns the query with this same value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind slots count from 1, matching the single question mark; the int feedType is widened to
    // long for binding.
    _statement.bindLong(_argIndex, feedType);
    // The Callable runs only when the Single is subscribed, and each subscription reads the table
    // afresh; an exception from the query, a missing column or a converter reaches the subscriber
    // as an error.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Queries without copying the cursor and without a cancellation signal, so the cursor is
        // read in place and must be fully consumed before the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, and reused for every row; a
          // lookup throws if the result set lacks that column, which fails the Single before any
          // row is mapped.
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
          // The writer_ columns sit in the same row as the post columns, so the writer is rebuilt
          // from this row without a second query.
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
          // Sized from the row count so the list does not grow while rows are added; with no
          // matching rows the Single emits an empty list, not an error.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // moveToNext starts before the first row and returns false after the last, so each row
          // is visited once, in the ORDER BY order.
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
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
            // Booleans are stored as integers; any non-zero value, such as 1 or 5, reads as true,
            // and only 0 reads as false.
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
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            // The raw string goes to the converter unchanged, so what an empty or null column
            // becomes depends entirely on Converters.
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            // Stamp, location, poll and medias each follow the same pattern: read the string
            // column, then let the matching converter rebuild the object.
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            // Feed type is read back from the row even though the WHERE clause already fixed it,
            // so every item carries the feedType that was asked for.
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // The writer is left null only when all fourteen writer columns are null. If even one
            // is set, for instance only writer_name, a WriterRoomEntity is built with that name
            // and null in every other field.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              final String _tmpWriterUid;
              _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              final String _tmpWriterName;
              _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              final String _tmpWriterImage;
              _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              final String _tmpWriterEmail;
              _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              // Writer type, score and comments counter are Integer, so a null column stays null
              // instead of being read as a number; each is checked with isNull before getInt.
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              // The local image flag has three values: null when the column is null, false for 0,
              // and true for any other stored integer.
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
              _tmpWriterFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              final String _tmpWriterAppVersion;
              _tmpWriterAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              final String _tmpWriterOsVersion;
              _tmpWriterOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              final String _tmpWriterPlatform;
              _tmpWriterPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              final String _tmpWriterToken;
              _tmpWriterToken = _cursor.getString(_cursorIndexOfWriterToken);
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
              // Arguments are passed in the same order as the writer columns were looked up.
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            } else  {
              _tmpWriter = null;
            }
            // Argument order must match the PostRoomEntity constructor; the writer goes between
            // hashtags and stamp, not where its columns appear in the row.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor whether mapping finishes or a converter throws, so a failed read
          // does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when this Callable is garbage-collected,
        // because later subscriptions of the same Single still need its bound argument.
        _statement.release();
      }
    });
  }

  /**
   * Returns posts of feedType whose post_timestamp is at least minTimestamp, newest first. With
   * minTimestamp 1000, rows stamped 900, 1000 and 1500 yield 1500 then 1000; the bound is
   * inclusive, so a post exactly at minTimestamp is kept.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPosts(final long minTimestamp, final int feedType) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp>=? ORDER BY post_timestamp DESC";
    // Two bind slots, filled in the order the question marks appear: feed type first, then the
    // minimum timestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    // Both values are bound at call time, so later changes to the caller's variables do not affect
    // a Single that has already been returned.
    _statement.bindLong(_argIndex, minTimestamp);
    // The mapping below is the same as in getAllPosts; a change to the row layout or to the writer
    // rule has to be made in both places, or the two queries will return differently built
    // entities.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Same query settings as getAllPosts: the cursor is not copied and there is no
        // cancellation signal.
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
          // The list is empty when no post of this feed type is at or after minTimestamp, for
          // example when minTimestamp is later than every stored timestamp.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostRoomEntity _item;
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
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            _tmpPostPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPostPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            _tmpPostPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpPostMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // Same all-null test as getAllPosts: a post whose writer columns are all null keeps a
            // null writer, so callers of either method have to handle a missing writer.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              final String _tmpWriterUid;
              _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              final String _tmpWriterName;
              _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              final String _tmpWriterImage;
              _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              final String _tmpWriterEmail;
              _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              final Integer _tmpWriterType;
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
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
                // A stored 0 gives false and a stored 1 gives true; a null column gives null,
                // unlike the post's own flags, which are read without a null check.
                _tmpWriterLocalImage = _tmp_9 != 0;
              }
              final String _tmpWriterFacebookId;
              _tmpWriterFacebookId = _cursor.getString(_cursorIndexOfWriterFacebookId);
              final String _tmpWriterAppVersion;
              _tmpWriterAppVersion = _cursor.getString(_cursorIndexOfWriterAppVersion);
              final String _tmpWriterOsVersion;
              _tmpWriterOsVersion = _cursor.getString(_cursorIndexOfWriterOsVersion);
              final String _tmpWriterPlatform;
              _tmpWriterPlatform = _cursor.getString(_cursorIndexOfWriterPlatform);
              final String _tmpWriterToken;
              _tmpWriterToken = _cursor.getString(_cursorIndexOfWriterToken);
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
            } else  {
              _tmpWriter = null;
            }
            // Each PostRoomEntity is built with its writer, which may be null, and added in cursor
            // order, so the list keeps the descending timestamp order from ORDER BY.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, as in getAllPosts, even when a converter throws
          // partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled two-slot statement only once this Callable is no longer reachable, so
        // repeated subscriptions can still rebind nothing and rerun the query.
        _statement.release();
      }
    });
  }
}
