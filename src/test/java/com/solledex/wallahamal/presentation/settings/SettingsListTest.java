/*
 * Robolectric test that drives the settings list row by row. It starts the app with the local
 * server running, opens settings through the logged-out profile button, and clicks rows by adapter
 * position. Each click lays the list out again, lets pending work finish, and reads the next
 * activity the application was asked to start. Each assertion then checks the Intent a row fires,
 * a preference it flips or a dialog it shows. Teardown stops the server and the global Koin
 * context, so each test starts both fresh.
 */
package com.solledex.wallahamal.presentation.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.blocked_writers.BlockedWritersActivity;
import com.solledex.wallahamal.presentation.dialogs.general_close.GeneralCloseDialog;
import com.solledex.wallahamal.presentation.notifications.NotificationsActivity;
import com.solledex.wallahamal.presentation.theme_selection.ThemeSelectionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    @After
    public void tearDown() {
        // The server is stopped first and Koin after it, so the next test's app start can register
        // its modules anew.
        StubServer.stop();
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    /**
     * Finds the RecyclerView under settingsContainer and lays it out on a 1080 by 4000 frame so
     * its rows get bound view holders; without a layout pass, findViewHolderForAdapterPosition
     * gives null.
     */
    private static RecyclerView layOut(Activity host) {
        RecyclerView list = (RecyclerView) TestData.find(host.findViewById(R.id.settingsContainer), RecyclerView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Lays the list out again, because rows may have been rebound since the last click, then
     * clicks the row at position and settles pending work. It returns the next activity intent the
     * application recorded, or null when the click started none.
     */
    private static Intent click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRowDoesWhatItsHandlerSays() {
        StubServer.start();
        FragmentActivity host = (FragmentActivity) StartApp.run(null, null);
        com.solledex.wallahamal.objects.Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        host.findViewById(R.id.loggedOutProfileBtn).performClick();
        StartApp.settle();
        RecyclerView list = layOut(host);

        assertEquals(NotificationsActivity.class.getName(), click(list, 1).getComponent().getClassName());

        // no blocked writers: a dialog says so and nothing opens
        assertEquals(null, click(list, 2));
        // The dialog is looked for among the host's fragments, so it must be a fragment added to
        // the support fragment manager.
        assertTrue(host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GeneralCloseDialog));
        // a writer blocked from a post's menu: the row counts it and opens the list
        TestData.await(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(new Writer("w1", null, "Noa", null)).toSingleDefault(true));
        // The Added event follows the insert, as after a block from a post menu. After settling,
        // the list is laid out again so row 2 rebinds and its bottom text can show a count of one.
        EventBus.getDefault().post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added));
        StartApp.settle();
        list = layOut(host);
        // Only the leading count is checked, so the rest of the row's text may change freely.
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.double_line_description_bottom_text))
                .getText().toString().startsWith("1 "));
        assertEquals(BlockedWritersActivity.class.getName(), click(list, 2).getComponent().getClassName());

        // The default passed here is false, so an absent key also counts as off; one click on row
        // 3 must store true.
        assertFalse(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false));
        click(list, 3);
        assertTrue(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false));

        assertEquals(ThemeSelectionActivity.class.getName(), click(list, 5).getComponent().getClassName());
        // Row 6 leaves the app for the system display settings, so only the action is compared.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, click(list, 6).getAction());

        Intent mail = click(list, 8);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient array must hold exactly the one support address from the Settings read at
        // the start of the test.
        assertArrayEquals(new String[]{settings.getSupportMail()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Rows 9 and 10 carry the terms and privacy URLs from the same settings as the intent's
        // data.
        assertEquals(settings.getTermsUrl(), click(list, 9).getDataString());
        assertEquals(settings.getWallaPrivacyUrl(), click(list, 10).getDataString());
    }
}
