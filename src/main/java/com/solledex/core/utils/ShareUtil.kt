package com.solledex.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

class ShareUtil {

    /**
     * Where a link is shared: the system share menu, or straight to WhatsApp or Facebook.
     */
    enum class ShareType(val packageName: String?) {
        HAMAL_GENERAL(null),
        HAMAL_WHATSAPP("com.whatsapp"),
        HAMAL_FACEBOOK("com.facebook.katana")
    }

    companion object {

        /**
         * Shares the link through the app of the share type; when that app is not installed, or
         * for HAMAL_GENERAL, the system share menu opens instead.
         */
        fun share(context: Context, shareType: ShareType, link: String, subject: String?) {
            val appIntent = shareType.packageName?.let { packageName ->
                createSendIntent(link, subject).setPackage(packageName)
                        .takeIf { it.resolveActivity(context.packageManager) != null }
            }
            val intent = appIntent ?: createShareIntent(link, subject)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The system share menu for a text link.
         */
        fun createShareIntent(link: String, subject: String?): Intent {
            return Intent.createChooser(createSendIntent(link, subject), null)
        }

        private fun createSendIntent(link: String, subject: String?): Intent {
            return Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, link)
                subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            }
        }
    }
}
