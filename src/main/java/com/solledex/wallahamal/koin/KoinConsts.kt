/*
 * Names used as Koin qualifiers for the feed view model registrations.
 */
package com.solledex.wallahamal.koin

class KoinConsts {

    companion object {
        //View models:
        const val MAIN_FEED_VIEW_MODEL = "main_feed_vm"
        const val VIDEO_FEED_VIEW_MODEL = "video_feed_vm"
    }
}
