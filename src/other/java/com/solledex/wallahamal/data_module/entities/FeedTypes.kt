/*
 * Two feed kinds, main and video, as a closed enum.
 */
package com.solledex.wallahamal.data_module.entities

enum class FeedTypes {
	MAIN, VIDEO
}
