/*
 * Robolectric tests that open a hashtag screen through a deep link served by the stub server, find
 * one post's row by its key, tap a view on it and check which dialog appears and what text it
 * shows. row scrolls the posts list to the post's adapter index and idles the main looper so the
 * row's holder is bound before it is clicked. texts flattens a dialog's view tree into text that
 * assertions search. The stub server is started before each test, and it and Koin are stopped
 * after, so each test builds a fresh app.
 */
package com.solledex.wallahamal.presentation.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.custom.widgets.post.location_view.PostLocationView;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.location.DialogLocation;
import com.solledex.wallahamal.presentation.feed.hashtag.HashTagActivity;

import java.time.Duration;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostMediaTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Stopping the global Koin context lets the next test's app start register its modules
        // again.
        GlobalContextExtKt.stopKoin();
    }

    /** An image tap offline offers a retry; the retry online opens the gallery with the image's description. */
    @Test
    public void imageTapOpensGalleryAfterNetworkRetry() {
        HashTagActivity screen = (HashTagActivity) StartApp.run("wallahamal://?hashtagId=h-weather&hashtagName=x", null);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared so the retry step can restore the same
        // connectivity.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the image tap is expected to open a retry dialog instead of the
        // gallery.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        row(screen, "-OD004Imagesxxxxxxxx").findViewById(R.id.violence_photo).performClick();
        StartApp.settle();
        DialogFragment retry = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName());
        assertNotNull(retry);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.getDialog().findViewById(R.id.dialog_footer_left_button).performClick();
        StartApp.settle();
        Dialog gallery = ShadowDialog.getLatestDialog();
        // The newest dialog must be a different one from the retry dialog, so the assertion cannot
        // pass just because the retry dialog is still on top.
        assertTrue(gallery != retry.getDialog() && gallery.isShowing());
        assertTrue(texts(gallery.getWindow().getDecorView()).contains("עננים מעל המפרץ"));
    }

    /** A location tap opens the location dialog for the post's place. */
    @Test
    public void locationTapOpensLocationDialog() {
        HashTagActivity screen = (HashTagActivity) StartApp.run("wallahamal://?hashtagId=h-traffic&hashtagName=x", null);
        // The location view is found inside the row by its type rather than by an id.
        View place = TestData.find(row(screen, "-OD010Locationxxxxxx"), PostLocationView.class);
        place.performClick();
        StartApp.settle();
        DialogLocation dialog = (DialogLocation) screen.getSupportFragmentManager().findFragmentByTag("locationDialog");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("צומת עזריאלי, תל אביב"));
    }

    private static View row(Activity screen, String key) {
        RecyclerView list = screen.findViewById(R.id.posts_list);
        int index = ((BasePostAdapter) list.getAdapter()).getPostIndexByKey(key);
        list.scrollToPosition(index);
        // Idling the main looper for a second lets the scroll and the row binding it causes run;
        // without it findViewHolderForAdapterPosition can return null for a row that was off
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by a newline, with a
     * parent's text before its children's, so a dialog's strings can be matched with contains; a
     * tree with no TextView gives an empty string.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
