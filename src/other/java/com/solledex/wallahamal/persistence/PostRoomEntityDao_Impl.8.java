/*
 * Reads posts from the posts_table SQLite table through a RoomDatabase and hands them back as
 * RxJava Singles, each emitting a list of PostRoomEntity ordered newest first. Each query method
 * binds its arguments into a pooled RoomSQLiteQuery as soon as it is called, but the database is
 * only read when the Single's Callable runs on subscription. The Callable finds column indexes by
 * name, walks the cursor row by row, turns integer flags into booleans and passes text columns
 * through the shared Converters instance to rebuild nested objects. It also assembles a nullable
 * WriterRoomEntity from the flat writer_ columns. The cursor is closed after every run, and the
 * statement goes back to the pool only when the Callable is finalized.
 */
package com.solledex.wallahamal.persistence;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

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
 * Implements PostRoomEntityDao with two read-only queries over posts_table that share one
 * row-mapping shape; the mapping is written out separately in each method, so a change to a post
 * or writer column must be made in both loops or the two queries will return differently built
 * entities.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Single Converters instance used by every run of both queries to turn the stored strings for
   * hashtags, stamp, location, poll and media back into objects.
   */
  private final Converters __converters = new Converters();

  /**
   * Set once in the constructor and passed to DBUtil.query on every run; nothing in this class
   * opens or closes it.
   */
  private final RoomDatabase __db;

  /**
   * Only stores the database; no statement is prepared and no query runs here.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns blocked posts of one feed type whose timestamp is at or after timeStamp, newest first;
   * because the arguments are bound now, every subscription to the returned Single reuses these
   * same values.
   */
  @Override
  public Single<List<PostRoomEntity>> getBlockedPosts(final long timeStamp, final int feedType) {
    // Placeholder order is feed type first, timestamp second, and the bind calls below must follow
    // it; the >= keeps a post stamped exactly at timeStamp, so with timeStamp 1000 and blocked
    // posts at 999, 1000 and 1500 the Single emits the 1500 post then the 1000 post.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=?  AND post_is_blocked = 1) ORDER BY post_timestamp DESC";
    // The 2 is the number of ? placeholders in the SQL; the statement comes from a shared pool and
    // must be released back to it once it is no longer run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int feedType is widened to long because SQLite stores both values as integers and
    // bindLong is the integer binder.
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    // The query runs only when the Single is subscribed, not when this method returns, and an
    // exception thrown from call() reaches the subscriber as an error.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // The false and null arguments ask for no copy of the cursor and no cancellation signal,
        // so the cursor reads straight from the database until it is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up once per run by column name rather than by position, so the
          // column order of SELECT * does not matter, and a missing column throws here and fails
          // the Single instead of reading the wrong field.
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElection = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          // The writer_ columns hold the embedded writer's fields in the same row as the post;
          // they are read back into one WriterRoomEntity below.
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
          // Sized to the row count up front; when no row matches, the loop never runs and the
          // subscriber gets an empty list, not null.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so the first moveToNext lands on row one and
          // the loop ends after the last.
          while (_cursor.moveToNext()) {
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
            // SQLite has no boolean type, so each flag is read as an int and any nonzero value
            // counts as true; a stored 2 reads as true just as 1 does.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpPostIsElection;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElection);
            _tmpPostIsElection = _tmp_1 != 0;
            final boolean _tmpPostIsRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPostIsRegular);
            _tmpPostIsRegular = _tmp_2 != 0;
            final int _tmpPostCommentsCounter;
            _tmpPostCommentsCounter = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpPostHashtags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            // Hashtags are stored as one text column and the converter rebuilds the map from it;
            // the key and value shapes depend entirely on Converters.
            _tmpPostHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            // Stamp, location, poll and media follow the same pattern: one text column read as a
            // String, then turned into its object by the matching Converters method.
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
            // Post local key and last update time are read as plain longs.
            _tmpPostLocalKey = _cursor.getLong(_cursorIndexOfPostLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when every one of the fourteen writer columns is NULL; if
            // even one has a value a WriterRoomEntity is built and the other fields read as null,
            // and a new writer column must be added to this check as well as read below.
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
              // Nullable integer fields test isNull first, because getInt alone cannot tell a
              // stored NULL from a number and the field would lose its null.
              if (_cursor.isNull(_cursorIndexOfWriterType)) {
                _tmpWriterType = null;
              } else {
                _tmpWriterType = _cursor.getInt(_cursorIndexOfWriterType);
              }
              final String _tmpWriterTypeDisplay;
              _tmpWriterTypeDisplay = _cursor.getString(_cursorIndexOfWriterTypeDisplay);
              final Boolean _tmpWriterLocalImage;
              final Integer _tmp_9;
              // Local image is a three-state Boolean: a NULL column stays null, 0 becomes false,
              // and any other number becomes true.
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
              // Score and comments counter use the same isNull check so that an unknown value
              // stays null rather than becoming a number.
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
              // Arguments are matched by position to the WriterRoomEntity constructor, so their
              // order has to follow the constructor's parameters exactly.
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            } else {
              _tmpWriter = null;
            }
            // Also positional: the writer goes in tenth, right after the hashtags map, which is
            // not the order in which the columns were read.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElection,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType);
            _result.add(_item);
          }
          // The finally block closes the cursor whether the list is returned or a read or
          // converter call throws midway.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected, not after each call(), so repeated
      // subscriptions can all reuse the bound statement; releasing it inside call() would return
      // it to the pool while a later subscription could still run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns posts of one feed type at or after blockedTimeStamp that are either blocked or written
   * by a uid in blockedUids, newest first; a post meeting both conditions appears once because
   * both sit in one WHERE clause joined by OR.
   */
  @Override
  public Single<List<PostRoomEntity>> getBlockedPostsOrPostContainsWriterByUid(
      final long blockedTimeStamp, final List<String> blockedUids, final int feedType) {
    // The SQL is assembled on each call because the number of placeholders in the IN list depends
    // on the size of blockedUids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM posts_table WHERE (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    // The parentheses keep each feed-type and timestamp check tied to its own branch; without them
    // the OR would bind differently and posts from other feeds could match.
    _stringBuilder.append("  AND post_is_blocked = 1) OR (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND writer_uid IN (");
    // The list is read for its size and then iterated, so a null list throws NullPointerException
    // here before any Single is made; an empty list produces IN (), which SQLite accepts and which
    // never matches, leaving only the blocked branch.
    final int _inputSize = blockedUids.size();
    // Appends one ? per uid separated by commas, so three uids yield ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) ORDER BY post_timestamp DESC");
    final String _sql = _stringBuilder.toString();
    // Four fixed placeholders plus one per uid; with three uids the statement takes seven
    // arguments.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Feed type and timestamp are each bound twice, at positions 1 to 4, in the order their
    // placeholders appear across the two OR branches.
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, blockedTimeStamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 4;
    _statement.bindLong(_argIndex, blockedTimeStamp);
    // Uid placeholders start right after the four fixed ones and advance one per list element, in
    // list order.
    _argIndex = 5;
    for (String _item : blockedUids) {
      // A null entry is bound as SQL NULL; writer_uid IN (NULL) is never true, so such an entry
      // matches no rows but still takes up a slot in the argument count.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same lazy execution as the first query: nothing reads the database until the Single is
    // subscribed.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Column lookup and row mapping from here on match the first query line for line,
        // including the converter calls and the boolean reading.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfPostIsElection = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfPostIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfPostLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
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
          // An empty result still yields an empty, pre-sized list.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostRoomEntity _item_1;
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
            final boolean _tmpPostIsElection;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPostIsElection);
            _tmpPostIsElection = _tmp_1 != 0;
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
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final boolean _tmpIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
            _tmpIsPinnedPost = _tmp_8 != 0;
            final int _tmpPostFeedType;
            _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
            final WriterRoomEntity _tmpWriter;
            // Same all-NULL rule for the embedded writer: it stays null only when all fourteen
            // writer columns are NULL.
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
              // Positional constructor call; keep it in step with the matching call in
              // getBlockedPosts.
              _tmpWriter = new WriterRoomEntity(_tmpWriterUid,_tmpWriterName,_tmpWriterImage,_tmpWriterEmail,_tmpWriterType,_tmpWriterTypeDisplay,_tmpWriterLocalImage,_tmpWriterFacebookId,_tmpWriterAppVersion,_tmpWriterOsVersion,_tmpWriterPlatform,_tmpWriterToken,_tmpWriterScore,_tmpWriterCommentsCounter);
            } else {
              _tmpWriter = null;
            }
            // Built with the same positional order as in getBlockedPosts, writer tenth.
            _item_1 = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElection,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closes the cursor on both the normal and the exception path.
          _cursor.close();
        }
      }

      // Returns the pooled statement only when this Callable is collected, so the bound uid list
      // stays valid for every subscription to the returned Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
