/*
 * End-to-end start tests built on StartApp.run. With the stub server up, the app must reach
 * MainActivity, enqueue the "notifications_unique_work" job exactly once, and show a home feed
 * whose first post and ordering are checked. With the server down, the run stops on SplashActivity
 * showing a retry dialog; the test then starts the server and taps retry. tearDown stops the
 * server and Koin after each test.
 */
package com.solledex.wallahamal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.presentation.dialogs.general_try_again.GeneralTryAgainDialog;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.main.view.MainActivity;
import com.solledex.wallahamal.presentation.splash.view.SplashActivity;

import java.util.List;

import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Launcher -> InAppUpdate -> Splash -> Main: the home feed lists the seeded posts, newest first. */
    @Test
    public void launcherReachesTheHomeFeed() throws Exception {
        StubServer.start();
        Activity screen = StartApp.run(null, null);

        assertTrue(screen instanceof MainActivity);
        // The lookup returns a future, and get() blocks on it; a single entry means the work was
        // enqueued once under that unique name.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("notifications_unique_work").get();
        assertEquals(1, work.size());
        RecyclerView list = TestData.fragment((MainActivity) screen, NewMainFeedFragment.class).getView().findViewById(R.id.posts_list);
        BaseFeedAdapter adapter = (BaseFeedAdapter) list.getAdapter();
        // Both the first-post check and the ordering loop start at this index, so rows before it
        // are not checked.
        int first = adapter.getFirstPostIndex();
        Post post = (Post) adapter.getItemByPosition(first);
        assertEquals("-OD010Locationxxxxxx", post.getUid());
        // The first row's view tree must contain a visible TextView holding exactly the post's
        // content.
        assertTrue(shows(list.findViewHolderForAdapterPosition(first).itemView, post.getContent()));
        // Starts at Long.MAX_VALUE so the first unpinned post always passes.
        long last = Long.MAX_VALUE;
        boolean pinned = false;
        for (int i = first; i < adapter.getItemCount(); i++) {
            if (adapter.getItemByPosition(i) instanceof Post) {
                Post p = (Post) adapter.getItemByPosition(i);
                pinned |= p.isPinnedPost();
                // Pinned posts are exempt from the order and do not move last: for example,
                // timestamps 300, pinned 100, then 200 pass, because 200 is compared with 300.
                assertTrue(p.isPinnedPost() || p.getTimestamp() <= last);
                last = p.isPinnedPost() ? last : p.getTimestamp();
            }
        }
        // The seeded feed must contain at least one pinned post.
        assertTrue(pinned);
    }

    /** A settings fetch that fails shows the retry dialog; retry once the server is back reaches Main. */
    @Test
    public void failedSettingsFetchOffersRetry() {
        // The stub server is not started, so the settings fetch fails, no next activity starts,
        // and run returns the splash screen.
        Activity splash = StartApp.run(null, null);

        assertTrue(splash instanceof SplashActivity);
        // the retry dialog is shown
        GeneralTryAgainDialog dialog = TestData.fragment((FragmentActivity) splash, GeneralTryAgainDialog.class);
        // Started only after the dialog is shown, so the first fetch fails and the retry's request
        // can succeed.
        StubServer.start();
        dialog.getDialog().findViewById(R.id.dialog_footer_left_button).performClick();
        StartApp.settle();
        // The test does not launch the next activity; it only reads the intent Splash started and
        // checks its target class.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search; isShown also requires every ancestor to be visible, and contentEquals
     * compares characters, so styled text matches a plain String.
     */
    private static boolean shows(View v, CharSequence text) {
        if (v instanceof TextView && v.isShown() && text.toString().contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
