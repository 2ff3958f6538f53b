// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): an error handed
// to a callback (here only a transaction handler that threw).
package com.google.firebase.database;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DatabaseError {

    private final String mMessage;

    private DatabaseError(String message) {
        mMessage = message;
    }

    public static DatabaseError fromException(Throwable e) {
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));
        return new DatabaseError("User code called from the Firebase Database runloop threw an exception:\n" + stackTrace);
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage;
    }
}
