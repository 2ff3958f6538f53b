package com.solledex.wallahamal.objects;

/**
 * The row that separates a hashtag's recent posts from its archive. Type 9 marks it.
 */
public class ArchiveSeparator implements PostRecyclerItems {

    private String uniqueKey;

    public ArchiveSeparator() {
        uniqueKey = "archive_separator_" + System.currentTimeMillis();
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        return 9;
    }
}
