package com.solledex.core.utils

import android.net.Uri

class UrlUtil {

    companion object {

        /**
         * Query parameters of a url or scheme as a map, e.g. "post?postId=1&utm_source=app" gives
         * {postId=1, utm_source=app}. Without '?' the whole string is read as the query. Values
         * are url-decoded; a key without '=' maps to null, and a repeated key keeps its last value.
         */
        fun splitUrlParams(url: String): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            val query = url.substringAfter('?')
            query.split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val separator = pair.indexOf('=')
                if (separator < 0) {
                    params[Uri.decode(pair)] = null
                } else {
                    params[Uri.decode(pair.substring(0, separator))] = Uri.decode(pair.substring(separator + 1))
                }
            }
            return params
        }
    }
}
