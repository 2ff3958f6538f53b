/*
 * Reads posts for one feed type and local key from posts_table and returns them as RxJava Singles
 * of PostRoomEntity lists, newest first, with at most a caller-given number of rows. The second
 * query also sets a lower bound on the post timestamp. Each method binds its arguments into a
 * RoomSQLiteQuery straight away, but the database is read only when the returned Single runs its
 * Callable. That Callable opens a cursor, looks up every column index once, and turns each row
 * into a PostRoomEntity. It decodes the text-encoded hashtags, stamp, location, poll and media
 * columns through the shared Converters instance and rebuilds an optional embedded writer from the
 * writer_ columns.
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
 * Implements PostRoomEntityDao over one RoomDatabase. Its only state is the database handle and a
 * single Converters instance, and both queries read through these same objects.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  /**
   * Passed to DBUtil.query each time a returned Single runs, not when the query methods themselves
   * are called.
   */
  private final RoomDatabase __db;

  /**
   * Created with the DAO and reused for every row of both queries, it turns the hashtags, stamp,
   * location, poll and media text columns back into objects.
   */
  private final Converters __converters = new Converters();

  /**
   * Stores the database only; no statement is prepared here, because each query method acquires
   * its own statement per call.
   */
  public PostRoomEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns up to limit posts with the given feed type and local key, ordered by post_timestamp
   * descending. The SQL placeholders come in the order feedType, localKey, limit, which is not the
   * parameter order, so the binding below follows the SQL.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByLocalKey(final int limit, final long localKey,
      final int feedType) {
    // Example: limit 20, localKey 7, feedType 1 selects the rows with post_feed_type 1 and
    // post_local_key 7, sorts them newest first and keeps the first 20. In SQLite, LIMIT 0 gives
    // an empty list and a negative LIMIT removes the cap.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
    // The capacity of 3 has to equal the number of ? marks in the SQL, so that each index bound
    // below has a slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bind indexes are 1-based and follow the ? marks from left to right, so feedType is bound
    // first even though it is the last method parameter.
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 3;
    // The limit is bound last because LIMIT ? is the final placeholder in the SQL.
    _statement.bindLong(_argIndex, limit);
    // Nothing is read yet: the Callable runs when the Single is subscribed, and each subscription
    // runs the query again with the same bound values against the current table contents.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // must be closed, which the finally block does even when a column lookup or a converter
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found by name once, before the row loop, so the loop only does
          // positional reads. If a column is missing, getColumnIndexOrThrow throws and the Single
          // fails with that error.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          // The writer columns have their own uid and comments counter, so these indexes carry the
          // _1 suffix to keep them apart from post_uid and post_comments_counter.
          final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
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
          final int _cursorIndexOfCommentsCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // Sized to the row count. When no row matches, the loop never runs and an empty list is
          // returned, not null.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, the first
          // included, exactly once and in the ORDER BY order.
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpFireBaseKey;
            _tmpFireBaseKey = _cursor.getString(_cursorIndexOfFireBaseKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsBlocked;
            final int _tmp;
            // Flags are stored as integers: 0 reads as false, and any other value, such as 1 or 2,
            // reads as true.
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
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            // Each structured column is read as raw text, which may be null, and decoded by
            // Converters row by row. A converter that throws fails the whole query, and the
            // finally block still closes the cursor.
            _tmp_3 = _cursor.getString(_cursorIndexOfHashtags);
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfStamp);
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMedias);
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
            final WriterRoomEntity _tmpWriter;
            // The writer counts as absent only when all fourteen writer_ columns are NULL. If even
            // one column holds a value, for example only writer_name, a WriterRoomEntity is built
            // with null in every other nullable field.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              final String _tmpUid_1;
              _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // Integer writer columns are tested with isNull first because getInt returns a
              // primitive and cannot carry NULL. Without this test the entity could not tell a
              // missing type apart from type 0.
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              // writer_localImage has three states: NULL stays null, 0 becomes false, and any
              // other number, such as 1, becomes true.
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
              // Score and the writer's comments counter use the same null check, so a stored NULL
              // reaches the entity as null rather than as a number.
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
              // The fourteen values are passed in column order, from writer_uid to
              // writer_comments_counter. Reordering them would still compile when neighbouring
              // fields share a type, such as name and image, but would swap their contents.
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }  else  {
              // Reached only when every writer_ column in this row is NULL.
              _tmpWriter = null;
            }
            // The writer goes in tenth position, after the comments counter and before the stamp,
            // even though its columns are read last. The arguments must follow the PostRoomEntity
            // constructor order.
            final PostRoomEntity _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType);
            _result.add(_item);
          }
          // The list is returned from inside try, so the cursor is closed before the Single
          // delivers it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept beyond each run so that every subscription reuses the same bound
      // values. It goes back to Room only when this Callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like getFirstPostsByLocalKey with one extra inclusive lower bound. Only posts whose
   * post_timestamp is at least minTimestamp are considered before the limit is applied.
   */
  @Override
  public Single<List<PostRoomEntity>> getFirstPostsByLocalKeyAndMinTime(final int limit,
      final long minTimestamp, final long localKey, final int feedType) {
    // Example: minTimestamp 1000, localKey 7, feedType 1, limit 5 keeps rows in feed 1 with key 7
    // and timestamp 1000 or later, sorts them newest first and returns at most five. A row at
    // exactly 1000 is included because the test is >=.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_timestamp>=? AND post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
    // Four placeholders, so the statement is acquired with four bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Binding follows the SQL order feedType, minTimestamp, localKey, limit, while the parameters
    // arrive as limit, minTimestamp, localKey, feedType. Swapping minTimestamp and localKey here
    // would still compile, since both are long, but would filter on the wrong values.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    // The read is deferred as in the first query. The filter values are fixed now, so later
    // subscriptions use the same bounds but see the table as it is at that time.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Same cursor handling as the first query: no copy, no cancellation signal, and the cursor
        // is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups and the row mapping below repeat the first query's, so a change to the
          // posts_table or writer_ columns has to be made in both methods to keep them in step.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
          final int _cursorIndexOfFireBaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
          final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
          final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
          final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
          final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
          final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
          final int _cursorIndexOfPostLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
          final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
          final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
          final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
          final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
          final int _cursorIndexOfFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
          final int _cursorIndexOfUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_uid");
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
          final int _cursorIndexOfCommentsCounter_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "writer_comments_counter");
          // An empty match, for example a minTimestamp later than every stored post, leaves the
          // loop unentered and returns an empty list.
          final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpFireBaseKey;
            _tmpFireBaseKey = _cursor.getString(_cursorIndexOfFireBaseKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final boolean _tmpIsBlocked;
            final int _tmp;
            // Stored integers map to booleans as before: 0 is false, any other value is true.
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
            final int _tmpCommentsCounter;
            _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
            final HashMap<String, HashTagRoomEntity> _tmpHashtags;
            final String _tmp_3;
            // The same Converters instance decodes the hashtags, stamp, location, poll and media
            // text for this query as well.
            _tmp_3 = _cursor.getString(_cursorIndexOfHashtags);
            _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpStamp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfStamp);
            _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfPostLocation);
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
            final PollRoomEntity _tmpPoll;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
            _tmpPoll = __converters.fromStringToPoll(_tmp_6);
            final List<MediaRoomEntity> _tmpMedias;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfMedias);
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
            final WriterRoomEntity _tmpWriter;
            // As in the first query, the writer is null only when all fourteen writer_ columns are
            // NULL, and a single non-null column is enough to build one.
            if (! (_cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1))) {
              final String _tmpUid_1;
              _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final String _tmpImage;
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              final Integer _tmpType;
              // The null check comes before getInt so that a NULL writer_type reaches the entity
              // as null rather than as 0.
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
              // Same three-state mapping for writer_localImage: NULL gives null, 0 gives false,
              // any other number gives true.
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
              // The argument order must match the WriterRoomEntity constructor, from writer_uid
              // through writer_comments_counter.
              _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
            }  else  {
              _tmpWriter = null;
            }
            // The writer is again passed tenth, between the comments counter and the stamp.
            final PostRoomEntity _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFireBaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpPostLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpFeedType);
            _result.add(_item);
          }
          // Returned inside try, so the cursor is closed before the list reaches subscribers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The four bound values stay with the statement across runs, and it goes back to Room only
      // when this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
