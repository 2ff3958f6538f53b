/*
 * Opens the notifications screen by deep link and taps its last row to reach the Pikud Aoref
 * settings screen. The test then taps choice rows and checks three effects: the saved selection
 * and the all-areas topic, the alert channel's sound, and the dialogs shown instead when OS
 * notifications are off or there is no network. The static click helper is shared with the other
 * Pikud Aoref screen tests.
 */
package com.solledex.pikudaoref.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection.Selection;
import com.solledex.pikudaoref.models.PikudAorefSoundSelection;
import com.solledex.pikudaoref.ui.dialogs.BaseDialog;
import com.solledex.pikudaoref.ui.dialogs.GeneralConfirmationDialog;
import com.solledex.pikudaoref.ui.dialogs.GeneralTryAgainDialog;
import com.solledex.pikudaoref.utils.PrefManager;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.presentation.notifications.NotificationsActivity;

import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PikudAorefNotificationsActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void alertSettingsFromTheNotificationsScreenRow() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        NotificationsActivity notifications = (NotificationsActivity) StartApp.run("wallahamal://settings/notifications", null);
        RecyclerView rows = notifications.findViewById(com.solledex.wallahamal.R.id.rv_base_list_layout);
        // The last row of the notifications list leads to the Pikud Aoref settings.
        click(rows, rows.getAdapter().getItemCount() - 1);
        Intent opened = shadowOf(notifications).getNextStartedActivity();
        PikudAorefNotificationsActivity screen = Robolectric.buildActivity(PikudAorefNotificationsActivity.class, opened).setup().get();
        RecyclerView choices = screen.findViewById(R.id.pikud_aoref_notifications_recyclerview);

        // Row 0 chooses All and subscribes the all-areas topic; row 2 chooses Off and unsubscribes
        // it.
        click(choices, 0);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android_pikud_all"));
        assertEquals(Selection.All, PrefManager.getInstance().getSavedPikudAorefNotificationSelection());
        click(choices, 2);
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android_pikud_all"));
        assertEquals(Selection.Off, PrefManager.getInstance().getSavedPikudAorefNotificationSelection());

        // The siren, then Basic again: each time one alert channel, carrying the chosen sound.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound rows begin at row 4, so row 5 maps to values()[1] and row 4 maps to values()[0].
        for (int row : new int[]{5, 4}) {
            click(choices, row);
            PikudAorefSoundSelection.Selection sound = PikudAorefSoundSelection.Selection.values()[row - 4];
            // The channel is looked up by the id the prefs hold, so a changed sound must appear on
            // that same id.
            NotificationChannel channel = manager.getNotificationChannel(PrefManager.getInstance().getPikudDefaultChannelId());
            assertEquals(sound.getSound(), channel.getSound());
            assertEquals(sound, PrefManager.getInstance().getSavedPikudAorefSoundSelection());
            // Exactly one channel id starting with "9999" after each change shows that switching
            // sounds replaces the alert channel instead of adding another.
            assertEquals(1, manager.getNotificationChannels().stream().filter(c -> c.getId().startsWith("9999")).count());
        }

        // Mistakes: OS notifications off, then no network: a dialog, nothing applied, no chooser.
        shadowOf(manager).setNotificationsEnabled(false);
        click(choices, 0);
        // Dialogs are found by the tag that equals BaseDialog's class name.
        assertTrue(shownDialog(screen) instanceof GeneralConfirmationDialog);
        // Off is still saved from the earlier tap, so the refused All was not applied.
        assertEquals(Selection.Off, PrefManager.getInstance().getSavedPikudAorefNotificationSelection());
        shadowOf(manager).setNotificationsEnabled(true);
        // A null active network info makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Row 1 would normally open the chooser; offline, it shows the retry dialog and starts no
        // activity.
        click(choices, 1);
        assertTrue(shownDialog(screen) instanceof GeneralTryAgainDialog);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Package-private so the other screen tests can reuse it. The row at the position must already
     * be laid out, because the view holder lookup returns null otherwise. Idling the main looper
     * runs the work the click posted.
     */
    static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownDialog(PikudAorefNotificationsActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName());
    }
}
