package com.solledex.wallahamal.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.ui.onboarding.PikudAorefOnBoardingDialog;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The prompts Main asks for: on launch (after counting it) and after a sent post. */
@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private ActivityController<AppCompatActivity> mHost;

    @After
    public void tearDown() {
        mHost.pause().stop().destroy();
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    private AppCompatActivity host() {
        TestData.saveSettings();
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        return mHost.get();
    }

    /** A launch as Main makes it: the counter moved on, then a new manager's onAppLaunch. */
    private static String launch(AppCompatActivity host, int count) {
        ModuleExtentionsKt.getPrefManager().setInt("app_launch_count_v2", count);
        new PromptManager(host, host.getSupportFragmentManager()).onAppLaunch();
        return shown(host);
    }

    /** What the prompt showed ("onboarding" or the dialog's text), closing it; null for none. */
    private static String shown(AppCompatActivity host) {
        StartApp.settle();
        String text = null;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                text = fragment instanceof PikudAorefOnBoardingDialog ? "onboarding" : find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), host);
                ((DialogFragment) fragment).dismiss();
            }
        }
        host.getSupportFragmentManager().executePendingTransactions();
        return text;
    }

    private static String find(View view, AppCompatActivity host) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (text.equals(host.getString(R.string.notifications_prompt)) || text.equals(host.getString(R.string.notification_off_message))) {
                return text;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = find(((ViewGroup) view).getChildAt(i), host);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void launchPromptsByCountersAndDates() {
        AppCompatActivity host = host();
        String reader = host.getString(R.string.notifications_prompt);

        // first launch with news notifications off: nothing yet (the off time is only noted)
        ModuleExtentionsKt.getPrefManager().setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
        assertNull(launch(host, 1));
        // the next within a day: the reader prompt; alert-area notifications are on, so no onboarding
        com.solledex.pikudaoref.utils.PrefManager.getInstance().setSavedPikudAorefNotificationSelection(PikudAorefNotificationSelection.Selection.All);
        assertEquals(reader, launch(host, 2));
        com.solledex.pikudaoref.utils.PrefManager.getInstance().setSavedPikudAorefNotificationSelection(PikudAorefNotificationSelection.Selection.Off);
        // alert area off, a week on: the onboarding first, the reader prompt queued behind it
        ModuleExtentionsKt.getPrefManager().setLong("last_dialog_shown_timestamp_key", System.currentTimeMillis() - 8 * DAY);
        assertEquals("onboarding", launch(host, 3));
        com.solledex.pikudaoref.utils.PrefManager.getInstance().setLong("pikud_onboarding_last_nudge_timestamp_v2", System.currentTimeMillis());
        assertEquals(reader, launch(host, 4));
        // the reader prompt shown twice now: never again; the onboarding waits ten days after its nudge
        ModuleExtentionsKt.getPrefManager().setLong("last_dialog_shown_timestamp_key", System.currentTimeMillis() - 30 * DAY);
        assertNull(launch(host, 5));
        assertNull(launch(host, 6));
        assertEquals("[]", ModuleExtentionsKt.getPrefManager().getString("prompt_app_launch_queue_v2", null));
        com.solledex.pikudaoref.utils.PrefManager.getInstance().setLong("pikud_onboarding_last_nudge_timestamp_v2", System.currentTimeMillis() - 11 * DAY);
        assertEquals("onboarding", launch(host, 7));
    }

    @Test
    public void writerPromptAfterAPost() {
        AppCompatActivity host = host();
        String writer = host.getString(R.string.notification_off_message);
        PromptManager prompts = new PromptManager(host, host.getSupportFragmentManager());

        prompts.onSendPostSuccessful();
        assertEquals(writer, shown(host));
        // a week must pass before the second and last time
        prompts.onSendPostSuccessful();
        assertNull(shown(host));
        ModuleExtentionsKt.getPrefManager().setLong("last_dialog_shown_timestamp_key", System.currentTimeMillis() - 8 * DAY);
        prompts.onSendPostSuccessful();
        assertEquals(writer, shown(host));
        ModuleExtentionsKt.getPrefManager().setLong("last_dialog_shown_timestamp_key", 0L);
        prompts.onSendPostSuccessful();
        assertNull(shown(host));
    }
}
