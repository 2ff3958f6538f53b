/*
 * Bus event pairing an ADD, REMOVE or CLEAR action with a list of URLs.
 */
package com.solledex.wallahamal.listeners.bus

class VideoFeedPlaylistEvent(val action: Action,val urls: List<String> ) {

    enum class Action{
        ADD,
        REMOVE,
        CLEAR
    }
}
