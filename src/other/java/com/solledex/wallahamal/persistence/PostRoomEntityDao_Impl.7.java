/*
 * Reads pages of cached posts from the local database as RxJava Singles, for a given feed type and
 * local key, counting back in time from an exclusive timestamp. Each query method binds its
 * arguments into a pooled statement up front, then wraps the read in a Callable that runs only
 * when the Single is subscribed. The Callable maps every cursor row into a PostRoomEntity with a
 * nested WriterRoomEntity. Both methods share one Converters instance that turns text columns into
 * hashtag, stamp, location, poll and media objects. The two methods differ only in whether the
 * timestamp range also has a lower bound.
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
 * Implements PostRoomEntityDao over a RoomDatabase. The two query methods repeat the same
 * row-to-entity mapping, so a column change in posts_table must be made in both loops.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Both row loops use this one instance to decode text columns, so any state the converters keep
   * is shared across queries and threads.
   */
  private final Converters __converters = new Converters();

  /**
   * Database that every query runs against, supplied by the caller; DBUtil.query reads from it
   * when a Single is subscribed.
   */
  private final RoomDatabase __db;

  /**
   * Does no work itself; nothing is read until a returned Single is subscribed.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns up to count posts of one feed type and local key whose timestamp lies in the half-open
   * range [postMinTimestamp, postTimeStamp), newest first. Example: postMinTimestamp 1000,
   * postTimeStamp 5000 and count 20 returns rows with timestamps 4999 down to 1000, at most 20 of
   * them. A row at exactly 5000 is left out and a row at exactly 1000 is kept. If postMinTimestamp
   * is at least postTimeStamp, the range is empty and the list is empty.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKeyAndMinTimestamp(int count, long postMinTimestamp,
      long postLocalKey, long postTimeStamp, int feedType) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    // Takes a statement from the pool, sized for exactly five placeholders. That count must match
    // the number of ? marks in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Arguments are bound in placeholder order, not parameter order: feedType fills the first ?
    // although it is the last parameter. Reordering these binds without changing the SQL would
    // silently compare the wrong columns.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postMinTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, postLocalKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, postTimeStamp);
    _argIndex = 5;
    // The int count becomes the LIMIT. Zero yields an empty list, and in SQLite a negative LIMIT
    // means no upper bound.
    _statement.bindLong(_argIndex, count);
    // The query runs only when the Single is subscribed, and again on each new subscription,
    // always with the values bound above.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Runs the bound statement with no cancellation signal, passing false so the cursor is not
        // copied; rows are read straight from the returned cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query instead of once per row.
          // getColumnIndexOrThrow throws if a column is missing from the result, so a schema
          // without any of these names fails the Single instead of reading wrong data.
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
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdatePostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          // The writer_ columns belong to the same posts_table row, so the writer is rebuilt from
          // the post row itself rather than read from another table.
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
          // The list is presized to the row count, which LIMIT keeps at most count when count is
          // positive.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // Rows arrive in post_timestamp DESC order, and appending keeps that order in the list.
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
            final int _tmp;
            // Booleans are stored as integers, and any nonzero value counts as true. A NULL reads
            // as 0 through getInt, so it becomes false.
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
            final HashMap<String, HashTagRoomEntity> _tmpPostHashTags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashTags);
            // Hashtags, stamp, location, poll and media are stored as text and decoded by the
            // shared converters. What a NULL or malformed string turns into depends on those
            // converter methods.
            _tmpPostHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedia;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            // The local key and last update time are primitive longs, so a NULL in either column
            // reads as 0.
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
            final long _tmpLastUpdatePostTimestamp;
            _tmpLastUpdatePostTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatePostTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfFeedType);
            final WriterRoomEntity _tmpWriter;
            // The writer is null only when all fourteen writer columns are NULL. If even one is
            // set, a WriterRoomEntity is built and every other field keeps its own null or value.
            if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter)) {
              _tmpWriter = null;
            } else {
              final String _tmpUid;
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // An explicit isNull check is needed because getInt returns 0 for NULL, which would
              // make an unknown type look like type 0.
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              // Three-state flag: NULL stays null, 0 becomes false, and any other integer becomes
              // true.
              if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfLocalImage);
              }
              if (_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_9 != 0;
              }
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
              // Score and comment count stay null when absent, instead of defaulting to 0 as the
              // post-level counter does.
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              // Arguments follow WriterRoomEntity's constructor order, so adding a writer column
              // means changing this call and the all-null check above.
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }
            // Positional arguments must match PostRoomEntity's constructor; the writer goes in
            // tenth, between the hashtags and the stamp.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpWriter,_tmpPostStamp,_tmpPostLocation,_tmpPoll,_tmpMedia,_tmpLocalKey,_tmpLastUpdatePostTimestamp,_tmpPostIsPinnedPost,_tmpFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a converter or a column lookup throws.
          // The exception still propagates and fails the Single.
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when this Callable is garbage-collected. Until
      // then, every subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same paging as getNextPostsByLocalKeyAndMinTimestamp, but the range has no lower bound: every
   * post of this feed type and local key older than postTimeStamp qualifies, up to count. Example:
   * postTimeStamp 5000 and count 3 over stored timestamps 6000, 4000, 3000, 2000 returns 4000,
   * 3000 and 2000. Calling again with postTimeStamp set to the last returned timestamp fetches the
   * next page.
   */
  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKey(int count, long postLocalKey,
      long postTimeStamp, int feedType) {
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    // Four placeholders, one fewer than the bounded query, because the post_timestamp>= clause is
    // gone.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Binding order again follows the SQL: feed type, local key, upper timestamp, then the limit.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postLocalKey);
    _argIndex = 3;
    _statement.bindLong(_argIndex, postTimeStamp);
    _argIndex = 4;
    // As above, a count of 0 returns no rows and a negative count lifts the limit in SQLite.
    _statement.bindLong(_argIndex, count);
    // The read is deferred until subscription, and each new subscriber reruns it.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws before any row is read if the result lacks one of these columns.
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
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdatePostTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfPostIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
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
          // Row mapping from here on matches the bounded query line for line, so an edit to one
          // loop must be copied to the other.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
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
            final int _tmp;
            // A nonzero integer reads as true, and NULL reads as 0 and so as false.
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
            final HashMap<String, HashTagRoomEntity> _tmpPostHashTags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfPostHashTags);
            // The text columns go through the same shared converters as in the bounded query.
            _tmpPostHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedia;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMedia);
            _tmpMedia = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
            final long _tmpLocalKey;
            _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
            final long _tmpLastUpdatePostTimestamp;
            _tmpLastUpdatePostTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatePostTimestamp);
            final boolean _tmpPostIsPinnedPost;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPostIsPinnedPost);
            _tmpPostIsPinnedPost = _tmp_8 != 0;
            final int _tmpFeedType;
            _tmpFeedType = _cursor.getInt(_cursorIndexOfFeedType);
            final WriterRoomEntity _tmpWriter;
            // A null writer only when every writer column is NULL; any single value present
            // creates the object.
            if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter)) {
              _tmpWriter = null;
            } else {
              final String _tmpUid;
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // isNull guards keep absent numbers as null instead of 0.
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
              // NULL stays null, and otherwise nonzero means true.
              if (_tmp_9 == null) {
                _tmpLocalImage = null;
              } else {
                _tmpLocalImage = _tmp_9 != 0;
              }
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
              final Integer _tmpCommentsCounter;
              if (_cursor.isNull(_cursorIndexOfCommentsCounter)) {
                _tmpCommentsCounter = null;
              } else {
                _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
              }
              // Same constructor order as the bounded query's writer construction.
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            }
            // Positional order must match PostRoomEntity's constructor, as in the first query.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpWriter,_tmpPostStamp,_tmpPostLocation,_tmpPoll,_tmpMedia,_tmpLocalKey,_tmpLastUpdatePostTimestamp,_tmpPostIsPinnedPost,_tmpFeedType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor on every path, including when mapping a row throws.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the Callable is collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
