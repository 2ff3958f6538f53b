/*
 * An abstract base for feed ads that adds public load and shown flags plus a timestamp, and leaves
 * PostRecyclerItems methods such as getType to subclasses.
 */
package com.solledex.wallahamal.objects.ads;

import com.solledex.wallahamal.objects.PostRecyclerItems;

/**
 * This class has base Class for AD items
 */
public abstract class BaseFeedAdItem implements PostRecyclerItems {
    /**
     * Public flags that start false and are read and written directly, with no accessors.
     */
    public boolean isHasAdLoaded, isShowAlready;
    /**
     * Stays 0 until setTimestamp is called.
     */
    protected long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
