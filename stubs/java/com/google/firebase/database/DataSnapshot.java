// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): an immutable
// view of one location (or of a query's children, in query order).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String mKey;
    private final Object mNode;

    DataSnapshot(String key, Object node) {
        mKey = key;
        mNode = node;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return CustomClassMapper.toPlain(mNode);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(getValue(), valueType);
    }

    public long getChildrenCount() {
        return mNode instanceof Map ? ((Map<?, ?>) mNode).size() : 0;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mNode instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) mNode).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
