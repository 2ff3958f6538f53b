package com.solledex.wallahamal.presentation.feed.hashtag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.objects.ArchiveSeparator;
import com.solledex.wallahamal.objects.EmptyList;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashtagFeedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** A hashtag link opens its posts newest first, the archive row above the day-old post, the stored name as title. */
    @Test
    public void hashtagLinkShowsItsPostsWithArchiveSeparator() {
        // hashtagName is x here, so a title of x would show the stored name was ignored.
        HashTagActivity screen = (HashTagActivity) StartApp.run("wallahamal://?hashtagId=h-traffic&hashtagName=x", null);
        // String.valueOf turns a null title into "null", so a missing title fails the equality
        // instead of throwing.
        assertEquals("תנועה", String.valueOf(screen.toolbar.getTitle()));
        assertEquals(Arrays.asList("-OD010Locationxxxxxx", "-OD003Textxxxxxxxxxx", "archive", "-OD000Archivexxxxxxx"), rows(screen));
    }

    /** An unknown hashtag id shows the empty list under the link's name. */
    @Test
    public void unknownHashtagShowsEmptyList() {
        HashTagActivity screen = (HashTagActivity) StartApp.run("wallahamal://?hashtagId=h-none&hashtagName=x", null);
        // For an unknown id the title is read from the toolbar's own text view: the link's name
        // with a # in front.
        assertEquals("#x", screen.toolbar.titleTxtVw.getText().toString());
        assertEquals(Collections.singletonList("empty"), rows(screen));
    }

    /** The rows of a posts screen: post keys, "archive" and "empty". */
    public static List<String> rows(Activity screen) {
        // The cast throws ClassCastException if posts_list on the given screen holds another kind
        // of adapter.
        BasePostAdapter adapter = (BasePostAdapter) ((RecyclerView) screen.findViewById(R.id.posts_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PostRecyclerItems item = adapter.getItemAtIndex(i);
            // Unknown row types fall back to their class's simple name, so a failing assertion
            // still shows which row was there.
            rows.add(item instanceof Post ? ((Post) item).getKey() : item instanceof ArchiveSeparator ? "archive"
                    : item instanceof EmptyList ? "empty" : item.getClass().getSimpleName());
        }
        return rows;
    }
}
