/*
 * Drives the Pikud Aoref onboarding dialog through a real app start and collects the show and
 * dismiss events it receives from the default EventBus into mEvents. It first checks the dialog's
 * initial state, then confirms that OK with the preselected choice subscribes a topic, stores the
 * selection and a nudge timestamp, posts show before dismiss and removes the dialog fragment. It
 * then reopens the dialog through Nav and checks that choosing not interested leaves no pikud
 * topic subscribed. tearDown unregisters from the bus and stops the stub server and Koin after
 * each test.
 */
package com.solledex.pikudaoref.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.bus_events.PikudOnBoardingDismissEvent;
import com.solledex.pikudaoref.bus_events.PikudOnBoardingShowEvent;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection.Selection;
import com.solledex.pikudaoref.ui.dialogs.BaseDialog;
import com.solledex.pikudaoref.utils.PrefManager;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PikudAorefOnBoardingDialogTest {

    /**
     * Filled in arrival order by the two subscribers, so index 0 and index 1 tell which event came
     * first.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Subscribe
    public void onShow(PikudOnBoardingShowEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onDismiss(PikudOnBoardingDismissEvent event) {
        mEvents.add(event);
    }

    /**
     * The default EventBus is a process-wide singleton, so without unregistering, a later test's
     * events would still reach this finished instance.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void launchPromptOnboardingAllThenNotInterested() {
        StubServer.start();
        // Registering before StartApp.run is required, since the show event is posted while the
        // app starts.
        EventBus.getDefault().register(this);
        // The second launch, with Pikud alerts off, brings the prompt.
        ModuleExtentionsKt.getPrefManager().setInt("app_launch_count_v2", 1);
        // run returns a plain Activity; the cast assumes the start settles on an
        // AppCompatActivity.
        AppCompatActivity main = (AppCompatActivity) StartApp.run(null, null);
        Dialog dialog = onboarding(main);
        // the host's theme puts its logo in the header
        assertNotNull(((ImageView) dialog.findViewById(R.id.pikud_aoref_onboarding_header_image)).getDrawable());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.pikud_aoref_onboarding_radio_button_all)).isChecked());
        // The sound list must hold exactly six rows.
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.pikud_aoref_onboarding_sound_recycler_view)).getAdapter().getItemCount());
        // Taken just before the click, so a timestamp written while the click is handled must be
        // at or after it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.pikud_aoref_onboarding_ok_button).performClick();
        // Lets the topic subscription and preference writes that run on later looper turns finish
        // before the asserts.
        StartApp.settle();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android_pikud_all"));
        assertEquals(Selection.All, PrefManager.getInstance().getSavedPikudAorefNotificationSelection());
        assertTrue(PrefManager.getInstance().getLong("pikud_onboarding_last_nudge_timestamp_v2", 0L) >= before);
        assertEquals(PikudOnBoardingShowEvent.class, mEvents.get(0).getClass());
        assertEquals(PikudOnBoardingDismissEvent.class, mEvents.get(1).getClass());
        // The dialog is registered under BaseDialog's class name as its tag, so null here means it
        // was dismissed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName()));

        // Not interested: showing already dropped the topics, and nothing is subscribed again.
        Nav.openPikudAorefOnBoarding(main);
        // The helper settles first, so the dialog that Nav opens is attached before it is looked
        // up.
        dialog = onboarding(main);
        dialog.findViewById(R.id.pikud_aoref_onboarding_radio_button_not_interested).performClick();
        dialog.findViewById(R.id.pikud_aoref_onboarding_ok_button).performClick();
        StartApp.settle();
        // Checking the "android_pikud_" prefix covers every pikud topic, not only the
        // "android_pikud_all" topic subscribed above.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().stream().noneMatch(t -> t.startsWith("android_pikud_")));
    }

    /**
     * Settles, then finds the fragment tagged with BaseDialog's class name and returns its Dialog;
     * if no fragment carries that tag, shown is null and getDialog throws NullPointerException.
     */
    private static Dialog onboarding(AppCompatActivity main) {
        StartApp.settle();
        PikudAorefOnBoardingDialog shown = (PikudAorefOnBoardingDialog) main.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName());
        return shown.getDialog();
    }
}
