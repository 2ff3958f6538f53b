// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage, not
// served). The bucket is a local folder: the system property firebase.storage.dir, by default
// <java.io.tmpdir>/firebase-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage sInstance;

    private final File mRoot;

    private FirebaseStorage(File root) {
        mRoot = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null) {
            String defaultDir = new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath();
            sInstance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", defaultDir)));
        }
        return sInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File getFile(String path) {
        return new File(mRoot, path);
    }
}
