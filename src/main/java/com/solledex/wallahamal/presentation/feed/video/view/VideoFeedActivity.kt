/*
 * Hosts the video feed screen. On first creation it reads the scheme flag, post id and media index
 * from the launching intent into fields, then passes them to a VideoFeedFragment that it adds to
 * the fragment container. Back presses and page views are reported to the analytics tag manager.
 */
package com.solledex.wallahamal.presentation.feed.video.view

import android.os.Bundle

import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.analytics.entities.events.ScreenViewEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.analyticsTagManagerCore
import com.solledex.wallahamal.presentation.base.old.BaseActivity

class VideoFeedActivity : BaseActivity() {
    companion object{
        /**
         * This is the intent extra key read in getExtras. When the extra is absent, cameFromScheme
         * keeps its default of false.
         */
        const val EXTRA_CAME_FROM_SCHEME = "cameFromScheme"
    }
    //data
    private var selectedPostId = ""
    private var selectedMediaIndex = 0
    private var cameFromScheme = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_feed)
        // This is skipped on recreation, because the fragment manager restores the fragment it
        // already holds, and adding another would stack a second feed on top.
        if (savedInstanceState == null) init()
    }

    override fun onBackPressed() {
        // The event is sent after the default back handling, under the top_bar label for the
        // video_feed screen.
        super.onBackPressed()
        analyticsTagManagerCore.sendEvent(
            GeneralEvent(
                "GA_events",
                "click",
                "top_bar",
                "video_feed"
            )
        )
    }

    //region general

    private fun init() {
        getExtras()
        loadVideoFeed()
    }

    private fun getExtras() {
        if (intent == null) return

        cameFromScheme = intent.getBooleanExtra(EXTRA_CAME_FROM_SCHEME, cameFromScheme)
        // A missing post id becomes an empty string rather than null.
        selectedPostId = intent.getStringExtra("extra_post_id").orEmpty()
        // If the index extra is absent, the current field value of 0 is kept.
        selectedMediaIndex = intent.getIntExtra("extra_video_index_in_post", selectedMediaIndex)
    }

    private fun loadVideoFeed() {
        val videoFeedFragment = VideoFeedFragment.newInstanceAsActivity(cameFromScheme, selectedPostId, selectedMediaIndex)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, videoFeedFragment)
            .commit()
    }

    //endregion

    //region analytics
    override fun sendPageViewAnalytics() {
        analyticsTagManagerCore.sendScreenView(ScreenViewEvent("video_feed"))
    }

    //endregion
}
