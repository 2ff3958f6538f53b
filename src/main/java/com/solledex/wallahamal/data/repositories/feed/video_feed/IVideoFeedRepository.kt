/*
 * Declares an empty marker type implemented by the video feed repository.
 */
package com.solledex.wallahamal.data.repositories.feed.video_feed

interface IVideoFeedRepository
