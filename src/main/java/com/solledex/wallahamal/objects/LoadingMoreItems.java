/*
 * The same kind of placeholder row as LoadingFirstItems but with type code 4, keyed by the current
 * time.
 */
package com.solledex.wallahamal.objects;

public class LoadingMoreItems implements PostRecyclerItems {

    private String uniqueKey;

    public LoadingMoreItems() {
        uniqueKey = System.currentTimeMillis() + "";
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        return 4;
    }
}
