/*
 * Two feed kinds, MAIN and VIDEO, carrying no extra data.
 */
package com.solledex.wallahamal.data.entities

enum class FeedTypes {
    MAIN,
    VIDEO
}
