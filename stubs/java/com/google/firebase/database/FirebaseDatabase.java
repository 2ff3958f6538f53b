// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): the database.
// One tree of TreeMap (children in key order) / String / Long / Double / Boolean nodes, never
// changed in place (a write copies the maps on its path, so snapshots stay as they were). It is
// loaded at the first getInstance() from the JSON file named by the system property
// "firebase.database.seed" (unset or no such file: an empty tree). Listener callbacks are posted
// to the main looper, after the attach or write that caused them, as Firebase delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Holds the whole database as one in-memory tree and serves every reference, query, listener and
 * transaction from it, with no server, network or disk cache; unlike Firebase, getInstance needs
 * no FirebaseApp to be set up first. A write replaces the tree under this object's lock, then
 * compares each live registration's old and new view of its location to post value or child
 * events. A registration added by attach has its first events posted at once from the current
 * tree, so listeners never wait for data to arrive.
 */
public class FirebaseDatabase {

    private static final String SEED_PROPERTY = "firebase.database.seed";

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase sInstance;

    private final List<Registration> mRegistrations = new ArrayList<>();
    private final Random mRandom = new Random();
    private final int[] mLastRandomChars = new int[12];
    private long mLastPushTime;
    private Object mRoot;

    private static final class Registration {
        final Query mQuery;
        final Object mListener;
        final boolean mChild;
        Object mLastView;
        volatile boolean mRemoved;

        Registration(Query query, Object listener, boolean child) {
            mQuery = query;
            mListener = listener;
            mChild = child;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
            sInstance.mRoot = loadSeed(System.getProperty(SEED_PROPERTY));
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void attach(Query query, Object listener, boolean child, boolean single) {
        Registration registration = new Registration(query, listener, child);
        registration.mLastView = query.view(read(query.mPath));
        if (child) {
            childEvents(registration, null, registration.mLastView);
        } else {
            valueEvent(registration, registration.mLastView);
        }
        if (!single) {
            mRegistrations.add(registration);
        }
    }

    synchronized void detach(Query query, Object listener) {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.mListener.equals(listener) && registration.mQuery.mPath.equals(query.mPath)
                    && (query.isDefault() || query.sameParams(registration.mQuery))) {
                registration.mRemoved = true;
                it.remove();
            }
        }
    }

    synchronized void write(List<String> path, Object node) {
        mRoot = writeAt(mRoot, path, 0, node);
        for (Registration registration : mRegistrations) {
            List<String> listened = registration.mQuery.mPath;
            int common = Math.min(listened.size(), path.size());
            if (!listened.subList(0, common).equals(path.subList(0, common))) {
                continue;
            }
            Object view = registration.mQuery.view(read(listened));
            if (registration.mChild) {
                childEvents(registration, registration.mLastView, view);
            } else if (!Objects.equals(registration.mLastView, view)) {
                valueEvent(registration, view);
            }
            registration.mLastView = view;
        }
    }

    /** Runs the handler once on the current value, atomically, and reports on the main thread. */
    synchronized void transaction(DatabaseReference ref, final Transaction.Handler handler) {
        DatabaseError error = null;
        Transaction.Result result = null;
        try {
            // Unlike Firebase, which may call doTransaction several times and may first pass a
            // null or stale cached value, the handler here runs on the caller's thread while this
            // object's lock is held and sees the stored value.
            result = handler.doTransaction(new MutableData(read(ref.mPath)));
        } catch (RuntimeException e) {
            error = DatabaseError.fromException(e);
        }
        if (result != null) {
            write(ref.mPath, result.mNode);
        }
        final DatabaseError finalError = error;
        final boolean committed = result != null;
        final DataSnapshot snapshot = error == null ? new DataSnapshot(ref.key(), read(ref.mPath)) : null;
        post(null, () -> handler.onComplete(finalError, committed, snapshot));
    }

    /** Firebase push ids: 8 chars of time, then 12 random chars (raised by one within the same ms). */
    synchronized String newPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == mLastPushTime;
        mLastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                mLastRandomChars[i] = mRandom.nextInt(64);
            }
        } else {
            int i = 11;
            for (; i >= 0 && mLastRandomChars[i] == 63; i--) {
                mLastRandomChars[i] = 0;
            }
            mLastRandomChars[Math.max(i, 0)]++;
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(mLastRandomChars[i]);
        }
        return new String(key);
    }

    private Object read(List<String> path) {
        Object node = mRoot;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** A copy of node with value at path; maps left empty disappear, as in Firebase. */
    @SuppressWarnings("unchecked")
    private static Object writeAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>(Query.KEY_ORDER);
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        Object child = writeAt(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    private void valueEvent(Registration registration, Object view) {
        final ValueEventListener listener = (ValueEventListener) registration.mListener;
        final DataSnapshot snapshot = new DataSnapshot(registration.mQuery.key(), view);
        post(registration, () -> listener.onDataChange(snapshot));
    }

    /** Firebase's order: removed, added, moved (order value changed), changed. */
    @SuppressWarnings("unchecked")
    private void childEvents(Registration registration, Object before, Object after) {
        final ChildEventListener listener = (ChildEventListener) registration.mListener;
        Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
        Map<String, Object> now = after instanceof Map ? (Map<String, Object>) after : Collections.<String, Object>emptyMap();
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        List<Runnable> moved = new ArrayList<>();
        List<Runnable> changed = new ArrayList<>();
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            final String previousKey = previous;
            Object oldValue = old.get(child.getKey());
            if (oldValue == null) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!oldValue.equals(child.getValue())) {
                Query query = registration.mQuery;
                if (!Objects.equals(query.indexValue(oldValue), query.indexValue(child.getValue()))) {
                    moved.add(() -> listener.onChildMoved(snapshot, previousKey));
                }
                changed.add(() -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = child.getKey();
        }
        for (Runnable event : moved) {
            post(registration, event);
        }
        for (Runnable event : changed) {
            post(registration, event);
        }
    }

    private static void post(final Registration registration, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration == null || !registration.mRemoved) {
                event.run();
            }
        });
    }

    private static Object loadSeed(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            // A seed written against the moment "firebase.database.seed.now" (ms) is moved to now:
            // every number under a key named "timestamp" shifts by the difference.
            String seedNow = System.getProperty(SEED_PROPERTY + ".now");
            long shift = seedNow == null ? 0 : System.currentTimeMillis() - Long.parseLong(seedNow);
            return CustomClassMapper.toTree(fromJson(JsonParser.parseReader(reader), null, shift));
        } catch (IOException e) {
            throw new DatabaseException("Can't read " + path, e);
        }
    }

    private static Object fromJson(JsonElement json, String key, long shift) {
        if (json.isJsonNull()) {
            return null;
        } else if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (!primitive.isNumber()) {
                return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
            }
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact() + ("timestamp".equals(key) ? shift : 0);
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        } else if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(fromJson(item, null, shift));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), fromJson(entry.getValue(), entry.getKey(), shift));
        }
        return map;
    }
}
