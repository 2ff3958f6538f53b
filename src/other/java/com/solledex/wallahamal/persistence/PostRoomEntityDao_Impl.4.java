/*
 * Reads posts of one feed type from posts_table, newest first, and turns each row into a
 * PostRoomEntity holding an optional WriterRoomEntity, handing the list back as an RxJava Single.
 * Each query method binds its arguments into a pooled RoomSQLiteQuery when called, but the
 * database read runs only inside a Callable once the Single is subscribed. That Callable looks up
 * every column index by name once, decodes each row field by field, and turns the text columns for
 * hashtags, stamp, location, poll and media into objects through the one shared Converters
 * instance. The two methods differ only in their WHERE clause and bound arguments, and they repeat
 * the same row mapping, so a change to the table's columns must be made in both.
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

/**
 * Implements PostRoomEntityDao against a RoomDatabase supplied by the caller and keeps no state
 * besides that database and the converter instance.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Every Callable built here queries this database, so the DAO is tied to the one database passed
   * to the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Created once per DAO and shared by every Callable and every row they decode, so any conversion
   * method used here runs many times against the same instance.
   */
  private final Converters __converters = new Converters();

  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns at most limit posts whose post_feed_type equals feedType, ordered by post_timestamp
   * from newest to oldest; for example limit 20 and feedType 1 gives the 20 newest type-1 posts,
   * or fewer if fewer exist.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsAndLimit(final int limit, final int feedType) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? ORDER BY post_timestamp DESC LIMIT ?";
    // Takes a statement from Room's shared pool sized for two placeholders; it goes back to the
    // pool only in the Callable's finalize, so it stays bound and reusable for every subscription
    // to the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in the order they appear in the SQL, so feedType must go to
    // 1 (the WHERE test) and limit to 2 (the LIMIT); swapping them would filter by the limit value
    // instead of the feed type.
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Nothing touches the database until the Single is subscribed, and each subscription runs
    // call() again, giving a fresh list from the current table contents.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The query runs with no cancellation signal and without copying the cursor, so rows are
        // read straight from the live cursor, which the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is resolved by column name and throws if the column is missing, so a table
          // that lacks any expected column fails the whole query instead of quietly reading the
          // wrong values.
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
          // The writer_ columns belong to the same SELECT * row and are gathered further down into
          // one nested WriterRoomEntity rather than into a separate query.
          final int _cursorIndexOfWriterUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfWriterName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfWriterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfWriterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfWriterType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfWriterTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfWriterLocalUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The list is sized to the cursor's row count so it does not have to grow while rows are
          // added; an empty result gives an empty list, never null.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // Rows arrive in the SQL's timestamp-descending order and are added in that order, so
          // index 0 of the result is the newest post.
          while(_cursor.moveToNext()) {
            final long _tmpPostTimestamp;
            // Primitive fields are read without a null check, so a NULL in these columns comes
            // back as 0 on a standard SQLite cursor.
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
            // Flags are stored as integers and read as true for any non-zero value: 0 gives false,
            // while 1 or 2 both give true.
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
            // The raw column text is handed to the converter unchanged, so what a NULL or
            // malformed value becomes depends entirely on Converters; a converter that throws
            // aborts the whole list, and the cursor is still closed.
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
            // Media are stored as one text value per post and expanded here into a list, so the
            // media list is rebuilt from scratch for every row read.
            _tmpPostMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpPostLocalKey;
            // The local key and last-update time are read as longs, matching how post_timestamp is
            // read, so values beyond the int range survive.
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpPostLastUpdateTimestamp;
            _tmpPostLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfPostLastUpdateTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // A writer object is built unless all fourteen writer columns are NULL; if even one
            // holds a value, say only writer_name, a WriterRoomEntity is created with that name
            // and nulls or defaults for the rest.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalUserImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
              final String _tmpWriterUid;
              _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
              final String _tmpWriterName;
              _tmpWriterName = _cursor.getString(_cursorIndexOfWriterName);
              final String _tmpWriterImage;
              _tmpWriterImage = _cursor.getString(_cursorIndexOfWriterImage);
              final String _tmpWriterEmail;
              _tmpWriterEmail = _cursor.getString(_cursorIndexOfWriterEmail);
              final Integer _tmpWriterType;
              // The nullable Integer fields are checked before getInt because getInt on NULL
              // returns 0, which would make a missing type look like type 0.
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              final Boolean _tmpWriterIsLocalUserImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalUserImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalUserImage);
              }
              // This nullable flag keeps three states: NULL stays null, 0 becomes false, and any
              // other integer becomes true.
              if (_tmp_9 == null) {
                _tmpWriterIsLocalUserImage = null;
              } else {
                _tmpWriterIsLocalUserImage = _tmp_9 != 0;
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
              // Constructor arguments follow the entity's parameter order; adding or reordering a
              // writer column means matching both the index lookups above and this argument list.
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterIsLocalUserImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            }  else  {
              // A post whose writer columns are all NULL carries a null writer, so callers must
              // handle a post with no writer.
              _tmpWriter = null;
            }
            final PostRoomEntity _item;
            // The writer is passed as the tenth argument, between the hashtags and the stamp,
            // following the entity constructor's order rather than the order the columns were read
            // in.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a converter throws
          // partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the Callable is garbage collected, so it
        // stays bound for as long as the Single, and with it this Callable, can still be
        // subscribed.
        _statement.release();
      }
    });
  }

  /**
   * Like getFirstPostsAndLimit, but also drops posts older than minTimestamp; for example
   * timestamps 500, 400 and 300 with minTimestamp 400 and limit 10 return the posts at 500 and
   * 400.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByMinTimestampAndLimit(final int limit,
      final long minTimestamp, final int feedType) {
    // The >= keeps posts whose timestamp equals minTimestamp, and LIMIT is applied after the
    // filter and the descending sort, so the newest qualifying posts are the ones kept.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp >=? ORDER BY post_timestamp DESC LIMIT ?";
    // Three placeholders here, so the statement taken from the pool is sized for three bindings
    // instead of two.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bindings follow the placeholder order in the SQL: feed type first, the minimum timestamp
    // second, and the row limit third.
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    // The timestamp is bound as a long, so millisecond-scale values are not truncated the way the
    // int arguments would be.
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // As in the first method, the read is deferred to subscription time and repeats on every
    // subscription using the same bound statement.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Same cursor handling as the first method: no copy, no cancellation signal, and a close
        // in finally.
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
          final int _cursorIndexOfWriterLocalUserImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfWriterFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfWriterAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfWriterOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfWriterPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfWriterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfWriterScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfWriterCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // The row mapping from here on matches getFirstPostsAndLimit line for line, including
          // converter use and writer null handling, so the two must be changed together.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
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
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // As above, the writer is null only when every one of the fourteen writer columns is
            // NULL; any single non-NULL writer column produces a writer object.
            if (! (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalUserImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter))) {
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
              final Boolean _tmpWriterIsLocalUserImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWriterLocalUserImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWriterLocalUserImage);
              }
              if (_tmp_9 == null) {
                _tmpWriterIsLocalUserImage = null;
              } else {
                _tmpWriterIsLocalUserImage = _tmp_9 != 0;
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
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterIsLocalUserImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            }  else  {
              _tmpWriter = null;
            }
            final PostRoomEntity _item;
            // Rows are kept in timestamp-descending order, so the first element is the newest post
            // at or after minTimestamp.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed whether decoding finishes or throws, so a failed row never leaves
          // it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to Room's pool only on garbage collection of this Callable, as in
        // the first method.
        _statement.release();
      }
    });
  }
}
