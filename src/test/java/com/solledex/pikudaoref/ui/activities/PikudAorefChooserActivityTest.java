/*
 * Drives the Pikud Aoref area chooser, which the test reaches from the settings deep link while
 * the stub server is running. After each action it checks three places: the search results in the
 * autocomplete adapter, the picks stored in the Room database, and the topics the messaging
 * instance reports. Every helper settles the app after acting, so background work and posted UI
 * work finish before the next assertion. Leaving with no picks is checked last.
 */
package com.solledex.pikudaoref.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection.Selection;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;
import com.solledex.pikudaoref.ui.adapters.PikudAorefAutoCompleteAdapter;
import com.solledex.pikudaoref.utils.PrefManager;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PikudAorefChooserActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void chooseAreasFromTheSettingsPikudLink() {
        StubServer.start();
        // StartApp.run opens the app on the given link and returns the resulting activity, here
        // the settings screen.
        Activity settings = StartApp.run("wallahamal://settings/pikud", null);
        // Row 1 of the settings list starts the chooser; the shared click helper idles the main
        // looper so the start is recorded.
        PikudAorefNotificationsActivityTest.click(settings.findViewById(R.id.pikud_aoref_notifications_recyclerview), 1);
        // Robolectric only records started intents, so the test builds the chooser from that
        // intent; setup takes it through create, start and resume.
        ActivityController<PikudAorefChooserActivity> controller =
                Robolectric.buildActivity(PikudAorefChooserActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        AutoCompleteTextView search = controller.get().findViewById(R.id.pikud_aoref_chooser_autocomplete);
        PikudAorefAutoCompleteAdapter found = (PikudAorefAutoCompleteAdapter) search.getAdapter();
        RecyclerView picks = controller.get().findViewById(R.id.pikud_aoref_chooser_recyclerview);

        // Mistake: one letter searches nothing.
        type(search, "ת");
        assertEquals(0, found.getCount());

        // Both Tel Aviv places share the topic "dan"; the one picked is left out of the next search.
        type(search, "תל");
        assertEquals(2, found.getCount());
        String first = found.getDataAtIndex(0).getCityName();
        // The first suggestion, read just above, is the one picked.
        pick(search);
        // A pick subscribes to its area's topic under the "android_pikud_" prefix.
        assertTrue(topics().contains("android_pikud_dan"));
        assertEquals(first, stored().get(0).getCityName());
        type(search, "תל");
        // The place already picked is excluded, so one of the two remains.
        assertEquals(1, found.getCount());
        assertFalse(first.equals(found.getDataAtIndex(0).getCityName()));
        pick(search);
        assertEquals(2, picks.getAdapter().getItemCount());

        // Removing one of two picks that share "dan" keeps the topic; only removing the last pick
        // unsubscribes it.
        remove(picks);
        assertEquals(1, stored().size());
        assertTrue(topics().contains("android_pikud_dan"));
        remove(picks);
        assertTrue(stored().isEmpty());
        assertFalse(topics().contains("android_pikud_dan"));

        // Leaving with no picks means All.
        controller.pause().stop();
        assertEquals(Selection.All, PrefManager.getInstance().getSavedPikudAorefNotificationSelection());
        assertTrue(topics().contains("android_pikud_all"));
    }

    private static void type(AutoCompleteTextView search, String text) {
        // Setting the text starts the adapter's filtering, and settle lets it finish before the
        // count is read.
        search.setText(text);
        StartApp.settle();
    }

    private static void pick(AutoCompleteTextView search) {
        // Calls the listener directly for position 0 with null parent and view, so the chooser has
        // to work from the position alone.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        StartApp.settle();
    }

    private static void remove(RecyclerView picks) {
        // Clicks the remove button on the first row, which must be laid out for the view holder
        // lookup to succeed.
        picks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pikud_aoref_pick_remove_button).performClick();
        StartApp.settle();
    }

    private static List<PikudAorefSearchItem> stored() {
        // Runs the query on the io scheduler and blocks until it returns, so the check sees the
        // database state directly.
        return AppDatabase.getInstance().pikudAorefDao().getPikudAorefPicksAsSingle().subscribeOn(Schedulers.io()).blockingGet();
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }
}
