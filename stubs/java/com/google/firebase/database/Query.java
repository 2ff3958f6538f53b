// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): a location with
// an optional ordering, range and limit. Ordering follows Firebase: null < false < true < numbers
// < strings < maps, ties by key (32-bit integer keys first, numerically, then the rest as text).
// With no orderByChild all children sort as null (this stand-in keeps no priorities), so by key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer intA = intKey(a), intB = intKey(b);
        if (intA != null && intB != null) {
            int c = intA.compareTo(intB);
            return c != 0 ? c : a.compareTo(b);
        }
        return intA != null ? -1 : intB != null ? 1 : a.compareTo(b);
    };

    final FirebaseDatabase mDatabase;
    final List<String> mPath;
    private String mOrderBy;
    private Double mStart;
    private Double mEnd;
    private int mLimit;
    private boolean mFromStart;

    Query(FirebaseDatabase database, List<String> path) {
        mDatabase = database;
        mPath = path;
    }

    public Query orderByChild(String path) {
        Query query = copy();
        query.mOrderBy = path;
        return query;
    }

    public Query startAt(double value) {
        Query query = copy();
        query.mStart = value;
        return query;
    }

    public Query endAt(double value) {
        Query query = copy();
        query.mEnd = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.mLimit = limit;
        query.mFromStart = true;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.mLimit = limit;
        query.mFromStart = false;
        return query;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.attach(this, listener, false, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.attach(this, listener, false, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.attach(this, listener, true, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.detach(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.detach(this, listener);
    }

    public void keepSynced(boolean keepSynced) {
        // the whole tree is held in memory already
    }

    String key() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    boolean isDefault() {
        return mOrderBy == null && mStart == null && mEnd == null && mLimit == 0;
    }

    boolean sameParams(Query other) {
        return Objects.equals(mOrderBy, other.mOrderBy) && Objects.equals(mStart, other.mStart)
                && Objects.equals(mEnd, other.mEnd) && mLimit == other.mLimit && mFromStart == other.mFromStart;
    }

    /** The part of the location's node this query covers: its children in query order, or the node itself. */
    @SuppressWarnings("unchecked")
    Object view(Object node) {
        if (!(node instanceof Map) || isDefault()) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            Object value = indexValue(child.getValue());
            if ((mStart == null || compareValues(value, mStart) >= 0) && (mEnd == null || compareValues(value, mEnd) <= 0)) {
                children.add(child);
            }
        }
        // the node's map is in key order and the sort is stable, so ties stay ordered by key
        Collections.sort(children, (a, b) -> compareValues(indexValue(a.getValue()), indexValue(b.getValue())));
        if (mLimit > 0 && children.size() > mLimit) {
            children = mFromStart ? children.subList(0, mLimit) : children.subList(children.size() - mLimit, children.size());
        }
        Map<String, Object> window = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            window.put(child.getKey(), child.getValue());
        }
        return window.isEmpty() ? null : window;
    }

    /** The value a child is ordered by: the node at the orderByChild path, or null. */
    Object indexValue(Object child) {
        if (mOrderBy == null) {
            return null;
        }
        for (String segment : mOrderBy.split("/")) {
            if (!segment.isEmpty()) {
                child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
            }
        }
        return child;
    }

    private static int compareValues(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        } else if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        } else if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        } else if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    static Integer intKey(String key) {
        if (key.matches("-?[0-9]{1,10}")) {
            long value = Long.parseLong(key);
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
        }
        return null;
    }

    private Query copy() {
        Query query = new Query(mDatabase, mPath);
        query.mOrderBy = mOrderBy;
        query.mStart = mStart;
        query.mEnd = mEnd;
        query.mLimit = mLimit;
        query.mFromStart = mFromStart;
        return query;
    }
}
