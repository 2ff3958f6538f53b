package com.solledex.wallahamal.objects;

/**
 * A placeholder row that shows nothing and keeps a fixed slot of the list taken. Type 11 marks
 * it.
 */
public class EmptyView implements PostRecyclerItems {

    private String uniqueKey;

    public EmptyView() {
        uniqueKey = "empty_view_" + System.currentTimeMillis();
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        return 11;
    }
}
