/*
 * Exercises the app's Room database in two ways. The first test saves and pages posts through the
 * RoomDBDataStore taken from Koin, relying on the Application boot having started Koin and the
 * database. The second builds a version 9 database file by hand at the path Room opens, then lets
 * AppDatabase.Companion.init migrate it and checks that the rows survive at version 10. Helpers
 * build post entities with fixed defaults, list post keys in order, and turn alternating
 * column/value arguments into ContentValues.
 */
package com.solledex.wallahamal.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore;
import com.solledex.wallahamal.data.entities.FeedTypes;
import com.solledex.wallahamal.data.entities.PostRoomEntity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** Each test boots the Application again, which starts Koin again. */
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Feed type is stored as the enum's ordinal, so these ints match stored rows only while
     * FeedTypes keeps its order.
     */
    private static final int MAIN = FeedTypes.MAIN.ordinal();
    private static final int VIDEO = FeedTypes.VIDEO.ordinal();

    /** Posts saved by the feed's Room store come back newest first, page by page, per feed. */
    @Test
    public void opensAtV10AndPagesSavedPosts() {
        RoomDBDataStore store = KoinJavaComponent.get(RoomDBDataStore.class);
        // Posts are saved out of timestamp order, four in MAIN and one in VIDEO, so any ordering
        // and feed filtering seen below must come from the queries. toSingleDefault(true) turns
        // the save's Completable into a Single that await can block on.
        TestData.await(store.savePosts(Arrays.asList(post(100, "a", MAIN), post(400, "d", MAIN), post(300, "c", MAIN),
                post(200, "b", MAIN), post(500, "v", VIDEO))).toSingleDefault(true));
        assertEquals(10, ModuleExtentionsKt.getAppDatabase().getOpenHelper().getReadableDatabase().getVersion());

        // With limit 2, the newest MAIN posts are timestamps 400 and 300 (d, c). The VIDEO post at
        // 500 is left out.
        List<PostRoomEntity> first = TestData.await(store.getFirstPostsByLimit(2, MAIN));
        assertEquals(Arrays.asList("d", "c"), keys(first));
        assertEquals("he", first.get(0).getLanguage());
        // Paging from c's timestamp 300 with limit 2 gives 200 and 100 (b, a), so the cursor post
        // is not returned again.
        assertEquals(Arrays.asList("b", "a"), keys(TestData.await(store.getNextPosts(first.get(1).getTimestamp(), 2, MAIN))));
        assertEquals(Arrays.asList("v"), keys(TestData.await(store.getAllPosts(VIDEO))));
        // Existence is keyed by both post key and feed: c is found in MAIN but not in VIDEO.
        assertTrue(TestData.await(store.checkPostExist("c", MAIN)));
        assertEquals(false, TestData.await(store.checkPostExist("c", VIDEO)));
    }

    /** A database of the older version 9 schema opens at 10 with its posts, sticky post and writers. */
    @Test
    public void migratesV9DatabaseKeepingRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        String older = new String(Files.readAllBytes(Paths.get(
                "src/other/java/com/solledex/wallahamal/persistence/AppDatabase_Impl.java")), StandardCharsets.UTF_8);
        // The databases directory may not exist yet in a fresh app, and openOrCreateDatabase does
        // not create parent directories.
        context.getDatabasePath("hamal_database").getParentFile().mkdirs();
        SQLiteDatabase v9 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hamal_database"), null);
        // Captures the quoted SQL of each _db.execSQL call that creates a table or writes
        // room_master_table, stopping at the next double quote. The room_master_table row holds
        // the identity hash that Room checks when it opens the file.
        Matcher create = Pattern.compile("_db\\.execSQL\\(\"((CREATE TABLE|INSERT OR REPLACE INTO room_master_table)[^\"]*)\"\\)").matcher(older);
        while (create.find()) {
            v9.execSQL(create.group(1));
        }
        // Through row, plain int literals are stored as Integer and L-suffixed ones as Long. The
        // feed type uses the same ordinal as the store.
        v9.insertOrThrow("posts_table", null, row("post_timestamp", 900L, "post_fire_base_key", "old", "post_content", "kept",
                "post_is_blocked", 0, "post_is_elections", 0, "post_is_regular", 0, "post_comments_counter", 3, "post_local_key", 1L,
                "post_last_update_timestamp", 900L, "post_is_pinned_post", 0, "post_feed_type", MAIN, "writer_uid", "w1", "writer_name", "Dana"));
        v9.insertOrThrow("sticky_post", null, row("sticky_post_timestamp", 800L, "sticky_post_fire_base_key", "sticky",
                "sticky_post_media_index", 0, "sticky_post_comments_counter", 0, "sticky_post_title", "pinned"));
        v9.insertOrThrow("blocked_writers", null, row("uid", "bad", "name", "Spam"));
        // Marking the file as version 9 is what makes init run the migration to 10 instead of
        // opening it as current.
        v9.setVersion(9);
        v9.close();

        AppDatabase database = AppDatabase.Companion.init(context);
        PostRoomEntity post = TestData.await(database.getPostByKey("old").toSingle());
        assertEquals("kept", post.getContent());
        assertEquals(3, post.getCommentsCounter());
        assertEquals("Dana", post.getWriter().getName());
        // The old row was written with no language value, so it reads back null after migration.
        assertNull(post.getLanguage());
        assertEquals("pinned", TestData.await(database.getStickyPost("sticky")).getTitle());
        assertTrue(TestData.await(database.isWriterBlocked("bad")));
        assertEquals(10, database.getOpenHelper().getReadableDatabase().getVersion());
        // Closing releases the database file before the next test.
        database.close();
    }

    private static PostRoomEntity post(long timestamp, String key, int feedType) {
        // Arguments are positional. The timestamp also fills the last-update field, and content
        // and uid derive from the key: key "a" gives "post a" and "uid-a", all with language "he".
        return new PostRoomEntity(timestamp, "post " + key, key, "uid-" + key, false, false, false, 0, null, null, null, null,
                null, new ArrayList<>(), 1L, timestamp, false, feedType, "he");
    }

    private static List<String> keys(List<PostRoomEntity> posts) {
        List<String> keys = new ArrayList<>();
        for (PostRoomEntity post : posts) {
            keys.add(post.getKey());
        }
        return keys;
    }

    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate name, value. An odd count throws ArrayIndexOutOfBoundsException on
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // ContentValues.put is overloaded by type, so each value is cast to pick its overload.
            // Anything other than Long or Integer is cast to String, which throws
            // ClassCastException for other types.
            if (value instanceof Long) {
                values.put((String) pairs[i], (Long) value);
            } else if (value instanceof Integer) {
                values.put((String) pairs[i], (Integer) value);
            } else {
                values.put((String) pairs[i], (String) value);
            }
        }
        return values;
    }
}
