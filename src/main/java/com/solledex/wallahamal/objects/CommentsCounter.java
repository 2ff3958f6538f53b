package com.solledex.wallahamal.objects;

/**
 * The number of comments on a post, as stored in Firebase.
 */
public class CommentsCounter {
    public int counter;

    public CommentsCounter() {
    }
}
