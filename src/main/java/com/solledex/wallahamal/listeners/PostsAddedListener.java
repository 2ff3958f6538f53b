/*
 * Single-method callback for reacting once the first posts have been added.
 */
package com.solledex.wallahamal.listeners;

public interface PostsAddedListener {

    void onFirstPostsAdded();

}
