/*
 * Declares the reactive contract for the main feed: three RxJava Flowable streams, one each for
 * hashtags, the pinned post and the sticky post, and each emits its own MainFeedRepositoryResult
 * subtype.
 */
package com.solledex.wallahamal.data_module.repositories.feed.main

import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult

import io.reactivex.Flowable

interface IMainFeedRepository {

    fun observeHashTags(fetchSummaryHashTags : Boolean
                        ,fetchHotHashTags : Boolean,
                        minArticlePerHashTag : Int) : Flowable<FeedRepositoryResult.MainFeedRepositoryResult.HashTagsResult>

    fun observePinnedPost() : Flowable<FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult>

    fun observeStickyPost() : Flowable<FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult>
}
