package com.solledex.wallahamal.data.persistence;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The schema steps of hamal_database, registered in AppDatabase.init, and the CREATE statements
 * of its tables (AppDatabase_Impl creates the current ones from here).
 * Nothing is known of the schemas before 9, so steps 1..8 change nothing and 8 -> 9 rebuilds the
 * tables empty at the v9 shape. 9 -> 10 adds post_language to posts_table and keys sticky_post by
 * its firebase key instead of its timestamp, keeping the rows.
 */
public final class Migrations {

    private static final String WRITER_COLUMNS = "`writer_uid` TEXT, `writer_name` TEXT, `writer_image` TEXT, `writer_email` TEXT, `writer_type` INTEGER, `writer_type_display` TEXT, `writer_localImage` INTEGER, `writer_facebookId` TEXT, `writer_appVersion` TEXT, `writer_osVersion` TEXT, `writer_platform` TEXT, `writer_token` TEXT, `writer_score` INTEGER, `writer_comments_counter` INTEGER";

    private static final String POST_COLUMNS = "`post_timestamp` INTEGER NOT NULL, `post_content` TEXT, `post_fire_base_key` TEXT, `post_uid` TEXT, `post_is_blocked` INTEGER NOT NULL, `post_is_elections` INTEGER NOT NULL, `post_is_regular` INTEGER NOT NULL, `post_comments_counter` INTEGER NOT NULL, `post_hashtags` TEXT, `post_stamp` TEXT, `post_post_location` TEXT, `post_poll` TEXT, `post_medias` TEXT, `post_local_key` INTEGER NOT NULL, `post_last_update_timestamp` INTEGER NOT NULL, `post_is_pinned_post` INTEGER NOT NULL, `post_feed_type` INTEGER NOT NULL, ";

    private static final String STICKY_POST_COLUMNS = "`sticky_post_uid` TEXT, `sticky_post_title` TEXT, `sticky_post_redline` TEXT, `sticky_post_media_index` INTEGER NOT NULL, `sticky_post_content` TEXT, `sticky_post_hashtags` TEXT, `sticky_post_medias` TEXT, `sticky_post_comments_counter` INTEGER NOT NULL, ";

    static final String CREATE_BLOCKED_WRITERS = "CREATE TABLE IF NOT EXISTS `blocked_writers` (`uid` TEXT NOT NULL, `name` TEXT, `image` TEXT, `email` TEXT, `type` INTEGER, `type_display` TEXT, PRIMARY KEY(`uid`))";

    static final String CREATE_RECEIVED_NOTIFICATIONS = "CREATE TABLE IF NOT EXISTS `received_notifications` (`id` INTEGER NOT NULL, `title` TEXT, `time` INTEGER NOT NULL, `open` INTEGER NOT NULL, `image_status` INTEGER NOT NULL, `image_url` TEXT, `hash_tags` TEXT, `scheme` TEXT, PRIMARY KEY(`id`))";

    static final String CREATE_POLL_DATA = "CREATE TABLE IF NOT EXISTS `poll_data` (`id` INTEGER NOT NULL, `end_date` TEXT, `total` INTEGER NOT NULL, `question` TEXT, `answers` TEXT, PRIMARY KEY(`id`))";

    static final String CREATE_USER_ANSWERED_POLLS = "CREATE TABLE IF NOT EXISTS `user_answered_polls` (`id` INTEGER NOT NULL, `answerId` INTEGER NOT NULL, `answerTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))";

    static final String CREATE_HASHTAGS = "CREATE TABLE IF NOT EXISTS `hashtags` (`hashtag_fire_base_key` TEXT, `hashtag_uid` TEXT NOT NULL, `hashtag_timestamp` INTEGER, `hashtag_name` TEXT, `hashtag_counter` INTEGER NOT NULL, `hashtag_imageUrl` TEXT, `hashtag_hotHashTag` INTEGER NOT NULL, PRIMARY KEY(`hashtag_uid`, `hashtag_hotHashTag`))";

    static final String CREATE_POSTS_TABLE_V9 = "CREATE TABLE IF NOT EXISTS `posts_table` (" + POST_COLUMNS + WRITER_COLUMNS + ", PRIMARY KEY(`post_timestamp`, `post_feed_type`))";

    static final String CREATE_POSTS_TABLE_V10 = "CREATE TABLE IF NOT EXISTS `posts_table` (" + POST_COLUMNS + "`post_language` TEXT, " + WRITER_COLUMNS + ", PRIMARY KEY(`post_timestamp`, `post_feed_type`))";

    static final String CREATE_STICKY_POST_V9 = "CREATE TABLE IF NOT EXISTS `sticky_post` (`sticky_post_timestamp` INTEGER NOT NULL, `sticky_post_fire_base_key` TEXT, " + STICKY_POST_COLUMNS + WRITER_COLUMNS + ", PRIMARY KEY(`sticky_post_timestamp`))";

    static final String CREATE_STICKY_POST_V10 = "CREATE TABLE IF NOT EXISTS `sticky_post` (`sticky_post_timestamp` INTEGER NOT NULL, `sticky_post_fire_base_key` TEXT NOT NULL, " + STICKY_POST_COLUMNS + WRITER_COLUMNS + ", PRIMARY KEY(`sticky_post_fire_base_key`))";

    static final String[] DROP_TABLES = {"DROP TABLE IF EXISTS `blocked_writers`", "DROP TABLE IF EXISTS `received_notifications`", "DROP TABLE IF EXISTS `poll_data`", "DROP TABLE IF EXISTS `user_answered_polls`", "DROP TABLE IF EXISTS `posts_table`", "DROP TABLE IF EXISTS `hashtags`", "DROP TABLE IF EXISTS `sticky_post`"};

    private static final String[] CREATE_TABLES_V9 = {CREATE_BLOCKED_WRITERS, CREATE_RECEIVED_NOTIFICATIONS, CREATE_POLL_DATA, CREATE_USER_ANSWERED_POLLS, CREATE_POSTS_TABLE_V9, CREATE_HASHTAGS, CREATE_STICKY_POST_V9};

    private static final String ADD_POST_LANGUAGE = "ALTER TABLE `posts_table` ADD COLUMN `post_language` TEXT";

    private static final String RENAME_STICKY_POST_V9 = "ALTER TABLE `sticky_post` RENAME TO `sticky_post_v9`";

    // Same columns in the same order in both shapes; a row without a key can't be kept under the
    // new primary key.
    private static final String COPY_STICKY_POST_V9 = "INSERT OR REPLACE INTO `sticky_post` SELECT * FROM `sticky_post_v9` WHERE `sticky_post_fire_base_key` IS NOT NULL";

    private static final String DROP_STICKY_POST_V9 = "DROP TABLE `sticky_post_v9`";

    public static final Migration MIGRATION_1_2 = new UnchangedStep(1, 2);
    public static final Migration MIGRATION_2_3 = new UnchangedStep(2, 3);
    public static final Migration MIGRATION_3_4 = new UnchangedStep(3, 4);
    public static final Migration MIGRATION_4_5 = new UnchangedStep(4, 5);
    public static final Migration MIGRATION_5_6 = new UnchangedStep(5, 6);
    public static final Migration MIGRATION_6_7 = new UnchangedStep(6, 7);
    public static final Migration MIGRATION_7_8 = new UnchangedStep(7, 8);

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            for (String drop : DROP_TABLES) {
                database.execSQL(drop);
            }
            for (String create : CREATE_TABLES_V9) {
                database.execSQL(create);
            }
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(ADD_POST_LANGUAGE);
            database.execSQL(RENAME_STICKY_POST_V9);
            database.execSQL(CREATE_STICKY_POST_V10);
            database.execSQL(COPY_STICKY_POST_V9);
            database.execSQL(DROP_STICKY_POST_V9);
        }
    };

    private Migrations() {
    }

    /**
     * A step whose schema change is unknown; it leaves the tables as they are.
     */
    private static final class UnchangedStep extends Migration {

        UnchangedStep(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    }
}
