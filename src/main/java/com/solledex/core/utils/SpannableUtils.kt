package com.solledex.core.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan

class SpannableUtils {

    companion object {

        /**
         * Makes the first occurrence of part bold; nothing changes when part is absent.
         */
        @JvmStatic
        fun setBold(spannable: Spannable, part: String) {
            val start = spannable.indexOf(part)
            if (start >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
