package com.solledex.wallahamal.objects;

/**
 * Implemented by every row in the posts list. getType picks the view, and getUniqueKey tells the
 * rows apart.
 */
public interface PostRecyclerItems {
    /**
     * Get unique key of the item
     */
    String getUniqueKey();

    /**
     * Get the type of item that should be displayed in the posts adapter
     */
    int getType();
}
