package com.solledex.wallahamal.data.persistence;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.solledex.wallahamal.data.entities.HashTagRoomEntity;
import com.solledex.wallahamal.data.entities.MediaRoomEntity;
import com.solledex.wallahamal.data.entities.PollRoomEntity;
import com.solledex.wallahamal.data.entities.PostLocationRoomEntity;
import com.solledex.wallahamal.data.entities.PostRoomEntity;
import com.solledex.wallahamal.data.entities.StampRoomEntity;
import com.solledex.wallahamal.data.entities.WriterRoomEntity;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation that runs the posts query on the given RoomDatabase. It maps each
 * posts_table row, including embedded writer columns and converter-backed JSON-like columns, into
 * a PostRoomEntity.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * One Converters instance serves every row and every subscription of this DAO.
   */
  private final Converters __converters = new Converters();

  // Builds the query for blocked posts and posts by the listed writers, then maps the result rows
  // to PostRoomEntity objects.
  @Override
  public Single<List<PostRoomEntity>> getBlockedPostsOrPostContainsWriterByUid(final long timeStamp,
      final List<String> blackListedUidsList, final int feedType) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM posts_table WHERE (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND post_is_blocked = 1) OR (post_feed_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_timestamp>=");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND writer_uid IN (");
    // The list is read here, when the method is called, not when the Single is subscribed. Later
    // changes to the list are not seen by the query. A null list fails right here.
    final int _inputSize = blackListedUidsList.size();
    // An empty list adds no placeholders and leaves "IN ()", so only the blocked-post branch can
    // match rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) ORDER BY post_timestamp DESC");
    final String _sql = _stringBuilder.toString();
    // One placeholder per list entry is added after the four fixed ones, so the bind count must
    // track the list size. For example, three writer uids give 4 + 3 = 7 arguments, bound at
    // indexes 1 to 7.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The bind indexes follow the order of the "?" marks in the SQL text. feedType and timeStamp
    // are bound twice because each parenthesised branch has its own pair of placeholders.
    // Reordering either the text or these calls would silently swap the feed type and the
    // timestamp.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, feedType);
    _argIndex = 4;
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 5;
    for (String _item : blackListedUidsList) {
      // A null uid is bound as SQL NULL. "writer_uid IN (NULL)" never matches, so a null entry
      // selects no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Building the SQL and binding happen eagerly, but the query only runs on subscribe. Every
    // subscription re-runs the same bound statement against the current table contents.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop. Because the query is
          // SELECT *, every one of these columns must exist in posts_table, or the lookup throws
          // before any row is read.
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
          // The list is sized from the row count. Rows are added in cursor order, which is newest
          // first because of ORDER BY post_timestamp DESC.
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
            // Boolean columns are stored as integers, and any non-zero value reads as true.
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
            final HashMap<String, HashTagRoomEntity> _tmpPostHashTags;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPostHashtags)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPostHashtags);
            }
            // Converter-backed columns may pass null into the converter when the column is NULL.
            // The converter decides what that row gets.
            _tmpPostHashTags = __converters.fromStringToStringHashMap(_tmp_3);
            final StampRoomEntity _tmpPostStamp;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPostStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPostStamp);
            }
            _tmpPostStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
            final PostLocationRoomEntity _tmpPostLocation;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPostPostLocation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPostPostLocation);
            }
            _tmpPostLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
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
            // The writer fields are embedded columns of the same row. The writer is left null only
            // when all fourteen writer columns are NULL. If any single column has a value, a
            // WriterRoomEntity is built with the remaining fields null.
            final WriterRoomEntity _tmpWriter;
            if (_cursor.isNull(_cursorIndexOfWriterUid) && _cursor.isNull(_cursorIndexOfWriterName) && _cursor.isNull(_cursorIndexOfWriterImage) && _cursor.isNull(_cursorIndexOfWriterEmail) && _cursor.isNull(_cursorIndexOfWriterType) && _cursor.isNull(_cursorIndexOfWriterTypeDisplay) && _cursor.isNull(_cursorIndexOfWriterLocalImage) && _cursor.isNull(_cursorIndexOfWriterFacebookId) && _cursor.isNull(_cursorIndexOfWriterAppVersion) && _cursor.isNull(_cursorIndexOfWriterOsVersion) && _cursor.isNull(_cursorIndexOfWriterPlatform) && _cursor.isNull(_cursorIndexOfWriterToken) && _cursor.isNull(_cursorIndexOfWriterScore) && _cursor.isNull(_cursorIndexOfWriterCommentsCounter)) {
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
              // Writer number fields are read as boxed Integers so that a NULL column stays null
              // instead of becoming 0.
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
              // Unlike the post flags, writer_localImage keeps three states. NULL stays null, and
              // otherwise a non-zero value is true.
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
            // The constructor argument order must match PostRoomEntity's parameter order. Several
            // neighbouring arguments share a type (long, boolean, String), so a swap would still
            // compile.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashTags,_tmpWriter,_tmpPostStamp,_tmpPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is closed even when a column lookup or a
          // converter throws partway through the rows.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is collected, not after call(). That
      // keeps it usable for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No converter classes need to be supplied from outside, since __converters is created in this
   * class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
