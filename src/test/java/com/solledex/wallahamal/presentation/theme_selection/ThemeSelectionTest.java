/*
 * Robolectric tests of theme choice. The first test opens the theme screen with saved settings and
 * clicks radio rows by position. After each click it checks both the stored pref_key_theme value
 * and AppCompat's default night mode. The second test runs Application.onCreate again to check
 * that the stored theme is applied at start. The activity controller is kept in a field so
 * teardown can pause, stop and destroy the screen before the global Koin context is stopped.
 */
package com.solledex.wallahamal.presentation.theme_selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.ApplicationUtil.Companion.Theme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionTest {

    /**
     * Stays null when a test builds no screen, and teardown checks for that.
     */
    private ActivityController<ThemeSelectionActivity> mScreen;

    @After
    public void tearDown() {
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
        org.koin.core.context.GlobalContext.INSTANCE.stop();
    }

    /**
     * Reads the row's radio button. The list must be laid out first, or the view holder lookup
     * gives null.
     */
    private static boolean checked(RecyclerView list, int position) {
        return ((RadioButton) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radio_button)).isChecked();
    }

    @Test
    public void choiceIsSavedAndApplied() {
        TestData.saveSettings();
        mScreen = Robolectric.buildActivity(ThemeSelectionActivity.class).setup();
        RecyclerView list = mScreen.get().findViewById(R.id.base_list_layout_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // On first open with saved settings, row 0 is the checked one.
        assertTrue(checked(list, 0));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        StartApp.settle();
        // The click's work is settled and the list laid out again so the rows rebind with the new
        // checked state.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("theme_dark", ModuleExtentionsKt.getPrefManager().getString("pref_key_theme", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 0));

        // No settle follows this click, so the saved theme and night mode asserted next must be
        // set by the click itself.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Theme.LIGHT, ModuleExtentionsKt.getPrefManager().getSavedTheme(mScreen.get()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** The Application's own onCreate, run again as at the next start, applies the saved theme. */
    @Test
    public void savedThemeIsAppliedAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleExtentionsKt.getPrefManager().saveTheme(app, Theme.DARK);
        // Night mode is reset to follow-system first, so only the rerun of onCreate can turn it to
        // yes.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Koin is stopped so that onCreate can start it again without a context already running.
        org.koin.core.context.GlobalContext.INSTANCE.stop();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // a stored key no theme has: the app follows the system
        ModuleExtentionsKt.getPrefManager().setString("pref_key_theme", "theme_sepia");
        org.koin.core.context.GlobalContext.INSTANCE.stop();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
