// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): thrown when a
// value can't be converted to or from the app's classes.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
