/*
 * Checks the blocked-writers screen. Two writers seeded straight into the database before the
 * activity is created appear as two rows. Each remove click unblocks one writer in both the list
 * and the database, and removing the last one finishes the screen. settle follows each step so
 * asynchronous loads and deletes land before the checks.
 */
package com.solledex.wallahamal.presentation.blocked_writers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockedWritersTest {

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
     * Only uid and name are set. The add completes without a value, so toSingleDefault(true) gives
     * await a Single to block on.
     */
    private static void block(String uid, String name) throws InterruptedException {
        Writer writer = new Writer();
        writer.setUid(uid);
        writer.setName(name);
        TestData.await(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(writer).toSingleDefault(true));
    }

    @Test
    public void listsUnblocksAndClosesWhenEmpty() throws Exception {
        block("w-dana", "דנה לוי");
        block("w-omer", "עומר כץ");
        BlockedWritersActivity screen = Robolectric.buildActivity(BlockedWritersActivity.class).setup().get();
        StartApp.settle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Both seeded writers are listed once the load has settled.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is clicked each time, so two clicks remove both writers whichever one is listed
        // first.
        list.getChildAt(0).findViewById(R.id.blocked_writer_remove_button).performClick();
        StartApp.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, TestData.await(ModuleExtentionsKt.getAppDatabase().getBlockedWriters()).size());
        // While any writer is left, the screen stays open.
        assertFalse(screen.isFinishing());

        list.getChildAt(0).findViewById(R.id.blocked_writer_remove_button).performClick();
        StartApp.settle();
        assertTrue(TestData.await(ModuleExtentionsKt.getAppDatabase().getBlockedWriters()).isEmpty());
        // Removing the last writer finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
