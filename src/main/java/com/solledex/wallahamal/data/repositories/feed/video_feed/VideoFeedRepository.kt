/*
 * Supplies the video feed by filling in BaseFeedRepository's overridable hooks. The local getters
 * delegate straight to RoomDBDataStore and pass the feed type through. Remote changes go through a
 * listener that keeps a post only while its media holds at least one video, and otherwise removes
 * it by key. First-page errors are only logged, and the first-page response hook does nothing.
 */
package com.solledex.wallahamal.data.repositories.feed.video_feed

import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data.data_store.use_cases.VideoFeedQueriesUseCase
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.objects.Post

import io.reactivex.Single

class VideoFeedRepository(
    roomDataStore: RoomDBDataStore,
    fireBaseDataStore: FireBaseDataStore,
    feedType: Int,
    videoFeedQueriesUseCase: VideoFeedQueriesUseCase
) : BaseFeedRepository(roomDataStore, fireBaseDataStore, feedType, videoFeedQueriesUseCase),
    IVideoFeedRepository {

    override fun getAllPostRoomEntities(feedType: Int): Single<List<PostRoomEntity>> {
        return roomDataStore.getAllPosts(feedType)
    }

    override fun getFirstPostRoomEntitiesWithLimit(
        limit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> {
        return roomDataStore.getFirstPostsByLimit(limit, feedType)
    }

    override fun getFirstPostRoomEntitiesBySameLocalKey(
        firstPageLimit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> {
        return roomDataStore.getFirstPostsBySameLocalKey(firstPageLimit, feedType)
    }

    override fun getNextPostRoomEntitiesByLocalKey(
        maxTimestamp: Long,
        pageLimit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> {
        return roomDataStore.getNextPostsByLocalKey(maxTimestamp, pageLimit, feedType)
    }

    /**
     * Routes the base hook to the video-only listener.
     */
    override fun addPostsUpdateListener() {
        addVideoPostsUpdateListener()
    }

    // Keeps only posts that carry at least one video; others are removed from the feed
    private fun addVideoPostsUpdateListener() {
        addRemotePostsUpdatesListener { post, localKey, postKey ->
            if (post == null) {
                removePostByKeyAndPublish(postKey)
                return@addRemotePostsUpdatesListener
            }
            // Example: media with one image and one video updates the post under localKey, while
            // media with only images removes it.
            if (postContainsAtLeastOneVideo(post)) {
                updateRemotePost(post, localKey)
            } else {
                removePostByKeyAndPublish(postKey)
            }
        }
    }

    override fun onFirstPostsError(throwable: Throwable) {
        logE("onFirstPostsError error = ${throwable.message}")
    }

    private fun postContainsAtLeastOneVideo(post: Post): Boolean {
        // Null and empty media both count as having no video.
        if (post.media.isNullOrEmpty()) {
            return false
        }

        val media = post.media
        // The match is exact and case-sensitive, so "Video" would not count.
        return media.any { it.type == "video" }
    }

    /**
     * Returns false for every key, so no remote update or removal is skipped.
     */
    override fun ignoreRemotePostUpdate(key: String): Boolean {
        return false
    }

    override fun ignoreRemotePostRemove(key: String): Boolean {
        return false
    }

    override fun onFirstPostsResponse(remotePosts: List<Post>) {
    }

}
