/*
 * Walks from the notifications deep link to the Pikud Aoref settings and then to the area chooser.
 * It first checks that finishing is disabled with no picks. It then writes the last five places
 * from the stub data file straight into the database, reopens the chooser, and finishes to the
 * summary screen. Last, it checks the summary's text and that its homepage button starts
 * MainActivity.
 */
package com.solledex.pikudaoref.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.persistance.AppDatabase;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.presentation.main.view.MainActivity;
import com.solledex.wallahamal.presentation.notifications.NotificationsActivity;

import io.reactivex.Completable;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PikudAorefSummeryActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void summaryOfFivePicksThenHomepage() throws Exception {
        StubServer.start();
        NotificationsActivity notifications = (NotificationsActivity) StartApp.run("wallahamal://settings/notifications", null);
        RecyclerView rows = notifications.findViewById(com.solledex.wallahamal.R.id.rv_base_list_layout);
        PikudAorefNotificationsActivityTest.click(rows, rows.getAdapter().getItemCount() - 1);
        PikudAorefNotificationsActivity settings = Robolectric.buildActivity(PikudAorefNotificationsActivity.class,
                shadowOf(notifications).getNextStartedActivity()).setup().get();
        PikudAorefNotificationsActivityTest.click(settings.findViewById(R.id.pikud_aoref_notifications_recyclerview), 1);
        Intent chooserIntent = shadowOf(settings).getNextStartedActivity();

        // Mistake: with no picks there is nothing to finish.
        PikudAorefChooserActivity chooser = Robolectric.buildActivity(PikudAorefChooserActivity.class, chooserIntent).setup().get();
        // Settling lets the chooser load its empty picks before the finish button's state is read.
        StartApp.settle();
        assertFalse(chooser.findViewById(R.id.pikud_aoref_chooser_finish).isEnabled());

        PikudAorefSearchItem[] places;
        // The places are read from the stub data directory named by the stubs.dir system property.
        try (Reader in = new FileReader(System.getProperty("stubs.dir") + "/data/pikud-places.json")) {
            places = new Gson().fromJson(in, PikudAorefSearchItem[].class);
        }
        StringBuilder expected = new StringBuilder();
        List<Completable> adds = new ArrayList<>();
        // Uses the last five entries of the file, in file order.
        for (int i = places.length - 5; i < places.length; i++) {
            adds.add(AppDatabase.getInstance().addPikudAorefPick(places[i]));
            // The first four names each end with a newline and the fifth becomes " + 1", so picks
            // A to E give "A\nB\nC\nD\n + 1".
            expected.append(i < places.length - 1 ? places[i].getCityName() + "\n" : " + 1");
        }
        // concat runs the inserts one after another once subscribed, and settle waits for them to
        // finish.
        Completable.concat(adds).subscribe();
        StartApp.settle();
        // A new chooser from the same intent reads the five stored picks, which enables finish.
        chooser = Robolectric.buildActivity(PikudAorefChooserActivity.class, chooserIntent).setup().get();
        StartApp.settle();
        chooser.findViewById(R.id.pikud_aoref_chooser_finish).performClick();
        // The summary is built from the intent that finish recorded.
        PikudAorefSummeryActivity summary = Robolectric.buildActivity(PikudAorefSummeryActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        StartApp.settle();
        assertEquals(expected.toString(), ((TextView) summary.findViewById(R.id.pikud_aoref_user_pick_list)).getText().toString());

        summary.findViewById(R.id.pikud_aoref_summery_go_to_homepage).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(notifications).getNextStartedActivity().getComponent().getClassName());
    }
}
