/*
 * Static helpers shared by the app's Robolectric tests. saveSettings reads the JSON files under
 * the directory named by the stubs.dir system property, applies overrides and stores the result
 * through the PrefManager from ModuleExtentionsKt. signIn signs into Firebase Auth and stores a
 * writer. read and await pump the main looper until an asynchronous result arrives, and fragment,
 * homeRow and find look up fragments and views. tearDown signs out and stops Koin between tests.
 */
package com.solledex.wallahamal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solledex.core.ads.data.model.ads_settings.AdSettingsModel;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.Writer;

import org.koin.core.context.GlobalContext;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Shared test setup: the settings Splash would fetch, a signed-in writer, reads of the stand-ins. */
public final class TestData {

    /**
     * Private constructor: the class has only static members.
     */
    private TestData() {
    }

    /** Stores the served settings (with "key", value overrides) and ads settings as Splash does. */
    public static Settings saveSettings(Object... overrides) {
        // Overrides come as key, value pairs; the i + 1 < length bound ignores a trailing odd key,
        // so ("a", 1, "b") sets only "a". Keys must be Strings or the cast throws
        // ClassCastException.
        JsonObject json = JsonParser.parseString(served("settings_2.4.json")).getAsJsonObject();
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            // Each value goes through Gson's toJsonTree and replaces any existing field of the
            // same name.
            json.add((String) overrides[i], new Gson().toJsonTree(overrides[i + 1]));
        }
        // Parsed only after the overrides are applied, so they end up in the stored Settings.
        Settings settings = new Gson().fromJson(json, Settings.class);
        ModuleExtentionsKt.getPrefManager().saveSettings(settings);
        // The ads settings are stored as served, without overrides.
        ModuleExtentionsKt.getPrefManager().saveAdsSettings(new Gson().fromJson(served("ads_settings.json"), AdSettingsModel.class));
        return settings;
    }

    private static String served(String name) {
        try {
            // If stubs.dir is not set, Paths.get receives null as its first part and throws
            // NullPointerException.
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"),
                    "data/www/mobileapps.example/appdata/public/Android/NewsApp", name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** A signed-in user (Firebase Auth stand-in) whose valid writer is stored, as after a sign-in. */
    public static Writer signIn(String name) {
        // The credential is built from "token-" plus the name; the returned task is not awaited,
        // and the next line reads the current user right away.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("token-" + name));
        Writer writer = new Writer(FirebaseAuth.getInstance().getCurrentUser().getUid(), null, name, null);
        // Token and type are set on the writer before it is handed to the application.
        writer.setToken("fcm-token");
        writer.setType(0);
        ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);
        return writer;
    }

    /**
     * A one-element array lets the anonymous listener pass the snapshot out. The method returns
     * null if no data arrives within one settle, or if the read is cancelled.
     */
    public static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        StartApp.settle();
        return result[0];
    }

    /** Signs out and stops Koin, so the next test's Application can start it again. */
    public static void tearDown() {
        // Sign-out comes before stopping Koin.
        FirebaseAuth.getInstance().signOut();
        GlobalContext.INSTANCE.stop();
    }

    /** Waits for a Single that delivers on the (paused) main looper; its error is thrown as it came. */
    public static <T> T await(Single<T> single) {
        // test() subscribes at once, so the Single starts before the loop begins pumping.
        TestObserver<T> observer = single.test();
        // At most 400 rounds of idling the main looper plus a 25 ms sleep, about ten seconds of
        // sleeping; it stops at the first value or error.
        for (int i = 0; i < 400 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (observer.errorCount() > 0) {
            Throwable error = observer.errors().get(0);
            // RuntimeExceptions are rethrown as they came; checked errors are wrapped in
            // IllegalStateException.
            throw error instanceof RuntimeException ? (RuntimeException) error : new IllegalStateException(error);
        }
        // If nothing arrived in time, this fails with an AssertionError instead of returning null.
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    /** The activity's fragment of that type: a tab of the main screen, a dialog. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first match in the activity's support fragment manager's list; child
        // fragments are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** The home feed's row of the post, scrolled into view. */
    public static View homeRow(Fragment home, String key) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        RecyclerView list = home.requireView().findViewById(R.id.posts_list);
        BaseFeedAdapter adapter = (BaseFeedAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Linear scan over the adapter's rows; rows that are not Posts are skipped.
            if (adapter.getItemByPosition(i) instanceof Post && key.equals(((Post) adapter.getItemByPosition(i)).getUid())) {
                list.scrollToPosition(i);
                // One second of looper time lets the scrolled row be laid out and bound; otherwise
                // findViewHolderForAdapterPosition could return null.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** The first view of that type in the tree under view, or null. */
    public static View find(View view, Class<?> type) {
        // Depth-first, pre-order: the root itself is checked first, and invisible views count too.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
