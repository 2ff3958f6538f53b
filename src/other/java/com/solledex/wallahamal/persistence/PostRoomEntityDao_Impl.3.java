/*
 * Reads a single post row from posts_table through Room and rebuilds it as a PostRoomEntity,
 * handed out as an RxJava source. Each method binds its arguments into a pooled RoomSQLiteQuery at
 * call time. It then wraps the read in a Callable that runs only on subscription: it resolves
 * every column index, reads the first row, turns integer flags into booleans, decodes five text
 * columns through the shared Converters instance and rebuilds the nested writer from its writer_
 * columns. getPostByKey reports a missing row as an empty Maybe, while getPost turns it into an
 * EmptyResultSetException error on a Single. The cursor is closed after each run, and the
 * statement is released only when its Callable is finalized.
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
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Answers PostRoomEntityDao queries against the RoomDatabase it is given; the only fields are the
 * final database and converter references, so the two query methods can be called in any order.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Database every query runs against; DBUtil.query executes the bound statement on it each time a
   * returned source is subscribed.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by both query methods to decode the hashtag, stamp, location,
   * poll and media text columns into objects.
   */
  private final Converters __converters = new Converters();

  /**
   * Only stores the database; no query runs until a source returned by one of the methods is
   * subscribed.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Looks up a post by its key column and emits it through a Maybe that succeeds with the post or
   * completes empty when no row matches.
   */
  @Override
  public Maybe<PostRoomEntity> getPostByKey(final String firebaseKey) {
    // LIMIT 1 means at most one row is read even if several posts share the same key; with no
    // ORDER BY, which one comes back is left to SQLite.
    final String _sql = "SELECT * FROM posts_table WHERE post_fire_base_key = ? LIMIT 1";
    // Takes a statement from Room's pool sized for one argument; it is bound here, once, so every
    // subscription reruns the query with the same key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL, and post_fire_base_key = NULL is never true in SQLite, so such a
    // call always yields an empty Maybe rather than matching rows whose key is missing.
    if (firebaseKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firebaseKey);
    }
    // Maybe.fromCallable defers the query until subscription and turns a null return into an empty
    // completion, which is how the no-row branch below reaches callers.
    return Maybe.fromCallable(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        // Runs the query without copying the cursor and with no cancellation signal; the cursor is
        // closed in the finally block whether reading succeeds or a lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is resolved before the row is read; getColumnIndexOrThrow throws if
          // a name is absent from the result, so a schema mismatch fails even when no row matches.
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final PostRoomEntity _result;
          // moveToFirst returns false on an empty result, which leaves _result null; the LIMIT 1
          // means there is never a second row to read.
          if(_cursor.moveToFirst()) {
            final long _tmpPostTimestamp;
            // Timestamp, local key, last-update time, comment counter and feed type are read into
            // primitives with no isNull check, so the code relies on these columns holding values.
            _tmpPostTimestamp = _cursor.getLong(_cursorIndexOfPostTimestamp);
            final String _tmpPostContent;
            _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
            final String _tmpPostFireBaseKey;
            _tmpPostFireBaseKey = _cursor.getString(_cursorIndexOfPostFireBaseKey);
            final String _tmpPostUid;
            _tmpPostUid = _cursor.getString(_cursorIndexOfPostUid);
            final boolean _tmpPostIsBlocked;
            final int _tmp;
            // SQLite has no boolean type, so flags are stored as integers and any nonzero value
            // counts as true: 1 or 2 gives true, only 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfPostIsBlocked);
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsElections);
            _tmpElections = _tmp_1 != 0;
            final boolean _tmpRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegular);
            _tmpRegular = _tmp_2 != 0;
            final int _tmpTCount;
            _tmpTCount = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashTags;
            final String _tmp_3;
            // The hashtag map, stamp, location, poll and media list are each stored as one text
            // column and rebuilt by the matching Converters method; what a NULL column turns into
            // is decided by those methods.
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashTags);
            _tmpHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final boolean _tmpPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
            _tmpPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfFeedType);
            final WriterRoomEntity _tmpWriter;
            // The writer is stored as fourteen writer_ columns and rebuilt only if at least one is
            // non-NULL: a row whose writer columns are all NULL gets a null writer, while one with
            // only writer_score = 5 gets a WriterRoomEntity with score 5 and every other field
            // null.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter))) {
              final String _tmpUid;
              // String fields are passed to the entity as read, without the isNull guard the
              // Integer fields below use.
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // Nullable Integer fields check isNull first so a NULL column stays null in the
              // entity instead of being read through getInt as a number.
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              // The local image flag has three states: NULL stays null, 0 becomes false and any
              // other integer becomes true.
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              _tmpLocalImage = _tmp_9 == null ? null : _tmp_9 != 0;
              final String _tmpFacebookId;
              _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              final Integer _tmpScore;
              // Score and writer comment counter use the same isNull guard as the type, so an
              // absent value reaches the writer as null rather than as a zero.
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final Integer _tmpWCount;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpWCount = null;
              } else {
                _tmpWCount = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              // Arguments are positional, so swapping two of the same type, such as name and image
              // or app and OS version, would still compile but put each value in the other's
              // field.
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpWCount);
            }  else  {
              _tmpWriter = null;
            }
            // Also positional: the post comment counter goes in eighth and the writer directly
            // after the hashtag map, ahead of stamp, location and poll.
            _result = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpElections,_tmpRegular,_tmpTCount,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpPinnedPost,_tmpFeedType);
          } else {
            // No row: returning null here makes the Maybe complete without a value instead of
            // failing.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on every path, including exceptions thrown by the
          // column lookups or the converters.
          _cursor.close();
        }
      }

      // The statement goes back to Room's pool only when this Callable is garbage collected, not
      // after each run, because the same bound statement must serve every subscription of the
      // Maybe.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds a post by feed type and exact timestamp and emits it through a Single, which signals an
   * EmptyResultSetException error instead of completing empty when nothing matches.
   */
  @Override
  public Single<PostRoomEntity> getPost(final Long postTimestamp, final int postFeedType) {
    // Both conditions are equality tests, so every matching row carries the same timestamp, and
    // LIMIT 1 keeps a single one of them.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND post_timestamp = ? ORDER BY post_timestamp DESC LIMIT 1";
    // Pooled statement sized for the two placeholders bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders bind in the order they appear in the SQL, feed type at index 1 and timestamp at
    // index 2; swapping the indexes would compare each column with the other value. The int feed
    // type widens to a long for bindLong.
    _statement.bindLong(_argIndex, postFeedType);
    _argIndex = 2;
    // A null timestamp binds NULL, which matches no row in SQLite, so the Single then fails with
    // EmptyResultSetException.
    if (postTimestamp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, postTimestamp);
    }
    // RxRoom.createSingle defers the query until subscription and delivers any exception from
    // call, including the empty-result one below, as the Single's error.
    return RxRoom.createSingle(new Callable<PostRoomEntity>() {
      @Override
      public PostRoomEntity call() throws Exception {
        // Same cursor handling as getPostByKey: no copy, no cancellation signal, closed in the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookup happens before the row is read, so a missing column throws even for an
          // empty result.
          final int _cursorIndexOfPostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfPostFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfPostUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfPostIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfPostCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfPostHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfPostStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPostPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfPostMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_image");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_email");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type");
          final int _cursorIndexOfTypeDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_type_display");
          final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_localImage");
          final int _cursorIndexOfFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_facebookId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_appVersion");
          final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_osVersion");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_platform");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_token");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_score");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          final PostRoomEntity _result;
          // An empty result leaves _result null, which the check further down turns into an error.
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
            // Same integer-to-boolean rule as in getPostByKey for the blocked, elections, regular
            // and pinned flags: any nonzero value is true.
            _tmpPostIsBlocked = _tmp != 0;
            final boolean _tmpElections;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsElections);
            _tmpElections = _tmp_1 != 0;
            final boolean _tmpRegular;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegular);
            _tmpRegular = _tmp_2 != 0;
            final int _tmpTCount;
            _tmpTCount = _cursor.getInt(_cursorIndexOfPostCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashTags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashTags);
            // Decoded through the same shared Converters instance as in getPostByKey, so both
            // queries turn a stored text column into the same kind of object.
            _tmpHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPostPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfPostMedias);
            _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final boolean _tmpPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
            _tmpPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfFeedType);
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when all fourteen writer columns are NULL; any single
            // non-NULL column is enough to build one.
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter))) {
              final String _tmpUid;
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              // NULL gives null, 0 gives false and, for example, 1 gives true.
              _tmpLocalImage = _tmp_9 == null ? null : _tmp_9 != 0;
              final String _tmpFacebookId;
              _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              final String _tmpAppVersion;
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              final String _tmpOsVersion;
              _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              final String _tmpPlatform;
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final Integer _tmpWCount;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpWCount = null;
              } else {
                _tmpWCount = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              // Positional arguments; the order must stay in step with the WriterRoomEntity
              // constructor.
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpWCount);
            }  else  {
              _tmpWriter = null;
            }
            // Built in the same argument order as in getPostByKey.
            _result = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpElections,_tmpRegular,_tmpTCount,_tmpHashTags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpPinnedPost,_tmpFeedType);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an absent row becomes an EmptyResultSetException whose
          // message carries the SQL text from getSql; callers can tell a missing post from other
          // failures by the exception type.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Runs even when the empty-result exception above is thrown, so the cursor never stays
          // open.
          _cursor.close();
        }
      }

      // Releasing in finalize, as in getPostByKey, keeps the bound statement usable for every
      // subscription of the Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
