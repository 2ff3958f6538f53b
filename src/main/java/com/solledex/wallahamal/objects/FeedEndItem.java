/*
 * A posts-list row with type code 12 that holds only a caller-given timestamp and a key taken from
 * the clock.
 */
package com.solledex.wallahamal.objects;

public class FeedEndItem implements PostRecyclerItems {

    private String uniqueKey;
    private long timestamp = 0;

    public FeedEndItem(long timestamp) {
        // Two items created within the same millisecond get the same key.
        uniqueKey = System.currentTimeMillis() + "";
        this.timestamp = timestamp;
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getType() {
        return 12;
    }
}
