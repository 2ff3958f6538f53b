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
 * Reads rows of posts_table back into PostRoomEntity objects, with the writer_ columns folded into
 * one embedded WriterRoomEntity.
 */
public final class PostRoomEntityDao_Impl implements PostRoomEntityDao {
    /**
     * One shared Converters instance turns the text columns for hashtags, stamp, location, poll
     * and medias back into objects for every row read.
     */
    private final Converters __converters = new Converters();
    private final RoomDatabase __db;

    @Override
    public Single<List<PostRoomEntity>> getFirstPostsByLocalKey(final int limit, final long localKey, final int postFeedType) {
        // The placeholders are, in order, feed type, local key and limit, so the bind indexes
        // below must follow that order and not the order of the parameters.
        final String _sql = "SELECT * FROM posts_table WHERE post_feed_type = ? AND (post_local_key = ?) ORDER BY post_timestamp DESC LIMIT ?";
        // The statement comes from a shared pool and is released only in finalize, not after the
        // query. This lets every subscription to the returned Single run the same bound statement
        // again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, postFeedType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, localKey);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        // Nothing is queried until subscription, and each subscriber runs call() again. The list
        // built below is never null, so no rows gives an empty list rather than an error.
        return RxRoom.createSingle(new Callable<List<PostRoomEntity>>() {
            @Override
            public List<PostRoomEntity> call() throws Exception {
                // The cursor is not copied first, and no cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query, not per row, and the
                    // lookup throws if a column is missing from the table.
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_timestamp");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "post_content");
                    final int _cursorIndexOfFirebaseKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_fire_base_key");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "post_uid");
                    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_blocked");
                    final int _cursorIndexOfIsElections = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_elections");
                    final int _cursorIndexOfIsRegular = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_regular");
                    final int _cursorIndexOfCommentsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "post_comments_counter");
                    final int _cursorIndexOfHashtags = CursorUtil.getColumnIndexOrThrow(_cursor, "post_hashtags");
                    final int _cursorIndexOfStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_stamp");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "post_post_location");
                    final int _cursorIndexOfPoll = CursorUtil.getColumnIndexOrThrow(_cursor, "post_poll");
                    final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "post_medias");
                    final int _cursorIndexOfLocalKey = CursorUtil.getColumnIndexOrThrow(_cursor, "post_local_key");
                    final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "post_last_update_timestamp");
                    final int _cursorIndexOfIsPinnedPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_is_pinned_post");
                    final int _cursorIndexOfPostFeedType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_feed_type");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "post_language");
                    // The writer columns carry a writer_ prefix, which keeps writer_uid and
                    // writer_comments_counter apart from the post's own uid and comments counter.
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
                    // The list is sized to the row count so that it does not grow while rows are
                    // added.
                    final List<PostRoomEntity> _result = new ArrayList<PostRoomEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PostRoomEntity _item;
                        final long _tmpTimestamp;
                        // Primitive fields are read with no null check, unlike the String fields
                        // around them.
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpFirebaseKey;
                        if (_cursor.isNull(_cursorIndexOfFirebaseKey)) {
                            _tmpFirebaseKey = null;
                        } else {
                            _tmpFirebaseKey = _cursor.getString(_cursorIndexOfFirebaseKey);
                        }
                        final String _tmpUid;
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null;
                        } else {
                            _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        }
                        final boolean _tmpIsBlocked;
                        final int _tmp;
                        // Booleans are stored as integers, and any nonzero value reads as true, so
                        // 2 and -1 are true as well as 1.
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
                        if (_cursor.isNull(_cursorIndexOfHashtags)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfHashtags);
                        }
                        // A NULL column reaches the converter as null, so each converter method
                        // decides what a missing value becomes.
                        _tmpHashtags = __converters.fromStringToStringHashMap(_tmp_3);
                        final StampRoomEntity _tmpStamp;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfStamp)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfStamp);
                        }
                        _tmpStamp = __converters.fromStringToStampRoomEntity(_tmp_4);
                        final PostLocationRoomEntity _tmpLocation;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
                        }
                        _tmpLocation = __converters.fromStringToPostLocationRoomEntity(_tmp_5);
                        final PollRoomEntity _tmpPoll;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfPoll)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfPoll);
                        }
                        _tmpPoll = __converters.fromStringToPoll(_tmp_6);
                        final List<MediaRoomEntity> _tmpMedias;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfMedias)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfMedias);
                        }
                        _tmpMedias = __converters.fromStringToListOfMediaRoomEntity(_tmp_7);
                        final long _tmpLocalKey;
                        _tmpLocalKey = _cursor.getLong(_cursorIndexOfLocalKey);
                        final long _tmpLastUpdateTimestamp;
                        _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                        final boolean _tmpIsPinnedPost;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPinnedPost);
                        _tmpIsPinnedPost = _tmp_8 != 0;
                        final int _tmpPostFeedType;
                        _tmpPostFeedType = _cursor.getInt(_cursorIndexOfPostFeedType);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final WriterRoomEntity _tmpWriter;
                        // The embedded writer is null only when all of its columns are null
                        final boolean _tmp_9;
                        // The check stops at the first column that is not null. One non-null
                        // writer column, even a score of 0, is enough to build a writer whose
                        // other fields are null.
                        _tmp_9 = _cursor.isNull(_cursorIndexOfUid_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTypeDisplay) && _cursor.isNull(_cursorIndexOfLocalImage) && _cursor.isNull(_cursorIndexOfFacebookId) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOsVersion) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfCommentsCounter_1);
                        if (_tmp_9) {
                            _tmpWriter = null;
                        } else {
                            final String _tmpUid_1;
                            if (_cursor.isNull(_cursorIndexOfUid_1)) {
                                _tmpUid_1 = null;
                            } else {
                                _tmpUid_1 = _cursor.getString(_cursorIndexOfUid_1);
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
                            // The writer's numbers are boxed Integers, so a NULL column stays null
                            // instead of turning into 0.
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
                            // A nullable Boolean keeps three states: NULL gives null, 0 gives
                            // false and any other value gives true.
                            final Boolean _tmpLocalImage;
                            final Integer _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getInt(_cursorIndexOfLocalImage);
                            }
                            if (_tmp_10 == null) {
                                _tmpLocalImage = null;
                            } else {
                                _tmpLocalImage = _tmp_10 != 0;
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
                            _tmpWriter = new WriterRoomEntity(_tmpUid_1,_tmpName,_tmpImage,_tmpEmail,_tmpType,_tmpTypeDisplay,_tmpLocalImage,_tmpFacebookId,_tmpAppVersion,_tmpOsVersion,_tmpPlatform,_tmpToken,_tmpScore,_tmpCommentsCounter_1);
                        }
                        // The arguments follow the PostRoomEntity constructor, not the order the
                        // columns were read. The writer goes tenth, between the comments counter
                        // and the stamp, so a reordered constructor must be matched here.
                        _item = new PostRoomEntity(_tmpTimestamp,_tmpContent,_tmpFirebaseKey,_tmpUid,_tmpIsBlocked,_tmpIsElections,_tmpIsRegular,_tmpCommentsCounter,_tmpHashtags,_tmpWriter,_tmpStamp,_tmpLocation,_tmpPoll,_tmpMedias,_tmpLocalKey,_tmpLastUpdateTimestamp,_tmpIsPinnedPost,_tmpPostFeedType,_tmpLanguage);
                        // Rows are added in cursor order, which keeps the descending timestamp
                        // order from the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a converter or constructor throws partway
                    // through the rows.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to the pool only when this callable is collected, so it
                // stays bound for as long as the Single can still be subscribed.
                _statement.release();
            }
        });
    }

}
