package com.solledex.wallahamal.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.TestData;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Each test boots the Application again, which starts Koin again. */
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /** Every layout of the app and the module inflates through the app's own theme. */
    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        TestData.saveSettings();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        // the app's own layouts (R.layout also holds the libraries')
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.substring(0, file.indexOf('.'));
            try {
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name + " does not inflate", e);
            }
            count++;
        }
        assertTrue(count > 100);
    }
}
