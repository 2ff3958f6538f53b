// Stand-in for Firebase Storage's StorageMetadata (firebase-storage, not served).
package com.google.firebase.storage;

public class StorageMetadata {

    private final String mPath;

    StorageMetadata(String path) {
        mPath = path;
    }

    /** The object's full path, without a leading slash. */
    public String getPath() {
        return mPath;
    }
}
