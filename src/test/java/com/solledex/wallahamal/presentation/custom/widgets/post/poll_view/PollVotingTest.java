/*
 * Robolectric test that opens a poll post's screen against the stub server and finds the poll
 * widget in its view tree. It then votes twice. The first vote is made with the stub server
 * stopped, and it must leave the stored poll unanswered and still clickable. The second is made
 * after a restart, and it must mark the stored poll answered, remove the answer's click listener
 * and show the count in the bottom line. setUp starts the stub server before saving settings, and
 * tearDown stops it before clearing the test data.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.poll_view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.post.PostScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollVotingTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        TestData.saveSettings();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        TestData.tearDown();
    }

    /**
     * Depth-first search of the view tree that returns the first PostPollView it meets, or null
     * when there is none. With no poll in the tree, the test then fails with a
     * NullPointerException rather than an assertion.
     */
    private static PostPollView find(View v) {
        if (v instanceof PostPollView) return (PostPollView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PostPollView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean answered() throws InterruptedException {
        // Reads poll 501 from the app database rather than from the widget, so the check covers
        // what was saved; firstOrError fails if nothing is emitted.
        return TestData.await(ModuleExtentionsKt.getAppDatabase().getPoll(501).firstOrError()).isUserAnsweredPoll();
    }

    @Test
    public void voteShowsResultsAndAFailedVoteRedrawsTheSavedPoll() throws Exception {
        Activity post = PostScreenTest.open("-OD005Pollxxxxxxxxxx", 1).get();
        PostPollView poll = find(post.getWindow().getDecorView());
        assertTrue(poll.pollQuestion.getText().toString().contains("חופשה"));
        // Before any vote, the bottom line must not yet hold the participants text.
        assertFalse(poll.bottomLine.getText().toString().contains("משתתפים"));

        // No network: the vote fails and the last saved poll is drawn again, still open.
        StubServer.stop();
        // Child 0 is the first answer row, and clicking it casts the vote.
        poll.answersContainer.getChildAt(0).performClick();
        // settle lets the vote request and the redraw finish before anything is asserted.
        StartApp.settle();
        assertFalse(answered());
        // The listener still being attached shows the poll was redrawn open.
        assertTrue(poll.answersContainer.getChildAt(0).hasOnClickListeners());

        // With the stub server back, the same click must now succeed.
        StubServer.start();
        poll.answersContainer.getChildAt(0).performClick();
        StartApp.settle();
        assertTrue(answered());
        assertFalse(poll.answersContainer.getChildAt(0).hasOnClickListeners());
        // The bottom line's text doubles as the failure message, so a mismatch shows what was
        // drawn.
        assertTrue(poll.bottomLine.getText().toString(), poll.bottomLine.getText().toString().contains("25"));
    }
}
