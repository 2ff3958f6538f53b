/*
 * Given a list of blocked writers, refreshes this feed's local posts from the last 24 hours. It
 * queries the room data store with the cutoff, the writers' uids and the feed type, flags each
 * post through BlockedWritersPostsMapper, then saves and emits the posts through
 * UpdateLocalPostsFlatMapper.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.app.utils.DatesAndTimes

import io.reactivex.SingleSource
import io.reactivex.functions.Function

class BlockedWritersObserver(val repository: BaseFeedRepository) : Function<List<Writer>, SingleSource<out List<Post>>> {
    override fun apply(it: List<Writer>): SingleSource<out List<Post>> {
        val loadPostsFrom = DatesAndTimes.getMilliSecsOf24hAgo()
        // The same uid list drives both the query and the flagging, so the two steps always agree
        // on which writers count as blocked.
        val blockedWritersUids = it.map { it.uid }.toMutableList()
        return repository.roomDataStore.getBlockedPostsOrPostContainsWriterByUid(
            loadPostsFrom, blockedWritersUids, repository.feedType)
            .map(BlockedWritersPostsMapper(blockedWritersUids))
            .flatMap(UpdateLocalPostsFlatMapper(this))
    }
}
