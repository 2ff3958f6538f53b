/*
 * Hosts the video feed screen by reading the post id, media index and scheme flag from the
 * launching intent and handing them to a VideoFeedFragment placed in the fragment container. On a
 * fresh start it reads the extras and then adds the fragment. On recreation it only rereads the
 * extras, because the fragment manager restores the fragment it already holds. Back presses and
 * screen views are reported to the analytics manager.
 */
package com.solledex.wallahamal.ui_new.feed_video.view

import android.os.Bundle
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.analytics.entities.events.ScreenViewEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.koin.getAnalyticsTagManagerCore
import com.solledex.wallahamal.ui.activities.BaseActivity

class VideoFeedActivity : BaseActivity() {
    companion object {
        const val EXTRA_CAME_FROM_SCHEME = "cameFromScheme"
    }

    private var cameFromScheme = false
    private var selectedPostId = ""
    private var selectedMediaIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_feed)
        // Adding the fragment again on recreation would stack a second copy over the restored one.
        if (savedInstanceState == null) init() else getExtras()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        getAnalyticsTagManagerCore().sendEvent(
            GeneralEvent(
                "GA_events",
                "click",
                "top_bar",
                "video_feed"
            )
        )
    }

    private fun init() {
        this.getExtras()
        this.loadVideoFeed()
    }

    private fun getExtras() {
        if (intent == null) {
            return
        }

        // Each read falls back to the field's current value, so absent extras leave false, "" and
        // 0 in place; a null post id also becomes "".
        this.cameFromScheme = intent.getBooleanExtra(EXTRA_CAME_FROM_SCHEME, cameFromScheme)
        this.selectedPostId = intent.getStringExtra("extra_post_id") ?: ""
        this.selectedMediaIndex = intent.getIntExtra("extra_video_index_in_post", selectedMediaIndex)
    }

    private fun loadVideoFeed() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragmentContainer,
                VideoFeedFragment.newInstanceAsActivity(
                    this.cameFromScheme,
                    this.selectedPostId,
                    this.selectedMediaIndex
                )
            )
            .commit()
    }

    override fun sendPageViewAnalytics() {
        getAnalyticsTagManagerCore().sendScreenView(
            ScreenViewEvent(
                "video_feed"
            )
        )
    }
}
