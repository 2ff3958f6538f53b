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
 * Reads pages of posts from posts_table, turning each row into a PostRoomEntity. The writer's
 * columns are stored on the same row and rebuilt as one nested WriterRoomEntity.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
  private final RoomDatabase __db;

  /**
   * One Converters instance serves every row of every query this DAO runs.
   */
  private final Converters __converters = new Converters();

  @Override
  public Single<List<PostRoomEntity>> getNextPostsByLocalKey(final int firstPageLimit,
      final long localKey, final long maxTimestamp, final int feed_type) {
    // Rows must match both the feed type and the local key. Only rows strictly older than
    // maxTimestamp are returned, newest first, capped at firstPageLimit. To get the next page,
    // pass the oldest timestamp already shown. Posts with exactly that timestamp are left out: if
    // a page ends at 1000 and another post also has 1000, that post never appears.
    final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ? AND post_timestamp<?) ORDER BY post_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Arguments are bound by placeholder position, not by parameter order. feed_type is the last
    // parameter but fills the first placeholder, so keep these indexes in step with the SQL above.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feed_type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, localKey);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, firstPageLimit);
    // Nothing is queried until the Single is subscribed. Each subscription runs the query again on
    // the statement bound here.
    return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
      @Override
      public List<PostRoomEntity> call() throws Exception {
        // Because the query runs inside call(), it runs on whatever thread the subscriber uses.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * means these names must exist in the table. A missing column throws
          // IllegalArgumentException here, before any row is read.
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
          // An empty result gives an empty list, not an error.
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
            // Booleans are stored as integers, and any nonzero value reads as true.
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
            // A NULL column is passed to the converter as null. What comes back in that case
            // depends on Converters alone.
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
            // The writer is null only when every one of its fourteen columns is NULL. So a writer
            // saved with all fields null reads back as no writer. If even one field is set, the
            // result is a WriterRoomEntity whose other fields are null.
            final WriterRoomEntity _tmpWriter;
            if (! (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter))) {
              final String _tmpUid;
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null;
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              // Integer rather than int, so a NULL type stays null instead of becoming 0.
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpTypeDisplay;
              if (_cursor.isNull(_cursorIndexOfTypeDisplay)) {
                _tmpTypeDisplay = null;
              } else {
                _tmpTypeDisplay = _cursor.getString(_cursorIndexOfTypeDisplay);
              }
              // A nullable Boolean keeps three states. NULL stays null, while 0 and any other
              // number give false and true.
              final Boolean _tmpLocalImage;
              final Integer _tmp_9;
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
              if (_cursor.isNull(_cursorIndexOfFacebookId)) {
                _tmpFacebookId = null;
              } else {
                _tmpFacebookId = _cursor.getString(_cursorIndexOfFacebookId);
              }
              final String _tmpAppVersion;
              if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                _tmpAppVersion = null;
              } else {
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
              }
              final String _tmpOsVersion;
              if (_cursor.isNull(_cursorIndexOfOsVersion)) {
                _tmpOsVersion = null;
              } else {
                _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
              }
              final String _tmpPlatform;
              if (_cursor.isNull(_cursorIndexOfPlatform)) {
                _tmpPlatform = null;
              } else {
                _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
              }
              final String _tmpToken;
              if (_cursor.isNull(_cursorIndexOfToken)) {
                _tmpToken = null;
              } else {
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
              }
              // Score and comments counter stay null when NULL, unlike the post's own counter,
              // which is read as a plain int.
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
              _tmpWriter = new WriterRoomEntity(_tmpUid,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter);
            } else {
              _tmpWriter = null;
            }
            // Arguments follow the PostRoomEntity constructor's order, with the writer in tenth
            // place. Reordering columns or constructor parameters must keep these in step.
            _item = new PostRoomEntity(_tmpPostTimestamp,_tmpPostContent,_tmpPostFireBaseKey,_tmpPostUid,_tmpPostIsBlocked,_tmpPostIsElections,_tmpPostIsRegular,_tmpPostCommentsCounter,_tmpPostHashtags,_tmpWriter,_tmpPostStamp,_tmpPostPostLocation,_tmpPostPoll,_tmpPostMedias,_tmpPostLocalKey,_tmpPostLastUpdateTimestamp,_tmpPostIsPinnedPost,_tmpPostFeedType,_tmpPostLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a converter or getter throws partway through the rows.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, not after each query. That
      // keeps it bound and reusable if the Single is subscribed more than once. Releasing it
      // inside call() would break a second subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
