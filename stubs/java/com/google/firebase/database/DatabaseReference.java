// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): a location that
// can be written.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> path = new ArrayList<>(mPath);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
        return new DatabaseReference(mDatabase, path);
    }

    /** A child with a new unique key; keys made later sort after it. */
    public DatabaseReference push() {
        return child(mDatabase.newPushKey());
    }

    public void setValue(Object value) {
        mDatabase.write(mPath, CustomClassMapper.toTree(value));
    }

    public void runTransaction(Transaction.Handler handler) {
        mDatabase.transaction(this, handler);
    }
}
