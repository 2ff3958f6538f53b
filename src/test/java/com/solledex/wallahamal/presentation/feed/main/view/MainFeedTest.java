/*
 * Robolectric tests of the home feed. Each test opens MainActivity on the stub server, finds the
 * NewMainFeedFragment among nested fragments and reads the feed adapter's items. The first test
 * writes to the Firebase database while the screen is open. It checks that a new post lands on top
 * with the scroll-up button, and that an edited post, a removed post and a comment counter all
 * follow. The second test turns on the fusion flag and saves a blocked writer before the feed is
 * built, then asks twice for the page after the last post. mFeed is set only by openHome, so each
 * helper needs openHome first.
 */
package com.solledex.wallahamal.presentation.feed.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.FeedEndItem;
import com.solledex.wallahamal.objects.HashTagsItem;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.presentation.main.view.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

    /**
     * Stays null until openHome finds the fragment.
     */
    private NewMainFeedFragment mFeed;

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        TestData.tearDown();
    }

    private void openHome() {
        // setup takes the activity through create, start and resume; settle then lets the first
        // loads finish.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle();
        // The list is copied because it grows while it is walked.
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof NewMainFeedFragment) mFeed = (NewMainFeedFragment) fragments.get(i);
            // Appending each fragment's children while indexing up to the growing size walks the
            // whole fragment tree breadth first without recursion. If more than one
            // NewMainFeedFragment exists, the last one met wins.
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
    }

    private List<Object> items() {
        BaseFeedAdapter adapter = (BaseFeedAdapter) mFeed.postsRecyclerView.getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItemByPosition(i));
        }
        return items;
    }

    /** The shown (not blocked) posts' uids, top first. */
    private List<String> shown() {
        List<String> uids = new ArrayList<>();
        for (Object item : items()) {
            // Blocked posts stay in the adapter as items, so they are filtered out here.
            if (item instanceof Post && !((Post) item).isBlocked()) uids.add(((Post) item).getUid());
        }
        return uids;
    }

    private Post shownPost(String uid) {
        for (Object item : items()) {
            // Posts marked pinned are skipped, so a pinned post sharing the uid is not returned;
            // null comes back when there is no match.
            if (item instanceof Post && uid.equals(((Post) item).getUid()) && !((Post) item).isPinnedPost()) return (Post) item;
        }
        return null;
    }

    @Test
    public void homeFeedShowsTheDayAndFollowsLiveChanges() throws Exception {
        TestData.saveSettings();
        openHome();
        // Item 1 must be the hashtags row, right below the first item.
        assertTrue(items().get(1) instanceof HashTagsItem);
        assertTrue(shown().containsAll(List.of("-OD003Textxxxxxxxxxx", "-OD005Pollxxxxxxxxxx", "-OD010Locationxxxxxx")));

        // Scrolled down, a new post lands on top with the scroll-up button.
        mFeed.postsRecyclerView.scrollToPosition(6);
        StartApp.settle();
        Map<String, Object> post = new HashMap<>();
        post.put("uid", "-OD099Newxxxxxxxxxxx");
        post.put("content", "עדכון חדש");
        post.put("timestamp", System.currentTimeMillis());
        Map<String, Object> writer = new HashMap<>();
        writer.put("uid", "w-noa");
        writer.put("name", "נועה בר");
        writer.put("type", 0);
        writer.put("typeDisplay", "גולש חמ״ל");
        post.put("writer", writer);
        // The write goes through the Firebase client, so it reaches the feed as a live change
        // rather than a reload.
        FirebaseDatabase.getInstance().getReference("articles/-OD099Newxxxxxxxxxxx").setValue(post);
        StartApp.settle();
        assertEquals("-OD099Newxxxxxxxxxxx", shown().get(0));
        assertEquals(View.VISIBLE, mFeed.scrollUpBtn.getVisibility());

        // An update changes the shown post, a removal takes it away, a counter follows comments.
        FirebaseDatabase.getInstance().getReference("articles/-OD003Textxxxxxxxxxx/content").setValue("הכביש נפתח");
        // The content edit is paired with a timestamp under articlesUpdates, and the removal is a
        // timestamp under articlesRemoved.
        FirebaseDatabase.getInstance().getReference("articlesUpdates/-OD003Textxxxxxxxxxx/last_update_timestamp").setValue(System.currentTimeMillis());
        FirebaseDatabase.getInstance().getReference("articlesRemoved/-OD004Imagesxxxxxxxx/rt").setValue(System.currentTimeMillis());
        FirebaseDatabase.getInstance().getReference("comments/-OD006Videoxxxxxxxxx/commentsCounter/counter").setValue(7);
        StartApp.settle();
        // settle runs twice before asserting, giving the queued work two rounds to reach the
        // adapter.
        StartApp.settle();
        assertEquals("הכביש נפתח", shownPost("-OD003Textxxxxxxxxxx").getContent());
        assertFalse(shown().contains("-OD004Imagesxxxxxxxx"));
        // shownPost returns null for a missing post, so these lines then fail with a
        // NullPointerException.
        assertEquals(7, shownPost("-OD006Videoxxxxxxxxx").getCommentsCounter());
    }

    @Test
    public void adsOnWithoutNativeAdBlockedWritersAndFeedEnd() throws Exception {
        // Fusion on while the native feed ad is off: the feed still builds.
        TestData.saveSettings("feature_flag_fusion", true);
        Writer dana = new Writer();
        dana.setUid("w-dana");
        // toSingleDefault turns the Completable into a Single so TestData.await blocks until the
        // block is stored, before the feed is opened.
        TestData.await(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(dana).toSingleDefault(true));
        openHome();
        assertTrue(shown().contains("-OD005Pollxxxxxxxxxx"));
        // Both of these posts must be hidden once the block is stored, while the poll post stays
        // shown.
        assertFalse(shown().contains("-OD003Textxxxxxxxxxx"));
        assertFalse(shown().contains("-OD010Locationxxxxxx"));

        // Asking twice for the page after the same last post ends the feed.
        long last = ((Post) items().stream().filter(i -> i instanceof Post).reduce((a, b) -> b).get()).getTimestamp();
        mFeed.loadMorePosts(last);
        StartApp.settle();
        // The same timestamp is asked for again, and the test expects this second request to end
        // the feed with a FeedEndItem.
        mFeed.loadMorePosts(last);
        StartApp.settle();
        assertTrue(items().get(items().size() - 1) instanceof FeedEndItem);
    }
}
