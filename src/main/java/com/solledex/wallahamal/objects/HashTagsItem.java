/*
 * A posts-list row holding a list of hashtags under a clock-based key, with equality defined by
 * the hashtags alone.
 */
package com.solledex.wallahamal.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class represents a colection of HashTags
 */
public class HashTagsItem implements PostRecyclerItems {

    private String uniqueKey;
    private List<HashTag> hashTags = new ArrayList<>();

    public HashTagsItem() {
        uniqueKey = "hashtags_item_" + System.currentTimeMillis();
    }

    public void setHashTags(List<HashTag> hashTags) {
        // Stores the given list reference without copying, so later changes by the caller show
        // through.
        this.hashTags = hashTags;
    }

    public List<HashTag> getHashTags() {
        return hashTags;
    }

    /* Override */

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        if (this == o) return true;
        HashTagsItem item = (HashTagsItem) o;

        // Lists must match in size and then element by element in order, so the same tags in
        // another order are unequal; uniqueKey is ignored.
        if (hashTags.size() != item.hashTags.size()) {
            return false;
        }

        for (int i = 0; i < hashTags.size(); i++) {
            HashTag hashTag = hashTags.get(i);
            if (!hashTag.equals(item.getHashTags().get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hashTags);
    }

    @Override
    public int getType() {
        // Shares type code 5 with HashTagsComponentModel.
        return 5;
    }
}
