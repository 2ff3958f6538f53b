/*
 * Keeps an ExoPlayer concatenated media source and a parallel list of playlist items in step, with
 * each edit method changing the source and the item at matching indices. updatePlaylist diffs the
 * current items against a new list with DiffUtil and replays the resulting change, move, insert
 * and remove events through those same edit methods, then notifies the listener. Media sources are
 * built per item URL as progressive sources over a default data source factory. The lookup helpers
 * translate between feed index, playlist index and item, which here share one numbering. Edits
 * lock on the manager, so the nested calls made while a diff is dispatched run under the same
 * lock.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItem
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItemsDiffCallback
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistManagerEventListener

/**
 * This class manages to the player playlist
 */
class PlaylistManager(private val context: Context) {

    //region DETERMINE VARIABLES
    val playlist = ConcatenatingMediaSource(true)
    /**
     * Mirrors the sources in playlist one to one: the item at index i supplies the URL of the
     * source at index i, which is why the lookup helpers can treat feed and playlist positions as
     * the same number.
     */
    var playlistItems = mutableListOf<PlaylistItem>()
    /**
     * Counts media sources, not playlistItems; getIndexInFeedByPlaylistIndex bounds-checks against
     * this value.
     */
    val size: Int get() = playlist.size
    val isEmpty: Boolean get() = size == 0
    //endregion

    //region PLAYLIST ACTIONS
    @Synchronized
    fun add(
        index: Int,
        items: List<PlaylistItem>
    ) {
        logD(this, "updatePlaylist -> add")

        // One data source factory is shared by every source in this batch; an empty items list
        // yields no sources.
        val updatedMediaSources = createMediaSources(items)
        playlist.addMediaSources(index, updatedMediaSources)
        // Inserted at the same index so the items stay aligned with their sources; e.g. adding two
        // items at index 1 to a list of three shifts the old entries 1 and 2 to 3 and 4 in both.
        playlistItems.addAll(index, items)
    }

    /**
     * The lock is reentrant, so updatePlaylist can call this from its diff callbacks while already
     * holding it.
     */
    @Synchronized
    fun update(
        index: Int,
        items: List<PlaylistItem>
    ) {
        logD(this, "updatePlaylist -> update")

        // DEVELOPER NOTE:
        // since the playlist size hasn't changed we should perform replacing of the mediaSources
        // items starts at playlist position index
        for (i in items.indices) {
            // Removing and then re-adding at the same position keeps the size and every other
            // position unchanged, so only this entry's source is rebuilt from the new URL.
            playlist.removeMediaSource(index + i)
            // Each replaced entry gets its own freshly built data source factory.
            playlist.addMediaSource(index + i, createMediaSource(items[i].url, getDataSourceFactory()))
            playlistItems[index + i] = items[i]
        }
    }

    @Synchronized
    fun move(fromPosition: Int, toPosition: Int) {
        logD(this, "updatePlaylist -> move")

        // The source moves first; the item list below follows only when fromPosition lies within
        // it.
        playlist.moveMediaSource(fromPosition, toPosition)

        getPlaylistItemByIndexInFeed(fromPosition)?.let {
            // Removing before inserting makes toPosition count against the shortened list; e.g.
            // moving 0 to 2 in [A, B, C] gives [B, C, A].
            playlistItems.removeAt(fromPosition)
            playlistItems.add(toPosition, it)
        }

    }

    @Synchronized
    fun remove(items: List<PlaylistItem>) {
        logD(this, "updatePlaylist -> remove")

        // Matching is by item equality, and each given item removes one entry only, so other
        // entries sharing its url stay.
        for (item in items) {
            val url = item.url

            // DEVELOPER NOTE:
            // Iterate backwards and stop at the first entry equal to this item
            for (i in playlistItems.size - 1 downTo 0) {
                if (playlistItems[i] == item) {
                    // The source and the item are removed at the same index, so both lists stay
                    // aligned; the break leaves any earlier equal entries in place.
                    playlist.removeMediaSource(i)
                    playlistItems.removeAt(i)
                    break
                }
            }
        }
    }

    @Synchronized
    fun clear() {
        logD(this, "updatePlaylist -> clear")

        // Both are cleared so playlist and playlistItems agree at a size of zero.
        playlist.clear()
        playlistItems.clear()
    }

    /**
     * Brings both lists to newPlaylistItems by diffing rather than rebuilding, so unchanged
     * entries keep their existing sources; the new list is only read, with events copying items
     * out of it.
     */
    @Synchronized
    fun updatePlaylist(
        newPlaylistItems: MutableList<PlaylistItem>,
        callback: PlaylistManagerEventListener
    ) {
        logD(this, "---------------------- updatePlaylist ----------------------")
        logD(this, "updatePlaylist -> oldPlaylistItems: ${playlistItems.size} -> " +
                "oldPlaylist: ${playlist.size}")

        // An empty new list skips the diff and empties both lists, but the callback is still told
        // the update finished.
        if(newPlaylistItems.isEmpty()){
            logD(this, "updatePlaylist -> New playlist is empty. Clearing the playlist")
            clear()
            onPlaylistUpdateFinished(callback)
            return
        }

        // Items match only when equal, so an entry whose id or url differs is treated as one
        // removal plus one insertion.
        val diffResult = DiffUtil.calculateDiff(
            PlaylistItemsDiffCallback(
                playlistItems, newPlaylistItems
            )
        )

        // New-list index of each current entry while dispatching, and the new-list indices still to
        // be inserted in ascending order (inserts arrive from the highest index down).
        val newIndices = MutableList(playlistItems.size) { diffResult.convertOldPositionToNew(it) }
        // For example, old [A, B] and new [A, C, B, D] give newIndices [0, 2] and pendingInserts
        // [1, 3].
        val pendingInserts = newPlaylistItems.indices
            .filter { diffResult.convertNewPositionToOld(it) == DiffUtil.DiffResult.NO_POSITION }
            .toMutableList()

        // Dispatch batch updates directly to player
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                logD(this, "updatePlaylist -> onChanged -> position: $position -> count: $count -> payload: $payload")
                // Each changed entry takes the new item at its tracked new-list index.
                for (i in 0 until count) {
                    // The position refers to the partly updated list, so newIndices translates it
                    // to the new list before the item is read.
                    val newIndex = newIndices[position + i]
                    update(position + i, newPlaylistItems.subList(newIndex, newIndex + 1))
                }
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                logD(this, "updatePlaylist -> onMoved -> fromPosition: $fromPosition -> toPosition: $toPosition")
                // The tracked index moves with its entry so later events still find the right
                // new-list position.
                newIndices.add(toPosition, newIndices.removeAt(fromPosition))
                move(fromPosition, toPosition)
            }

            override fun onInserted(position: Int, count: Int) {
                logD(this, "updatePlaylist -> onInserted -> position: $position -> count: $count")
                // With pendingInserts [1, 3], onInserted(2, 1) takes [3], making newIndices [0, 2,
                // 3]; a following onInserted(1, 1) takes [1], giving [0, 1, 2, 3].
                val inserted = pendingInserts.subList(pendingInserts.size - count, pendingInserts.size)
                newIndices.addAll(position, inserted)
                add(position, inserted.map { newPlaylistItems[it] })
                // inserted is a view of pendingInserts, so clearing it drops the consumed indices
                // from its tail.
                inserted.clear()
            }

            override fun onRemoved(position: Int, count: Int) {
                logD(this, "updatePlaylist -> onRemoved -> position: $position -> count: $count")
                // Copied first because subList is a view of playlistItems, which remove() edits
                // while walking this copy.
                var list = mutableListOf<PlaylistItem>().apply {
                    addAll(playlistItems.subList(position, count + position))
                }
                // Removed entries have no new-list index, so their tracked indices go too, keeping
                // newIndices as long as playlistItems.
                newIndices.subList(position, count + position).clear()
                remove(list)
            }
        })

        // dispatchUpdatesTo runs every callback before returning, so the listener hears of
        // completion only after all dispatched edits are applied.
        onPlaylistUpdateFinished(callback)
    }



    //endregion

    //region UTIL FUNCTIONS

    private fun onPlaylistUpdateFinished(callback: PlaylistManagerEventListener){
        logD(this, "updatePlaylist Finished -> newPlaylistItems: ${playlistItems.size} -> newPlaylist: ${playlist.size}")
        callback.onUpdateFinished()
    }

    /**
     * Returns the index of the first equal item, or -1 when it is absent.
     */
    fun getPlaylistIndexByPlaylistItem(item: PlaylistItem): Int {
        if (playlistItems.isEmpty() || !playlistItems.contains(item)) {
            return -1
        }

        return playlistItems.indexOf(item)
    }

    /**
     * Returns null for an empty list or for an index at or beyond the end.
     */
    fun getPlaylistItemByPlaylistIndex(index: Int): PlaylistItem? {
        if (playlistItems.isNullOrEmpty() || index >= playlistItems.size) {
            return null
        }

        return playlistItems[index]
    }

    /**
     * Returns indexInFeed itself when the list has an entry there, else -1; e.g. with three
     * entries, 2 gives 2 and 5 gives -1.
     */
    fun getPlaylistIndexByIndexInFeed(indexInFeed: Int): Int {
        if (playlistItems.isNullOrEmpty()) return -1

        playlistItems.forEachIndexed { index, playlistItem ->
            if (index == indexInFeed) {
                return index
            }
        }

        return -1
    }

    /**
     * Returns playlistIndex unchanged when it lies in 0 until size, else -1.
     */
    fun getIndexInFeedByPlaylistIndex(playlistIndex: Int): Int {
        if (playlistItems.isNullOrEmpty() || playlistIndex >= size || playlistIndex < 0) {
            return -1
        }

        return playlistIndex
    }

    /**
     * Returns the item at indexInFeed, or null when no entry has that index.
     */
    fun getPlaylistItemByIndexInFeed(indexInFeed: Int): PlaylistItem? {
        if (playlistItems.isNullOrEmpty()) return null

        playlistItems.forEachIndexed { index, playlistItem ->
            if (index == indexInFeed) {
                return playlistItem
            }
        }

        return null
    }

    /**
     * Builds one source per item in the same order, so the result can be inserted at the index the
     * items take.
     */
    private fun createMediaSources(items: List<PlaylistItem>): MutableList<MediaSource> {
        logD(this, "createMediaSources")

        val value = mutableListOf<MediaSource>()
        val itemsSize = items.size

        if (itemsSize == 0) return value

        val dataSourceFactory = getDataSourceFactory()
        for (item in items) {
            value.add(createMediaSource(item.url, dataSourceFactory))
        }

        return value
    }


    private fun createMediaSource(
        mediaUrl: String,
        dataSourceFactory: DefaultDataSourceFactory
    ): MediaSource {
        logD(this, "createMediaSource")
        return buildMediaSource(mediaUrl, dataSourceFactory)
    }

    /**
     * The source is tagged with its URL, which can be read back from the player's timeline window
     * for that entry.
     */
    private fun buildMediaSource(
        mediaUrl: String,
        dataSourceFactory: DefaultDataSourceFactory
    ): MediaSource {
        logD(this, "buildMediaSource")

        val uri = Uri.parse(mediaUrl)

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .setTag(mediaUrl)
            .createMediaSource(uri)
        return mediaSource
    }

    /**
     * Creates a new factory with its own bandwidth meter on each call; the user agent is built
     * from the app name resource.
     */
    private fun getDataSourceFactory(): DefaultDataSourceFactory {
        // The DataSource.Factory is used to produce DataSource instances that will be used to
        // read the data being played.
        return DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.resources.getString(R.string.app_name)),
            DefaultBandwidthMeter()
        )
    }
    //endregion
}
