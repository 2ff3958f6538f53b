// Stand-in for Firebase Realtime Database (in-process, seeded from a JSON file): transactions.
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final Object mNode;

        private Result(Object node) {
            mNode = node;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData.mNode);
    }
}
