/*
 * Defines the sealed hierarchy of results that feed repositories emit: main-feed items are grouped
 * under MainFeedRepositoryResult, and post lists under PostsResult. Each result pairs an ACTION,
 * which tells the consumer what to do, with nullable data, so a when over the sealed type can
 * cover every case.
 */
package com.solledex.wallahamal.data.repositories.feed.repository_result

import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost

sealed class FeedRepositoryResult {
    sealed class MainFeedRepositoryResult : FeedRepositoryResult() {
        data class PinnedPostResult(val action: ACTION, val data: Post?) :
            MainFeedRepositoryResult() {
            enum class ACTION {
                SET,
                REMOVE,
                COMMENTS
            }
        }

        data class HashTagsResult(val data: List<HashTag>?) : MainFeedRepositoryResult()
        data class StickyPostResult(val action: ACTION, val data: StickyPost?) : MainFeedRepositoryResult() {
            enum class ACTION {
                SET,
                REMOVE
            }
        }
    }

    data class PostsResult(val action: ACTION, val data: List<Post>?) : FeedRepositoryResult() {
        enum class ACTION {
            /**
             * Besides data actions, the LOADING_* values report paging progress for the first and
             * next pages.
             */
            OFFLINE_TEMP_PAGE, FIRST_PAGE, NEW, NEXT_PAGE, UPDATE, UPDATE_COMMENTS, REMOVE, ERROR,
            LOADING_FIRST_ITEMS_START,LOADING_FIRST_ITEMS_FINISH, LOADING_NEXT_ITEMS_START,LOADING_NEXT_ITEMS_FINISH,LOADING_NEXT_ITEMS_ERROR
        }
    }
}
