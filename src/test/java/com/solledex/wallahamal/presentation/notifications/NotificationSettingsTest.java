/*
 * Robolectric tests of the notification settings screen. setUp starts the stub server and the app,
 * so the topic list and saved selection already exist when the screen opens. openScreen lays out
 * the list so its rows exist as child views. One test checks the rows' text and that clicking a
 * topic saves Selection.Important. The other takes away the active network, clicks a row and
 * expects the no-connection dialog, with the saved choice left unchanged.
 */
package com.solledex.wallahamal.presentation.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.notifications.entities.RemoteNotificationTopic;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection.Selection;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The app's start fetches the settings and the push server's topics and makes the channels
        StartApp.run(null, null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    private static RecyclerView openScreen(NotificationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_base_list_layout);
        // RecyclerView makes its child views only on layout, and a 1080 by 1920 area leaves room
        // for every row checked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void choosingATopicSubscribesAndSavesIt() {
        List<RemoteNotificationTopic> topics = ModuleExtentionsKt.getNotificationCore().getTopicList();
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = openScreen(screen);
        // Child 2 shows topic 1's title, so rows sit one place after their topic's index in the
        // list.
        assertEquals(topics.get(1).getTitle(), ((TextView) list.getChildAt(2).findViewById(R.id.single_line_description)).getText().toString());
        // The row right after the last topic must show this fixed text.
        assertEquals("כבוי", ((TextView) list.getChildAt(topics.size() + 1).findViewById(R.id.single_line_description)).getText().toString());

        // Clicking child 2 must subscribe and save Selection.Important.
        list.getChildAt(2).performClick();
        StartApp.settle();
        assertEquals(Selection.Important, ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection());
    }

    @Test
    public void withoutNetworkTheChoiceIsNotSaved() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = openScreen(screen);
        Selection before = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection();
        // Setting the active network info to null makes the app see no connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // A row other than the saved choice is clicked so that a save would change the value: row
        // 1 when Important is saved, otherwise row 2, the row the other test maps to Important.
        list.getChildAt(before == Selection.Important ? 1 : 2).performClick();
        StartApp.settle();
        // The dialog is found by the tag BaseDialog's class name, and this is null if no dialog
        // was shown.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName());
        assertEquals(screen.getString(R.string.no_internet_connection),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_body)).getText().toString());
        assertEquals(before, ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection());
    }
}
