/*
 * A marker interface naming the video feed repository type, with no members declared.
 */
package com.solledex.wallahamal.data_module.repositories.feed.video_feed

interface IVideoFeedRepository
