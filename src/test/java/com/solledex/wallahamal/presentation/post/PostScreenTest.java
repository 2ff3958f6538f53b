/*
 * Robolectric tests of the post screen against the stub server. open builds PostActivity with the
 * two extras a feed's comments indicator sends, the post id and the feed's comment count, and
 * settles. rows and comments read the adapter's items, read does a one-shot database read, and
 * send types into the comment field and taps send. setUp saves a comments listener setting before
 * any screen opens. The first test follows one screen through an incoming comment, signed-out and
 * signed-in sends, and the count handed back on close. The second calls the report handler twice
 * by reflection and expects a single report.
 */
package com.solledex.wallahamal.presentation.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.registration.PreRegistrationActivity;

import com.solledex.wallahamal.presentation.post.adapter.view_holders.CommentViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PostScreenTest {

    /**
     * Key of the post both tests open; the first test expects three comments to load for it.
     */
    private static final String POST = "-OD003Textxxxxxxxxxx";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The setting is saved before any PostActivity is built, so the screen reads the value 0
        // when it starts.
        TestData.saveSettings("comments_listener_type", 0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        TestData.tearDown();
    }

    /** Opens the post screen as a post's comments indicator does (the post id and the feed's counter). */
    public static ActivityController<PostActivity> open(String postId, int feedCounter) {
        Intent intent = new Intent(ModuleExtentionsKt.getWallaHamalApplication(), PostActivity.class)
                .putExtra("extra_post_id", postId).putExtra("extra_current_post_comments_counter", feedCounter);
        // setup() takes the activity through create, start and resume; the settle that follows
        // lets pending loads finish before callers inspect the list.
        ActivityController<PostActivity> controller = Robolectric.buildActivity(PostActivity.class, intent).setup();
        StartApp.settle();
        return controller;
    }

    /** The rows of the screen's list (the post, comments, indicators). */
    public static List<Object> rows(Activity activity) {
        // Items are read from the adapter rather than from child views, so rows that are off
        // screen are included.
        BasePostAdapter adapter = (BasePostAdapter) ((RecyclerView) activity.findViewById(R.id.posts_list)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItemAtIndex(i));
        }
        return rows;
    }

    private static List<String> comments(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows(activity)) {
            if (row instanceof Comment) texts.add(((Comment) row).getUserInput());
        }
        return texts;
    }

    private static Object read(String path) {
        // A one-element array lets the anonymous listener store a result that the method returns.
        // It stays null if onCancelled fires or the path holds nothing, which the null assertions
        // below depend on.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // The listener only fires while the app settles, so reading value[0] before this would
        // always give null.
        StartApp.settle();
        return value[0];
    }

    private static void send(PostActivity post, String text) {
        ((EditText) post.findViewById(R.id.comment_input_field)).setText(text);
        post.findViewById(R.id.comment_input_send_btn).performClick();
        StartApp.settle();
    }

    @Test
    public void postShowsCommentsTakesNewOnesAndSendsOnlySignedIn() {
        ActivityController<PostActivity> controller = open(POST, 3);
        PostActivity post = controller.get();
        assertEquals(3, comments(post).size());
        assertEquals(View.VISIBLE, post.findViewById(R.id.comment_input_view).getVisibility());

        // Someone else comments: it waits behind the "new comments" button.
        Map<String, Object> other = new HashMap<>();
        other.put("userId", "w-noa");
        other.put("userName", "נועה בר");
        other.put("userInput", "עכשיו פתוח");
        other.put("timestamp", System.currentTimeMillis());
        // A comment from another user is written under the post's articleComments, and the counter
        // is raised from 3 to 4, just as a live update would arrive.
        FirebaseDatabase.getInstance().getReference("comments/" + POST + "/articleComments/-OD0cm9New").setValue(other);
        FirebaseDatabase.getInstance().getReference("comments/" + POST + "/commentsCounter/counter").setValue(4);
        StartApp.settle();
        // The list still holds three comments: the incoming one is held back until the
        // new-comments button is tapped.
        assertEquals(3, comments(post).size());
        View newComments = post.findViewById(R.id.comments_add_new_btn);
        newComments.performClick();
        StartApp.settle();
        // After the tap, the new comment is the first Comment in row order.
        assertEquals("עכשיו פתוח", comments(post).get(0));

        // Signed out, sending opens the pre-registration screen and writes nothing.
        send(post, "שלום");
        assertEquals(PreRegistrationActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Nothing exists under pendingComments for this post, so a signed-out send wrote nothing.
        assertNull(read("pendingComments/" + POST));

        // Signed in, a blank comment is not sent; a real one goes to pendingComments.
        TestData.signIn("טל");
        // A whitespace-only text is expected to write nothing, so the later read finds exactly one
        // pending comment.
        send(post, "   ");
        assertNull(read("pendingComments/" + POST));
        send(post, "תגובה שלי");
        Map<?, ?> pending = (Map<?, ?>) read("pendingComments/" + POST + "/articleComments");
        assertEquals(1, pending.size());
        assertEquals("תגובה שלי", ((Map<?, ?>) pending.values().iterator().next()).get("userInput"));

        // Closing hands the new comment count back to the feed.
        controller.pause().stop();
        post.finish();
        assertEquals(4, shadowOf(post).getResultIntent().getIntExtra("extra_current_post_comments_counter", -1));
    }

    @Test
    public void reportingACommentCountsOnceWithinTheRateLimit() throws Exception {
        PostActivity post = open(POST, 3).get();
        RecyclerView list = post.findViewById(R.id.posts_list);
        RecyclerView.ViewHolder holder = null;
        // Takes the first attached child that contains a comment menu view; the loop stops as soon
        // as a holder is found.
        for (int p = 0; p < list.getChildCount() && holder == null; p++) {
            if (list.getChildAt(p).findViewById(R.id.comment_menu_opt) != null) holder = list.getChildViewHolder(list.getChildAt(p));
        }
        Comment comment = null;
        // Keeps the last Comment in row order, so the report targets that one.
        for (Object row : rows(post)) {
            if (row instanceof Comment) comment = (Comment) row;
        }
        // The menu's "report" item, picked twice within commentReportTimeInSec.
        Method report = PostFragment.class.getDeclaredMethod("handleMenuItemClicked", Comment.class, int.class, CommentViewHolder.class);
        report.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            report.invoke(post.getSupportFragmentManager().findFragmentById(R.id.fragment_container), comment, R.id.comment_dropdown_menu_report_on_comment, holder);
            StartApp.settle();
        }
        Map<?, ?> reported = (Map<?, ?>) read("abusiveComments/" + POST + "/articleComments");
        // Two picks leave one reported comment with reportCount 1, so the second pick, made within
        // the rate-limit window, added nothing.
        assertEquals(1, reported.size());
        assertEquals(1L, ((Number) ((Map<?, ?>) reported.values().iterator().next()).get("reportCount")).longValue());
    }
}
