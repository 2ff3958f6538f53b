/*
 * Sets up the app's Room database: createOpenHelper gives the platform SQLite helper a
 * RoomOpenHelper callback that creates seven tables in a new file, drops them when a destructive
 * migration is allowed, and checks every table's real layout against an expected layout after
 * migrating. createInvalidationTracker names the same seven tables so observers of queries learn
 * about writes to them, and clearAllTables empties them all in one transaction. The RoomDatabase
 * base class calls both factory methods while it initializes; the DAO getters can be called at any
 * time after that. Each getter builds its DAO on first use and returns that same instance to every
 * thread after it.
 */
package com.solledex.wallahamal.data.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclass of AppDatabase that implements each DAO getter AppDatabase declares; apart from what
 * the base class keeps, its only state is the seven cached DAO fields.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs. It is volatile so that the unlocked
     * read at the top of the getter sees a fully built instance when another thread created it.
     */
    private volatile WriterDao _writerDao;

    private volatile NotificationDao _notificationDao;

    private volatile PollDataDao _pollDataDao;

    private volatile PollUserAnswersDao _pollUserAnswersDao;

    /**
     * This field backs PostsDataDao(), whose name does not follow the field's type name.
     */
    private volatile PostRoomEntityDao _postRoomEntityDao;

    private volatile StickyPostDao _stickyPostDao;

    private volatile HashTagDao _hashTagDao;

    /**
     * The string after the delegate is the identity hash: RoomOpenHelper compares it with the
     * identity_hash row written in createAllTables each time the file opens, and rejects the file
     * if neither it nor the second string matches. Both strings and that INSERT must change
     * together.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 10 is the schema version stored in the file. Any change to a CREATE statement below has
        // to be matched in onValidateSchema and in Migrations; otherwise existing installs fail
        // validation on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            // RoomOpenHelper runs this only when it creates a new database file, and also after
            // dropAllTables during a destructive migration.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The CREATE text comes from Migrations constants. Each statement must produce
                // exactly the columns, types, NOT NULL flags and primary keys that
                // onValidateSchema expects for that table, because the result is checked against
                // that layout after a migration.
                _db.execSQL(Migrations.CREATE_BLOCKED_WRITERS);
                _db.execSQL(Migrations.CREATE_RECEIVED_NOTIFICATIONS);
                _db.execSQL(Migrations.CREATE_POLL_DATA);
                _db.execSQL(Migrations.CREATE_USER_ANSWERED_POLLS);
                _db.execSQL(Migrations.CREATE_POSTS_TABLE_V10);
                _db.execSQL(Migrations.CREATE_HASHTAGS);
                // This table is keyed by the firebase key alone, unlike posts_table, so saving the
                // same sticky post again replaces its row. The writer_* columns repeat the
                // embedded writer layout used in posts_table.
                _db.execSQL(Migrations.CREATE_STICKY_POST_V10);
                // room_master_table holds one row, id 42. INSERT OR REPLACE overwrites that row
                // instead of adding a second one, so the identity hash can be written again
                // without a conflict.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c5a1d7e0f3b24b6e9a8d2f40a1b7c310')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops every table named in Migrations.DROP_TABLES. After that, createAllTables
                // rebuilds the schema from scratch, so all local data is lost.
                for (String drop : Migrations.DROP_TABLES) {
                    _db.execSQL(drop);
                }
                // mCallbacks is the base class's list of callbacks registered on the builder and
                // may be null. Each loop checks for null and then walks the list by index.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // These user callbacks run after createAllTables has finished, so every table
                // already exists when they run.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored, and the invalidation tracker is started on it, before
                // the user callbacks run. A callback that queries through this database therefore
                // finds it ready and tracked.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers before any migration step runs, so that
                // ALTER or DROP statements in a migration do not act on tables that still carry
                // those triggers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBlockedWriters = new HashMap<String, TableInfo.Column>(6);
                // uid is the only column with a primary-key position, so blocked_writers holds one
                // row per uid.
                _columnsBlockedWriters.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockedWriters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockedWriters.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockedWriters.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockedWriters.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockedWriters.put("type_display", new TableInfo.Column("type_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedWriters = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBlockedWriters = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBlockedWriters = new TableInfo("blocked_writers", _columnsBlockedWriters, _foreignKeysBlockedWriters, _indicesBlockedWriters);
                final TableInfo _existingBlockedWriters = TableInfo.read(_db, "blocked_writers");
                if (!_infoBlockedWriters.equals(_existingBlockedWriters)) {
                    // An invalid result makes RoomOpenHelper throw when the database is opened.
                    // The text names the mapped class so the failing entity is easy to find.
                    return new RoomOpenHelper.ValidationResult(false, "blocked_writers(com.solledex.wallahamal.objects.Writer).\n"
                            + " Expected:\n" + _infoBlockedWriters + "\n"
                            + " Found:\n" + _existingBlockedWriters);
                }
                final HashMap<String, TableInfo.Column> _columnsReceivedNotifications = new HashMap<String, TableInfo.Column>(8);
                _columnsReceivedNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // time, open and image_status are NOT NULL INTEGER columns, so an insert that
                // leaves any of them null fails with a constraint error.
                _columnsReceivedNotifications.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("open", new TableInfo.Column("open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("hash_tags", new TableInfo.Column("hash_tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReceivedNotifications.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReceivedNotifications = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReceivedNotifications = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReceivedNotifications = new TableInfo("received_notifications", _columnsReceivedNotifications, _foreignKeysReceivedNotifications, _indicesReceivedNotifications);
                final TableInfo _existingReceivedNotifications = TableInfo.read(_db, "received_notifications");
                if (!_infoReceivedNotifications.equals(_existingReceivedNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "received_notifications(com.solledex.wallahamal.objects.WallaNotification).\n"
                            + " Expected:\n" + _infoReceivedNotifications + "\n"
                            + " Found:\n" + _existingReceivedNotifications);
                }
                final HashMap<String, TableInfo.Column> _columnsPollData = new HashMap<String, TableInfo.Column>(5);
                _columnsPollData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPollData.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // total is NOT NULL, unlike the other value columns of poll_data, which are all
                // nullable.
                _columnsPollData.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPollData.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPollData.put("answers", new TableInfo.Column("answers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPollData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPollData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPollData = new TableInfo("poll_data", _columnsPollData, _foreignKeysPollData, _indicesPollData);
                final TableInfo _existingPollData = TableInfo.read(_db, "poll_data");
                if (!_infoPollData.equals(_existingPollData)) {
                    return new RoomOpenHelper.ValidationResult(false, "poll_data(com.solledex.wallahamal.objects.poll.PollData).\n"
                            + " Expected:\n" + _infoPollData + "\n"
                            + " Found:\n" + _existingPollData);
                }
                final HashMap<String, TableInfo.Column> _columnsUserAnsweredPolls = new HashMap<String, TableInfo.Column>(3);
                // id is the single primary-key column, so user_answered_polls holds at most one
                // row per id.
                _columnsUserAnsweredPolls.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnsweredPolls.put("answerId", new TableInfo.Column("answerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAnsweredPolls.put("answerTimestamp", new TableInfo.Column("answerTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAnsweredPolls = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserAnsweredPolls = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserAnsweredPolls = new TableInfo("user_answered_polls", _columnsUserAnsweredPolls, _foreignKeysUserAnsweredPolls, _indicesUserAnsweredPolls);
                final TableInfo _existingUserAnsweredPolls = TableInfo.read(_db, "user_answered_polls");
                if (!_infoUserAnsweredPolls.equals(_existingUserAnsweredPolls)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_answered_polls(com.solledex.wallahamal.objects.poll.PollUserAnswer).\n"
                            + " Expected:\n" + _infoUserAnsweredPolls + "\n"
                            + " Found:\n" + _existingUserAnsweredPolls);
                }
                // posts_table has a two-column primary key: post_timestamp is position 1 and
                // post_feed_type is position 2. For example, rows (1000, 0) and (1000, 1) can
                // exist side by side, but a second row (1000, 0) conflicts with the first.
                final HashMap<String, TableInfo.Column> _columnsPostsTable = new HashMap<String, TableInfo.Column>(32);
                _columnsPostsTable.put("post_timestamp", new TableInfo.Column("post_timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_content", new TableInfo.Column("post_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_fire_base_key", new TableInfo.Column("post_fire_base_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_uid", new TableInfo.Column("post_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_is_blocked", new TableInfo.Column("post_is_blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_is_elections", new TableInfo.Column("post_is_elections", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_is_regular", new TableInfo.Column("post_is_regular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_comments_counter", new TableInfo.Column("post_comments_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_hashtags", new TableInfo.Column("post_hashtags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_stamp", new TableInfo.Column("post_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_post_location", new TableInfo.Column("post_post_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_poll", new TableInfo.Column("post_poll", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // MediaRoomEntity notes that a post's media list is stored as one JSON text
                // column. post_medias is a plain nullable TEXT column, so the list cannot be
                // queried field by field with SQL.
                _columnsPostsTable.put("post_medias", new TableInfo.Column("post_medias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_local_key", new TableInfo.Column("post_local_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_last_update_timestamp", new TableInfo.Column("post_last_update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_is_pinned_post", new TableInfo.Column("post_is_pinned_post", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_feed_type", new TableInfo.Column("post_feed_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("post_language", new TableInfo.Column("post_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Every writer_* column is nullable, including writer_score and
                // writer_comments_counter. By contrast, post_comments_counter is NOT NULL.
                _columnsPostsTable.put("writer_uid", new TableInfo.Column("writer_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_name", new TableInfo.Column("writer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_image", new TableInfo.Column("writer_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_email", new TableInfo.Column("writer_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_type", new TableInfo.Column("writer_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_type_display", new TableInfo.Column("writer_type_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_localImage", new TableInfo.Column("writer_localImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_facebookId", new TableInfo.Column("writer_facebookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_appVersion", new TableInfo.Column("writer_appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_osVersion", new TableInfo.Column("writer_osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_platform", new TableInfo.Column("writer_platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_token", new TableInfo.Column("writer_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_score", new TableInfo.Column("writer_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPostsTable.put("writer_comments_counter", new TableInfo.Column("writer_comments_counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPostsTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPostsTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPostsTable = new TableInfo("posts_table", _columnsPostsTable, _foreignKeysPostsTable, _indicesPostsTable);
                final TableInfo _existingPostsTable = TableInfo.read(_db, "posts_table");
                if (!_infoPostsTable.equals(_existingPostsTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "posts_table(com.solledex.wallahamal.data.entities.PostRoomEntity).\n"
                            + " Expected:\n" + _infoPostsTable + "\n"
                            + " Found:\n" + _existingPostsTable);
                }
                // hashtags is keyed by hashtag_uid (position 1) together with hashtag_hotHashTag
                // (position 2). For example, ("a", 0) and ("a", 1) are two separate rows. Keys are
                // ordered by position, not by the order in which columns are put into the map.
                final HashMap<String, TableInfo.Column> _columnsHashtags = new HashMap<String, TableInfo.Column>(7);
                _columnsHashtags.put("hashtag_fire_base_key", new TableInfo.Column("hashtag_fire_base_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_uid", new TableInfo.Column("hashtag_uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_timestamp", new TableInfo.Column("hashtag_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_name", new TableInfo.Column("hashtag_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_counter", new TableInfo.Column("hashtag_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_imageUrl", new TableInfo.Column("hashtag_imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHashtags.put("hashtag_hotHashTag", new TableInfo.Column("hashtag_hotHashTag", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHashtags = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHashtags = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHashtags = new TableInfo("hashtags", _columnsHashtags, _foreignKeysHashtags, _indicesHashtags);
                final TableInfo _existingHashtags = TableInfo.read(_db, "hashtags");
                if (!_infoHashtags.equals(_existingHashtags)) {
                    return new RoomOpenHelper.ValidationResult(false, "hashtags(com.solledex.wallahamal.data.entities.HashTagRoomEntity).\n"
                            + " Expected:\n" + _infoHashtags + "\n"
                            + " Found:\n" + _existingHashtags);
                }
                // Sizing the map at 24 matches the 24 columns put below. The writer_* names repeat
                // those in posts_table, which is allowed because each TableInfo is compared within
                // its own table.
                final HashMap<String, TableInfo.Column> _columnsStickyPost = new HashMap<String, TableInfo.Column>(24);
                _columnsStickyPost.put("sticky_post_timestamp", new TableInfo.Column("sticky_post_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // sticky_post_fire_base_key is NOT NULL and is the only primary-key column, so an
                // insert with a null key fails.
                _columnsStickyPost.put("sticky_post_fire_base_key", new TableInfo.Column("sticky_post_fire_base_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_uid", new TableInfo.Column("sticky_post_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_title", new TableInfo.Column("sticky_post_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_redline", new TableInfo.Column("sticky_post_redline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // sticky_post_media_index, sticky_post_timestamp and sticky_post_comments_counter
                // are the only NOT NULL columns other than the key.
                _columnsStickyPost.put("sticky_post_media_index", new TableInfo.Column("sticky_post_media_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_content", new TableInfo.Column("sticky_post_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_hashtags", new TableInfo.Column("sticky_post_hashtags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_medias", new TableInfo.Column("sticky_post_medias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("sticky_post_comments_counter", new TableInfo.Column("sticky_post_comments_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_uid", new TableInfo.Column("writer_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_name", new TableInfo.Column("writer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_image", new TableInfo.Column("writer_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_email", new TableInfo.Column("writer_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_type", new TableInfo.Column("writer_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_type_display", new TableInfo.Column("writer_type_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_localImage", new TableInfo.Column("writer_localImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_facebookId", new TableInfo.Column("writer_facebookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_appVersion", new TableInfo.Column("writer_appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_osVersion", new TableInfo.Column("writer_osVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_platform", new TableInfo.Column("writer_platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_token", new TableInfo.Column("writer_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_score", new TableInfo.Column("writer_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStickyPost.put("writer_comments_counter", new TableInfo.Column("writer_comments_counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStickyPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStickyPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStickyPost = new TableInfo("sticky_post", _columnsStickyPost, _foreignKeysStickyPost, _indicesStickyPost);
                final TableInfo _existingStickyPost = TableInfo.read(_db, "sticky_post");
                if (!_infoStickyPost.equals(_existingStickyPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticky_post(com.solledex.wallahamal.data.entities.StickyPostRoomEntity).\n"
                            + " Expected:\n" + _infoStickyPost + "\n"
                            + " Found:\n" + _existingStickyPost);
                }
                // This is reached only when all seven tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs rebuilding after a migration, because onPreMigrate removed only the
            // FTS triggers and no FTS table is declared here.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "c5a1d7e0f3b24b6e9a8d2f40a1b7c310", "0f3e5b8a6c1d4e2f9b7a6c5d4e3f2a10");
        // configuration.name is the database file name. A null name gives an in-memory database
        // with SupportSQLiteOpenHelper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder. The helper it returns runs the callback only when a
        // connection is first requested, not here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or views are declared.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must cover every table created above. A write to a table left out of this
        // list would not notify the queries that observe it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blocked_writers","received_notifications","poll_data","user_answered_polls","posts_table","hashtags","sticky_post");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven DELETEs run in one transaction, so either every table is emptied or none
            // is. No table declares foreign keys, so the order of the deletes does not matter.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `blocked_writers`");
            _db.execSQL("DELETE FROM `received_notifications`");
            _db.execSQL("DELETE FROM `poll_data`");
            _db.execSQL("DELETE FROM `user_answered_polls`");
            _db.execSQL("DELETE FROM `posts_table`");
            _db.execSQL("DELETE FROM `hashtags`");
            _db.execSQL("DELETE FROM `sticky_post`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the deletes back.
            // The checkpoint and VACUUM below still run in either case.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file. The cursor is
            // closed at once because its result is not used.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
            // endTransaction closed only the inner level, so the file is not compacted here.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read avoids taking the lock once the DAO exists, and
     * the null check repeated inside synchronized(this) stops two threads from each building one.
     * All seven getters lock on the same database object.
     */
    @Override
    public WriterDao writerDao() {
        if (_writerDao != null) {
            return _writerDao;
        } else {
            synchronized(this) {
                if(_writerDao == null) {
                    _writerDao = new WriterDao_Impl(this);
                }
                return _writerDao;
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    // This getter follows the same pattern as writerDao. Each DAO is built with
                    // this database as its only argument.
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }

    @Override
    public PollDataDao pollDataDao() {
        if (_pollDataDao != null) {
            return _pollDataDao;
        } else {
            synchronized(this) {
                if(_pollDataDao == null) {
                    _pollDataDao = new PollDataDao_Impl(this);
                }
                return _pollDataDao;
            }
        }
    }

    @Override
    public PollUserAnswersDao pollUserAnswersDao() {
        if (_pollUserAnswersDao != null) {
            return _pollUserAnswersDao;
        } else {
            synchronized(this) {
                if(_pollUserAnswersDao == null) {
                    _pollUserAnswersDao = new PollUserAnswersDao_Impl(this);
                }
                return _pollUserAnswersDao;
            }
        }
    }

    /**
     * The getter's name is PostsDataDao, but it returns the instance held in _postRoomEntityDao.
     */
    @Override
    public PostRoomEntityDao PostsDataDao() {
        if (_postRoomEntityDao != null) {
            return _postRoomEntityDao;
        } else {
            synchronized(this) {
                if(_postRoomEntityDao == null) {
                    _postRoomEntityDao = new PostRoomEntityDao_Impl(this);
                }
                return _postRoomEntityDao;
            }
        }
    }

    @Override
    public StickyPostDao StickyPostDao() {
        if (_stickyPostDao != null) {
            return _stickyPostDao;
        } else {
            synchronized(this) {
                if(_stickyPostDao == null) {
                    // StickyPostDao() returns the single StickyPostDao_Impl for the table keyed by
                    // the firebase key alone.
                    _stickyPostDao = new StickyPostDao_Impl(this);
                }
                return _stickyPostDao;
            }
        }
    }

    @Override
    public HashTagDao HashTagDao() {
        if (_hashTagDao != null) {
            return _hashTagDao;
        } else {
            synchronized(this) {
                // Once assigned, _hashTagDao is never cleared, so every later call returns this
                // same instance.
                if(_hashTagDao == null) {
                    _hashTagDao = new HashTagDao_Impl(this);
                }
                return _hashTagDao;
            }
        }
    }
}
