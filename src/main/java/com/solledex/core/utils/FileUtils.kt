package com.solledex.core.utils

import android.content.Context
import android.net.Uri

/**
 * Static entry for Java callers; the work is done by FilesUtil.
 */
class FileUtils {

    companion object {

        @JvmStatic
        fun getResourceAsUri(context: Context, resourceId: Int): Uri {
            return FilesUtil.getResourceAsUri(context, resourceId)
        }
    }
}
