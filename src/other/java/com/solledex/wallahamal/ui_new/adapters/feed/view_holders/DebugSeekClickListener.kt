/*
 * Moves the holder's player to two seconds before the end of its video when clicked; it does
 * nothing while no player is attached.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.view.View

internal class DebugSeekClickListener(private val holder: VideoPostViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        //seek to time in video
        //debug
        var time = (holder.player?.videoDuration ?: 0L) - 2000L

        holder.player?.setVideoPosition(time)
    }
}
