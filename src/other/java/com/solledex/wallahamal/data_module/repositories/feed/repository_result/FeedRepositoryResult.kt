/*
 * Defines the typed messages that feed repositories emit to their observers. Because the hierarchy
 * is sealed, consumers can match every case in an exhaustive when. Post-list results carry an
 * ACTION that names what happened. Main-feed results group the pinned, sticky and hashtag payloads
 * under a sealed branch of their own.
 */
package com.solledex.wallahamal.data_module.repositories.feed.repository_result

import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost

sealed class FeedRepositoryResult {

    /**
     * The list is nullable, so a result can carry only its ACTION, such as a loading marker, with
     * no posts.
     */
    data class PostsResult(val action: ACTION,
                              val data : List<Post>?) : FeedRepositoryResult(){
        enum class ACTION {
            OFFLINE_TEMP_PAGE,
            FIRST_PAGE,
            NEW,
            NEXT_PAGE,
            UPDATE,
            UPDATE_COMMENTS,
            REMOVE,
            ERROR,
            LOADING_FIRST_ITEMS_START,
            LOADING_FIRST_ITEMS_FINISH,
            LOADING_NEXT_ITEMS_START,
            LOADING_NEXT_ITEMS_FINISH,
            LOADING_NEXT_ITEMS_ERROR,
        }
    }

    sealed class MainFeedRepositoryResult : FeedRepositoryResult(){
        data class PinnedPostResult(val action: ACTION,
                                    val data : Post?) : MainFeedRepositoryResult(){
            enum class ACTION{
                SET,
                REMOVE,
                COMMENTS,
            }
        }

        data class StickyPostResult(val action: ACTION,
                                    val data : StickyPost?) : MainFeedRepositoryResult(){
            enum class ACTION{
                SET,
                REMOVE,
            }
        }

        /**
         * Unlike its siblings, this result has no ACTION and carries only a nullable hashtag list.
         */
        data class HashTagsResult(val data : List<HashTag>?) : MainFeedRepositoryResult()

    }



}
