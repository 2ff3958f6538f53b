/*
 * A posts-list placeholder row with type code 3 and a key taken from the current time in
 * milliseconds.
 */
package com.solledex.wallahamal.objects;

public class LoadingFirstItems implements PostRecyclerItems {

    private String uniqueKey;

    public LoadingFirstItems() {
        uniqueKey = System.currentTimeMillis() + "";
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        return 3;
    }
}
