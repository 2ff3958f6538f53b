/*
 * Builds a video-only feed on top of BaseFeedRepository. Local paging overrides pass their
 * arguments unchanged to the Room data store. The remote update listener keeps a post only if at
 * least one of its media items has type video, and removes it by key otherwise. Neither ignore
 * hook skips any key, and a first-page error is only logged.
 */
package com.solledex.wallahamal.data_module.repositories.feed.video_feed

import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data_module.data_store.use_cases.VideoFeedQueriesUseCase
import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import com.solledex.wallahamal.data_module.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.objects.Post

import io.reactivex.Single

/**
 * roomDataStore is kept as a private property for the local queries below, while the other
 * arguments go only to the base class.
 */
class VideoFeedRepository constructor(private val roomDataStore: RoomDBDataStore,
                                      fireBaseDataStore: FireBaseDataStore,
                                      feedType: Int,
                                      videoFeedQueriesUseCase: VideoFeedQueriesUseCase
) : BaseFeedRepository(roomDataStore,
    fireBaseDataStore,
    feedType ,
    videoFeedQueriesUseCase) , IVideoFeedRepository {

    override fun getAllPostRoomEntities(feedType: Int): Single<List<PostRoomEntity>>? {
       return roomDataStore.getAllPosts(feedType)
    }

    override fun getFirstPostRoomEntitiesBySameLocalKey(firstPageLimit: Int,
                                                        feedType: Int): Single<List<PostRoomEntity>>? {
        return roomDataStore.getFirstPostsBySameLocalKey(firstPageLimit , feedType)
    }

    override fun getFirstPostRoomEntitiesWithLimit(limit: Int,
                                                   feedType: Int): Single<List<PostRoomEntity>>? {
        return roomDataStore.getFirstPostsByLimit(limit , feedType)
    }

    override fun getNextPostRoomEntitiesByLocalKey(maxTimestamp: Long,
                                                   pageLimit: Int,
                                                   feedType: Int): Single<List<PostRoomEntity>>? {
        return roomDataStore.getNextPostsByLocalKey(maxTimestamp , pageLimit, feedType)
    }

    /**
     * Routes the base hook to the video filter, so remote changes handled here pass through the
     * video check.
     */
    override fun addPostsUpdateListener() {
        addVideoPostsUpdateListener()
    }

    private fun addVideoPostsUpdateListener(){
        addRemotePostsUpdatesListener { post, isNewPost, postKey ->
            if(post != null) {
                if (postContainsAtLeastOneVideo(post)){
                    updateRemotePost(post, isNewPost)
                } else{
                    // A post with no video media is removed from the feed by key rather than
                    // updated.
                    removePostByKeyAndPublish(postKey)
                }
            } else{
                // A null post is treated as a deletion of that key.
                removePostByKeyAndPublish(postKey)
            }
        }
    }



    override fun onFirstPostsResponse(remotePosts: List<Post>) {
    }

    /**
     * Returning false means this repository skips no remote update key.
     */
    override fun ignoreRemotePostUpdate(key: String): Boolean {
        return false
    }

    override fun ignoreRemotePostRemove(key: String): Boolean {
        return false
    }

    override fun onFirstPostsError(throwable: Throwable) {
        logE(this, "onFirstPostsError error = ${throwable.message}")
    }

    //utils methods
    private fun postContainsAtLeastOneVideo(post: Post) : Boolean{
        // Scans the media in order and returns on the first item whose type equals video. For
        // types [image, video] it returns true at the second item. Null or empty media fall
        // through to false.
        post.media?.let {
            if(it.isNotEmpty()) {
                it.forEach { media ->
                    if (media.type == "video") {
                        return true
                    }
                }
            }
        }
        return false
    }
}
