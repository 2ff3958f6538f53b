/*
 * Small stateless file helpers that build a File inside a folder created on demand, overwrite a
 * file with a string, and form an android.resource Uri for a resource id.
 */
package com.solledex.core.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileWriter

/**
 * Files handy utility class.
 */
class FilesUtil {

    companion object {

        fun createFile(pathToRoot: String, pathToSectionFolder: String, fileName: String, fileExtension: String): File {
            // Root and section are joined without a separator, so the caller must supply the
            // slash.
            val directory = File(pathToRoot + pathToSectionFolder)

            if (!directory.exists()) {
                directory.mkdirs()
            }

            // Only the directory is created; the returned File does not yet exist on disk.
            return File(directory, fileName + fileExtension)
        }

        fun writeToFile(fileBody: String, fileFullPath: String): Boolean {
            return try {
                // FileWriter replaces existing content, and use closes it; any exception returns
                // false.
                val fileWriter = FileWriter(fileFullPath)
                fileWriter.use { it.write(fileBody) }
                true
            } catch (ignored: Exception) {
                false
            }


        }

        fun getResourceAsUri(context: Context, resourceId: Int): Uri {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.packageName + "/" + resourceId)
        }


    }
}
