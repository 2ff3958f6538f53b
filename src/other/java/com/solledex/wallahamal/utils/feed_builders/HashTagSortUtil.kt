/*
 * Orders hash tags for display. Hot tags come first in their given order, followed by the non-hot
 * tags that meet a minimum counter, sorted by counter from highest to lowest. A hot tag whose uid
 * matches a kept non-hot tag is replaced by that non-hot entry, which is then dropped from the
 * remainder so it appears only once. The two helpers do the uid lookup and the in-place counter
 * filtering.
 */
package com.solledex.wallahamal.utils.feed_builders

import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity

class HashTagSortUtil {

    companion object {

        /**
         * Synchronized on the companion object, so concurrent calls run one at a time. Example:
         * hot A with non-hot A(5), B(2), C(9) and a minimum of 3 drops B, takes the non-hot A
         * first and leaves C, giving A, C.
         */
        @Synchronized
        fun sortHashTagsAndRemoveDuplicates(hashTags: MutableList<HashTagRoomEntity>, minArticlePerHashTag: Int): List<HashTagRoomEntity> {

            val sortedHashTagList = ArrayList<HashTagRoomEntity>()

            // divide into catagories
            val nonHotSummaryHashTags = ArrayList<HashTagRoomEntity>()
            hashTags.forEach {
                if (!it.hotHashTag) {
                    nonHotSummaryHashTags.add(it)
                }
            }
            val hotSummaryHashTags = ArrayList<HashTagRoomEntity>()
            hashTags.forEach {
                if (it.hotHashTag) {
                    hotSummaryHashTags.add(it)
                }
            }

            // sort
            if (nonHotSummaryHashTags.isNotEmpty()) {
                // want to get new hash-tags that are part of the summaryHashTags and move them to start of list
                // then sort rest after that
                val mutableSummaryHashTags = ArrayList<HashTagRoomEntity>()
                mutableSummaryHashTags.addAll(nonHotSummaryHashTags)

                filterHashTagsByMinCounter(mutableSummaryHashTags, minArticlePerHashTag)
                hotSummaryHashTags.forEach {
                    val index = findHashtagIndex(it, mutableSummaryHashTags)
                    if (index != -1) {
                        // found hotSummaryHashTags in summaryHashTags add to sortedHashTagList from summaryHashTags
                        val tempHashTag = mutableSummaryHashTags[index]
                        mutableSummaryHashTags.removeAt(index)
                        sortedHashTagList.add(tempHashTag)
                    } else {
                        // not in summaryHashTags so add hotSummaryHashTags to list
                        sortedHashTagList.add(it)
                    }
                }
                if (mutableSummaryHashTags.size > 1) {
                    // The sort is stable, so tags with equal counters keep their input order.
                    mutableSummaryHashTags.sortByDescending { it.counter }
                }
                sortedHashTagList.addAll(mutableSummaryHashTags)
            } else if (hotSummaryHashTags.isNotEmpty()) {
                // Reached only when there are no non-hot tags; the hot tags are then returned in
                // input order without the counter filter.
                sortedHashTagList.addAll(hotSummaryHashTags)
            }

            return sortedHashTagList
        }

        /**
         * Returns the first index with the same uid, or -1.
         */
        fun findHashtagIndex(hashTagToFind: HashTagRoomEntity, hashTags: List<HashTagRoomEntity>): Int {
            hashTags.forEachIndexed { index, it ->
                if (it.uid == hashTagToFind.uid) {
                    return index
                }
            }
            return -1
        }

        /**
         * Removes in place, walking from the end so each removal leaves the lower, not yet visited
         * indices where they were; a null or empty list is left unchanged.
         */
        fun filterHashTagsByMinCounter(mutableSummaryHashTags: MutableList<HashTagRoomEntity>?, minArticlePerHashTag: Int) {
            if (mutableSummaryHashTags != null && mutableSummaryHashTags.size > 0) {
                // remove all hash tags that have lower then minArticlePerHashTag number of posts
                for (i in mutableSummaryHashTags.size - 1 downTo  0) {
                    // A null counter makes the left side 0, so tags without a counter are always
                    // kept.
                    if (mutableSummaryHashTags[i].counter?.compareTo(minArticlePerHashTag) ?: 0 < 0) {
                        mutableSummaryHashTags.removeAt(i)
                    }
                }
            }
        }
    }
}
