/*
 * Declares the reactive contract for the main feed's pinned post, hashtags and sticky post, each
 * streamed as a Flowable of its typed result.
 */
package com.solledex.wallahamal.data.repositories.feed.main

import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult

import io.reactivex.Flowable

interface IMainFeedRepository {
    fun observePinnedPost(): Flowable<FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult>
    /**
     * The two flags choose which hashtag groups to fetch.
     */
    fun observeHashTags(fetchSummaryHashTags: Boolean, fetchHotHashTags: Boolean, minArticlePerHashTag: Int): Flowable<FeedRepositoryResult.MainFeedRepositoryResult.HashTagsResult>
    fun observeStickyPost(): Flowable<FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult>
}
