package com.solledex.wallahamal.app.utils.feed_builders

import com.solledex.wallahamal.data.entities.HashTagRoomEntity

class HashTagSortUtil {

    companion object {
        /**
         * Orders hashtag room entities: hot hashtags first, in their given order. When a requested (non hot) hashtag
         * has the same uid as a hot hashtag, the requested one takes the hot one's place so the hashtag is not shown twice.
         * The remaining requested hashtags that reach minArticlePerHashTag follow, sorted by counter descending.
         * Without requested hashtags only the hot hashtags are returned.
         * */
        @Synchronized
        fun sortHashTagsAndRemoveDuplicates(
                hashTags: List<HashTagRoomEntity>,
                minArticlePerHashTag: Int
        ): List<HashTagRoomEntity> {
            // Hot hashtags always stay in the result; a requested tag below minArticlePerHashTag
            // is dropped, so a hot tag it matched is kept as is.
            val result = ArrayList<HashTagRoomEntity>()
            val requestedHashTags = hashTags.filter { !it.hotHashTag }
            val hotHashTags = hashTags.filter { it.hotHashTag }
            if (requestedHashTags.isNotEmpty()) {
                val filteredHashTags = ArrayList<HashTagRoomEntity>().apply { addAll(requestedHashTags) }
                // remove hash tags with not enough articles counter
                filterHashTagsByMinCounter(filteredHashTags, minArticlePerHashTag)
                for (hotTag in hotHashTags) {
                    // Each hot tag takes at most one requested match, which is then removed so it
                    // is not appended again below. Example: hot [A, B], requested [B(5), C(9),
                    // D(1)], min 2 gives [A, B(requested), C].
                    val foundHashTagIndex = findHashtagIndex(hotTag, filteredHashTags)
                    if (foundHashTagIndex != -1) {
                        val exisitngHashTag = filteredHashTags[foundHashTagIndex]
                        filteredHashTags.removeAt(foundHashTagIndex)
                        result.add(exisitngHashTag) // requested hash tag takes the place of the matching hot one
                    } else {
                        result.add(hotTag) // add hash tag with flag hot key
                    }
                }
                if (filteredHashTags.size > 1)
                    // The sort is stable, so tags with equal counters keep their incoming order.
                    filteredHashTags.sortByDescending { it.counter }
                result.addAll(filteredHashTags)
            } else if (hotHashTags.isNotEmpty()) {
                result.addAll(hotHashTags)
            }
            return result
        }

        /**
         * First index with the same uid, or -1 when there is none.
         */
        fun findHashtagIndex(hashTagToFind: HashTagRoomEntity, hashTags: List<HashTagRoomEntity>): Int {
            for ((i, h) in hashTags.withIndex()) {
                if (h.uid == hashTagToFind.uid) {
                    return i
                }
            }
            return -1
        }

        fun filterHashTagsByMinCounter(mutableSummaryHashTags: MutableList<HashTagRoomEntity>?, minArticlePerHashTag: Int) {
            if (mutableSummaryHashTags != null && mutableSummaryHashTags.size > 0) {
                // Walks backwards so removeAt does not shift items not yet checked. A null or
                // empty list is left untouched.
                for (i in (mutableSummaryHashTags.size - 1) downTo 0) {
                    if (mutableSummaryHashTags[i].counter < minArticlePerHashTag) {
                        mutableSummaryHashTags.removeAt(i)
                    }
                }
            }
        }
    }
}
