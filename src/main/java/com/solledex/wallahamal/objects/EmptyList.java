package com.solledex.wallahamal.objects;

/**
 * The row shown when a feed has no posts. Type 2 marks it.
 */
public class EmptyList implements PostRecyclerItems {

    private String uniqueKey;

    public EmptyList() {
        uniqueKey = "empty_list_" + System.currentTimeMillis();
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        return 2;
    }
}
