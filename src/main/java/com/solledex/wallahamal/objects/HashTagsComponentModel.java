package com.solledex.wallahamal.objects;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a colection of HashTags
 */
public class HashTagsComponentModel implements PostRecyclerItems {

    private String uniqueKey;
    private List<HashTag> hotHashtags = new ArrayList<>(); // Hot hashtags come first in the combined list
    private List<HashTag> summaryHashtags = new ArrayList<>();
    private ListsChangedListener listsChangedListener;

    public HashTagsComponentModel(ListsChangedListener listsChangedListener) {
        // The key is fixed at construction from a prefix and the creation time.
        uniqueKey = "HashTagsComponentModel" + System.currentTimeMillis();
        this.listsChangedListener = listsChangedListener;
    }

    public List<HashTag> getHotHashtags() {
        return hotHashtags;
    }

    /**
     * Combine the two lists: summary and hot hashtags
     */
    public synchronized ArrayList<HashTag> getCombinedList() {
        ArrayList<HashTag> combinedHashTags = new ArrayList<>();

        // There are no summary hashtags in DB then set combine hot hashtags
        if (summaryHashtags == null || summaryHashtags.isEmpty()) {
            if (hotHashtags != null && !hotHashtags.isEmpty()) {
                // On this path hot hashtags keep their insertion order. They are neither sorted
                // nor filtered.
                combinedHashTags.addAll(hotHashtags);
            }
            return combinedHashTags;
        }

        // Filter out summary hashtags below the minimum articles count
        ArrayList<HashTag> mutableSummaryHashTags = new ArrayList<>(summaryHashtags);
        // Filtering runs before matching. A hot hashtag whose summary copy is below the minimum is
        // still added, using the hot object itself.
        filterHashTagsByMinCounter(mutableSummaryHashTags);

        if (hotHashtags != null) {

            // Hot hashtags found in the summary list are taken from there
            for (HashTag hotHashtag : hotHashtags) {
                int index = findHashtagIndex(hotHashtag, mutableSummaryHashTags);
                if (index != -1) {
                    HashTag summaryHashtagItem = mutableSummaryHashTags.get(index);
                    // The match is removed so it cannot show up again in the summary part. Its
                    // summary copy, with that copy's counter, takes the hot one's place.
                    mutableSummaryHashTags.remove(index);
                    combinedHashTags.add(summaryHashtagItem);
                    continue;
                }
                // Hot hashtag not exists in summary hashtags list so add it also!
                combinedHashTags.add(hotHashtag);
            }

            // Collections.sort is stable, so hot hashtags with equal counters keep their hot-list
            // order.
            if (!combinedHashTags.isEmpty())
                sortHashTagsByCounter(combinedHashTags);
        }

        // Sort the remaining Delta summary hashtags
        sortHashTagsByCounter(mutableSummaryHashTags);

        // Add the SUMMARY items to combined list
        combinedHashTags.addAll(mutableSummaryHashTags);

        return combinedHashTags;
    }

    /**
     * Removes summary hashtags whose counter is below the minimum articles per hashtag.
     */
    private void filterHashTagsByMinCounter(ArrayList<HashTag> mutableSummaryHashTags) {
        if (mutableSummaryHashTags == null || mutableSummaryHashTags.size() <= 0)
            return;

        int minArticles = getMinArticlesPerHashtag();
        // Walks backwards so that removing an item does not shift indices that have not been
        // checked yet. Each counter must be non-null, because unboxing a null throws.
        for (int i = mutableSummaryHashTags.size() - 1; i >= 0; i--) {
            if (mutableSummaryHashTags.get(i).getCounter() < minArticles) {
                mutableSummaryHashTags.remove(i);
            }
        }
    }

    private int getMinArticlesPerHashtag() {
        // Falls back to 2 when no settings are loaded.
        int minArticlesPerHashtag = 2;
        Settings systemSettings = ModuleExtentionsKt.getPrefManager().getSettings();
        if (systemSettings != null)
            minArticlesPerHashtag = systemSettings.getMinArticlesPerHastag();
        return minArticlesPerHashtag;
    }

    /**
     * Sort the input list by their counter value
     * Higher counter with higher priority ( first place in list )
     */
    private void sortHashTagsByCounter(ArrayList<HashTag> combinedHashTags) {
        // Sorts by counter from high to low. Ties keep their order because the sort is stable.
        Collections.sort(combinedHashTags, (tag1, tag2) -> {
            if (tag1.getCounter() > tag2.getCounter()){
                return -1;
            } else if (tag1.getCounter() < tag2.getCounter()){
                return 1;
            }
            return 0;
        });
    }

    /**
     * Compare two HashTags by their UID: if we found hashTagToFind in theHashTags then return it's index else -1.
     * {@link HashTag}
     */
    private int findHashtagIndex(HashTag hashTagToFind, List<HashTag> theHashTags) {
        int index = 0;
        for (HashTag hTag : theHashTags) {
            String uid = hTag.getUid();
            // Matches on uid only. Items with a null uid never match, so their index is never
            // found.
            if (uid != null && uid.equals(hashTagToFind.getUid())){
                return index;
            }
            index++;
        }
        return -1;
    }

    /* Events handlers */

    /**
     * Called when a new summary HashTag is added to DB {@link HashTag}.
     */
    public void onHashtagAdded(HashTag summaryHashtag) {
        // The newest tag goes to the front. There is no duplicate check, so adding the same uid
        // twice keeps both.
        summaryHashtags.add(0, summaryHashtag);
        updateListsChanges();
    }

    /**
     * Called when a summary HashTag is removed from DB {@link HashTag}.
     */
    public void onHashtagRemoved(HashTag summaryHashtag) {
        int index = findHashtagIndex(summaryHashtag, summaryHashtags);
        if (index != -1) {
            summaryHashtags.remove(index);
            updateListsChanges();
        }
    }

    /**
     * Called when one of the fields of a summary {@link HashTag} changes.
     * We don't remove it but only update the summary list
     */
    public void onHashtagChanged(HashTag changedHashtag) {
        int index = findHashtagIndex(changedHashtag, summaryHashtags);
        if (index != -1) {
            // Replaced at the same index, so the tag keeps its position in the summary list.
            summaryHashtags.set(index, changedHashtag); // Update existing hashtag
            updateListsChanges();
        }
    }

    /**
     * Hot hashtag added: marked as hot and put first in the hot list.
     */
    public void onHotHashtagAdded(HashTag hotHashTag) {
        if (hotHashTag == null)
            return;

        // The flag is set before inserting, so the object in the combined list reports itself as
        // hot.
        hotHashTag.setHotHashTag(true);
        hotHashtags.add(0, hotHashTag);
        updateListsChanges();
    }

    /**
     * Hot hashtag removed from the hot list.
     */
    public void onHotHashtagRemoved(HashTag hotHashtag) {
        if (hotHashtag == null)
            return;

        int index = findHashtagIndex(hotHashtag, hotHashtags);
        if (index != -1) {
            hotHashtags.remove(index);
            updateListsChanges();
        }
    }

    /**
     * Notify the listener that the lists changed
     */
    private void updateListsChanges() {
        if (listsChangedListener != null)
            listsChangedListener.onListsChanged();
    }

    /* Override */

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public int getType() {
        // Type 5 is the same type HashTagsItem returns.
        return 5;
    }

    public interface ListsChangedListener {
        void onListsChanged();
    }
}
