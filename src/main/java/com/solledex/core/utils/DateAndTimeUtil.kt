/*
 * Formats and parses dates, times and durations, and builds phrases that state how far a timestamp
 * lies before or after now. Every member sits in a companion object and keeps no state between
 * calls. Each formatting call builds a new SimpleDateFormat from a Format pattern, mostly with the
 * default locale and time zone. Requests for relative time go through getRelativeTimeSpan, which
 * picks one of three builders from a Language or its code string and falls back to the Hebrew
 * builder. Helpers at the end turn a number of hours or weeks into a past epoch timestamp.
 */
package com.solledex.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Date and time handy utility class.
 */
class DateAndTimeUtil {

    /**
     * Holds every helper, so callers write DateAndTimeUtil.method() without creating an instance.
     */
    companion object {

        /**
         * Defines dates and times formats we used within the app
         */
        enum class Format constructor(val formatString: String) {
            /**
             * Each pattern string goes to SimpleDateFormat unchanged; the EU and US pairs differ
             * in field order and in 24 versus 12 hour clocks, where "a" adds the AM/PM marker.
             */
            FORMAT_DEFAULT_EU("dd.MM.yy HH:mm"),
            FORMAT_DEFAULT_US("M.dd.yyyy h:mm a"),
            /**
             * The underscore between date and time is literal, so parsing with this pattern only
             * succeeds on strings that use the same separator.
             */
            FORMAT_AMERICAN_SERVER("yyyy-MM-dd_HH:mm"),

            FORMAT_DATE_EU("dd.MM.yy"),
            FORMAT_DATE_US("M.dd.yy"),
            /**
             * Four or more M letters make SimpleDateFormat print the full month name rather than a
             * number or an abbreviation.
             */
            FORMAT_MONTH_YEAR("yyyy MMMMMMM"),
            /**
             * SimpleDateFormat treats only ASCII letters as pattern letters, so the non-ASCII
             * letter directly before MMMM is printed as literal text.
             */
            FORMAT_DAY_MONTH_YEAR_HEB("EEEE, d בMMMM, yyyy"),
            FORMAT_DAY_MONTH_YEAR_ENG("EEEE, MMMM d, yyyy"),
            FORMAT_TIME_24_H_M("HH:mm"),
            FORMAT_TIME_24_H_M_S("HH:mm:ss"),
            FORMAT_TIME_12_H_M("h:mm a"),
            FORMAT_TIME_12_H_M_S("h:mm:ss a"),
            /**
             * Holds minutes and seconds only, so any hours in a formatted timestamp are dropped.
             */
            FORMAT_TIME_M_S("mm:ss")
        }

        /**
         * Defines supported languages we used within the app
         */
        enum class Language constructor(val languageString: String) {
            /**
             * Codes are matched by exact string equality, so only these lowercase values select a
             * language.
             */
            LANGUAGE_HEBREW("he"),
            LANGUAGE_ENGLISH("en"),
            LANGUAGE_RUSSIAN("ru")
        }

        /**
         * Used whenever a caller passes a null Format to a method that accepts one.
         */
        private val DEFAULT_DATE_TIME_FORMAT: Format = Format.FORMAT_DEFAULT_EU
        private val DEFAULT_DATE_FORMAT: Format = Format.FORMAT_DATE_EU
        private val DEFAULT_TIME_FORMAT: Format = Format.FORMAT_TIME_24_H_M



        /** TIME & DATE STRING OPERATIONS **/

        fun getCurrentDateTimeAsString(format: Format?, locale: Locale = Locale.getDefault()): String {
            // A null format falls back to the EU date-time pattern, for example 05.03.24 14:07.
            val dateFormat = format ?: DEFAULT_DATE_TIME_FORMAT

            val date = Calendar.getInstance()
            // The locale changes only localized text such as month names and the AM/PM marker, not
            // the instant that is shown.
            val sdf = SimpleDateFormat(dateFormat.formatString, locale)
            return sdf.format(date.time)
        }

        /**
         * Epoch milliseconds do not depend on the time zone, so the result matches the system
         * clock at the moment of the call.
         */
        fun getCurrentDateTimeInMilliseconds(): Long {
            val calendar = Calendar.getInstance()
            return calendar.timeInMillis
        }

        fun getCurrentTime(): String {
            // Always uses the 24-hour hours and minutes pattern with the default locale, for
            // example 09:05.
            val sdf = SimpleDateFormat(Format.FORMAT_TIME_24_H_M.formatString, Locale.getDefault())
            return sdf.format(Date())
        }

        // Converts timestamp to the string
        fun convertTimestampToString(timestamp: Long, format: Format?): String {
            val dateFormat = format ?: DEFAULT_DATE_TIME_FORMAT

            val date = Calendar.getInstance()
            // The timestamp is read as epoch milliseconds and shown in the device's default time
            // zone.
            date.timeInMillis = timestamp
            val sdf = SimpleDateFormat(dateFormat.formatString, Locale.getDefault())
            return sdf.format(date.time)
        }

        fun convertStringToTimestamp(string: String,  format: Format): Long {
            try {
                // Parsing uses the default time zone; a null result or a ParseException both yield
                // 0, which is also the value of the epoch instant itself.
                val date = SimpleDateFormat(format.formatString, Locale.getDefault()).parse(string) ?: return 0
                return date.time
            } catch (e: ParseException) {
                // do nothing
            }

            return 0
        }

        // Covert the number of seconds to time in format 00:00 (mm:ss)
        fun convertSecondsToTime(seconds: Int): String {
            // Minutes are not capped at 59: 125 gives 02:05 and 6000 gives 100:00.
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        }

        fun convertTimeToSeconds(time: String): Int {
            // Splitting on the colon means "2:30" gives the parts 2 and 30; any parts after the
            // second are ignored.
            val timeArray: List<String> = time.split(":")
            var res = 0

            try {
                // Going through toFloat lets decimal input pass, and the decimal part is
                // truncated, so "1.9" counts as 1 minute.
                val min: Int = timeArray[0].toFloat().toInt()
                // A string with no colon has only a minutes part, so "5" gives 300 seconds.
                val sec: Int = timeArray.getOrElse(1) { "0" }.toFloat().toInt()
                // For "2:30", 60 * 2 + 30 = 150; empty or non-numeric parts throw, and the method
                // then returns 0.
                res = 60 * min + sec
            } catch (ignored: NumberFormatException) {
            }

            return res
        }

        fun convertMilliSecondsToTime(milliSeconds: Int): String {
            // Integer division truncates toward zero, so 1999 ms gives 1 second and "00:01".
            return convertSecondsToTime(milliSeconds / 1000)
        }

        fun getDuration(milliseconds: Long): String {
            // For 3,725,000 ms: 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour, which gives
            // "01:02:05".
            val seconds = (milliseconds / 1000).toInt() % 60
            val mins = (milliseconds / (1000 * 60) % 60).toInt()
            // Hours wrap at 24, so 25 hours show as 01 and whole days are lost.
            val hours = (milliseconds / (1000 * 60 * 60) % 24).toInt()

            // Each part is padded to two digits by hand, in the same way for seconds, minutes and
            // hours below.
            val finalSeconds = if (seconds < 10) {
                "0$seconds"
            } else {
                seconds.toString()
            }

            val finalMins = if (mins < 10) {
                "0$mins"
            } else {
                mins.toString()
            }

            val finalHours = if (hours < 10) {
                "0$hours"
            } else {
                hours.toString()
            }

            return "$finalHours:$finalMins:$finalSeconds"
        }

        // Relative time span
        fun getRelativeTimeSpan(languageString: String?, fromTimestamp: Long): String {
            // A null or unknown code falls through to the Hebrew builder, as
            // getLanguageByLanguageString also does.
            return when {
                languageString == Language.LANGUAGE_HEBREW.languageString -> {
                    getHebrewRelativeTimeSpan(fromTimestamp)
                }
                languageString == Language.LANGUAGE_ENGLISH.languageString -> {
                    getEnglishRelativeTimeSpan(fromTimestamp)
                }
                languageString == Language.LANGUAGE_RUSSIAN.languageString -> {
                    getRussianRelativeTimeSpan(fromTimestamp)
                }
                else -> getHebrewRelativeTimeSpan(fromTimestamp)
            }
        }

        fun getRelativeTimeSpan(language: Language?, fromTimestamp: Long): String {
            // A null Language, like LANGUAGE_HEBREW, selects the Hebrew builder.
            return when (language) {
                Language.LANGUAGE_ENGLISH -> {
                    getEnglishRelativeTimeSpan(fromTimestamp)
                }
                Language.LANGUAGE_RUSSIAN -> {
                    getRussianRelativeTimeSpan(fromTimestamp)
                }
                else -> getHebrewRelativeTimeSpan(fromTimestamp)
            }
        }

        fun getHebrewRelativeTimeSpan(fromTimestamp: Long): String {
            // The sign is taken before the absolute value, so a timestamp equal to now counts as
            // past.
            var diff = fromTimestamp - System.currentTimeMillis()
            val future = diff > 0

            diff = abs(System.currentTimeMillis() - fromTimestamp)

            // Each unit comes from the one before it, with a month as 4 weeks and a year as 48
            // weeks: 30 days give 4 weeks, 1 month and 0 years.
            var seconds = diff / 1000
            var minutes = seconds / 60
            var hours = minutes / 60
            var days = hours / 24
            var weeks = days / 7
            var months = weeks / 4
            var years = months / 12

            // Larger values keep only their remainder; a smaller unit is printed only when every
            // larger unit is zero, and it is then already below its limit.
            seconds = if (seconds >= 60) (seconds % 60) else seconds
            minutes = if (minutes >= 60) (minutes % 60) else minutes
            hours = if (hours >= 24) (hours % 24) else hours
            days = if (days >= 7) (days % 7) else days
            weeks = if (weeks >= 4) (weeks % 4) else weeks
            months = if (months >= 12) (months % 12) else months

            val sb = StringBuilder()
            // One of two fixed words, chosen by future, opens the phrase, so this builder marks
            // direction only at the start.
            sb.append(if (future) "עוד" else "לפני")
            sb.append(" ")
            // Only the largest nonzero unit is printed, so 1 hour 30 minutes renders as the hour
            // form alone.
            if (years > 0) {
                // The counts 1 and 2 each use a single fixed word; any other count is printed as a
                // number followed by the plural word.
                if (years == 1L) {
                    sb.append("שנה")
                } else if (years == 2L) {
                    sb.append("שנתיים")
                } else {
                    sb.append("$years")
                    sb.append(" ")
                    sb.append("שנים")
                }
            } else if (months > 0) {
                if (months == 1L) {
                    sb.append("חודש")
                } else if (months == 2L) {
                    sb.append("חודשיים")
                } else {
                    sb.append("$months")
                    sb.append(" ")
                    sb.append("חודשים")
                }
            } else if (weeks > 0) {
                if (weeks == 1L) {
                    sb.append("שבוע")
                } else if (weeks == 2L) {
                    sb.append("שבועיים")
                } else {
                    sb.append("$weeks")
                    sb.append(" ")
                    sb.append("שבועות")
                }
            } else if (days > 0) {
                if (days == 1L) {
                    sb.append("יום")
                } else if (days == 2L) {
                    sb.append("יומיים")
                } else {
                    sb.append("$days")
                    sb.append(" ")
                    sb.append("ימים")
                }
            } else if (hours > 0) {
                if (hours == 1L) {
                    sb.append("שעה")
                } else if (hours == 2L) {
                    sb.append("שעתיים")
                } else {
                    sb.append("$hours")
                    sb.append(" ")
                    sb.append("שעות")
                }
            } else if (minutes > 0) {
                if (minutes == 1L) {
                    sb.append("דקה")
                } else {
                    sb.append("$minutes")
                    sb.append(" ")
                    sb.append("דקות")
                }
            } else {
                // Differences under 2 seconds, including zero, use the singular second word.
                if (seconds <= 1L) {
                    sb.append("שניה")
                } else {
                    sb.append("$seconds")
                    sb.append(" ")
                    sb.append("שניות")
                }
            }

            return sb.toString()
        }

        /**
         * Same unit cascade as the Hebrew builder, but direction is marked by an "in " prefix for
         * the future or an " ago" suffix for the past.
         */
        fun getEnglishRelativeTimeSpan(fromTimestamp: Long): String {
            var diff = fromTimestamp - System.currentTimeMillis()
            val future = diff > 0

            diff = abs(System.currentTimeMillis() - fromTimestamp)

            var seconds = diff / 1000
            var minutes = seconds / 60
            var hours = minutes / 60
            var days = hours / 24
            var weeks = days / 7
            var months = weeks / 4
            var years = months / 12

            seconds = if (seconds >= 60) (seconds % 60) else seconds
            minutes = if (minutes >= 60) (minutes % 60) else minutes
            hours = if (hours >= 24) (hours % 24) else hours
            days = if (days >= 7) (days % 7) else days
            weeks = if (weeks >= 4) (weeks % 4) else weeks
            months = if (months >= 12) (months % 12) else months

            val sb = StringBuilder()
            sb.append(if (future) "in " else "")
            // For a difference of 90 minutes, the cascade gives 1 hour, and the result is "1 hour
            // ago".
            if (years > 0) {
                if (years == 1L) {
                    sb.append("1 year")
                } else if (years == 2L) {
                    sb.append("2 years")
                } else {
                    sb.append("$years")
                    sb.append(" ")
                    sb.append("years")
                }
            } else if (months > 0) {
                if (months == 1L) {
                    sb.append("1 month")
                } else if (months == 2L) {
                    sb.append("2 months")
                } else {
                    sb.append("$months")
                    sb.append(" ")
                    sb.append("months")
                }
            } else if (weeks > 0) {
                if (weeks == 1L) {
                    sb.append("1 week")
                } else if (weeks == 2L) {
                    sb.append("2 weeks")
                } else {
                    sb.append("$weeks")
                    sb.append(" ")
                    sb.append("weeks")
                }
            } else if (days > 0) {
                if (days == 1L) {
                    sb.append("1 day")
                } else if (days == 2L) {
                    sb.append("2 days")
                } else {
                    sb.append("$days")
                    sb.append(" ")
                    sb.append("days")
                }
            } else if (hours > 0) {
                if (hours == 1L) {
                    sb.append("1 hour")
                } else if (hours == 2L) {
                    sb.append("2 hours")
                } else {
                    sb.append("$hours")
                    sb.append(" ")
                    sb.append("hours")
                }
            } else if (minutes > 0) {
                if (minutes == 1L) {
                    sb.append("1 minute")
                } else {
                    sb.append("$minutes")
                    sb.append(" ")
                    sb.append("minutes")
                }
            } else {
                // Zero or one second both render as "1 second".
                if (seconds <= 1L) {
                    sb.append("1 second")
                } else {
                    sb.append("$seconds")
                    sb.append(" ")
                    sb.append("seconds")
                }
            }

            // Added only for past or current timestamps, because future ones already carry the "in
            // " prefix.
            if (!future) {
                sb.append(" ")
                sb.append("ago")
            }

            return sb.toString()
        }

        /**
         * Follows the same cascade, unit choice and wording branches as
         * getEnglishRelativeTimeSpan.
         */
        fun getRussianRelativeTimeSpan(fromTimestamp: Long): String {
            var diff = fromTimestamp - System.currentTimeMillis()
            val future = diff > 0

            diff = abs(System.currentTimeMillis() - fromTimestamp)

            var seconds = diff / 1000
            var minutes = seconds / 60
            var hours = minutes / 60
            var days = hours / 24
            var weeks = days / 7
            var months = weeks / 4
            var years = months / 12

            seconds = if (seconds >= 60) (seconds % 60) else seconds
            minutes = if (minutes >= 60) (minutes % 60) else minutes
            hours = if (hours >= 24) (hours % 24) else hours
            days = if (days >= 7) (days % 7) else days
            weeks = if (weeks >= 4) (weeks % 4) else weeks
            months = if (months >= 12) (months % 12) else months

            val sb = StringBuilder()
            sb.append(if (future) "in " else "")
            if (years > 0) {
                if (years == 1L) {
                    sb.append("1 year")
                } else if (years == 2L) {
                    sb.append("2 years")
                } else {
                    sb.append("$years")
                    sb.append(" ")
                    sb.append("years")
                }
            } else if (months > 0) {
                if (months == 1L) {
                    sb.append("1 month")
                } else if (months == 2L) {
                    sb.append("2 months")
                } else {
                    sb.append("$months")
                    sb.append(" ")
                    sb.append("months")
                }
            } else if (weeks > 0) {
                if (weeks == 1L) {
                    sb.append("1 week")
                } else if (weeks == 2L) {
                    sb.append("2 weeks")
                } else {
                    sb.append("$weeks")
                    sb.append(" ")
                    sb.append("weeks")
                }
            } else if (days > 0) {
                if (days == 1L) {
                    sb.append("1 day")
                } else if (days == 2L) {
                    sb.append("2 days")
                } else {
                    sb.append("$days")
                    sb.append(" ")
                    sb.append("days")
                }
            } else if (hours > 0) {
                if (hours == 1L) {
                    sb.append("1 hour")
                } else if (hours == 2L) {
                    sb.append("2 hours")
                } else {
                    sb.append("$hours")
                    sb.append(" ")
                    sb.append("hours")
                }
            } else if (minutes > 0) {
                if (minutes == 1L) {
                    sb.append("1 minute")
                } else {
                    sb.append("$minutes")
                    sb.append(" ")
                    sb.append("minutes")
                }
            } else {
                if (seconds <= 1L) {
                    sb.append("1 second")
                } else {
                    sb.append("$seconds")
                    sb.append(" ")
                    sb.append("seconds")
                }
            }

            if (!future) {
                sb.append(" ")
                sb.append("ago")
            }

            return sb.toString()
        }

        // Converting a language string to language type
        fun getLanguageByLanguageString(languageString: String?): Language {
            // A null or unrecognized code maps to LANGUAGE_HEBREW, which keeps the result
            // non-null.
            return when {
                languageString == Language.LANGUAGE_HEBREW.languageString -> Language.LANGUAGE_HEBREW
                languageString == Language.LANGUAGE_ENGLISH.languageString -> Language.LANGUAGE_ENGLISH
                languageString == Language.LANGUAGE_RUSSIAN.languageString -> Language.LANGUAGE_RUSSIAN
                else -> Language.LANGUAGE_HEBREW
            }
        }

        fun getHoursAgoInMilliseconds(hours: Int): Long {
            // Multiplying the Int by a Long constant makes the arithmetic Long, so 2 hours give
            // now minus 7,200,000.
            return System.currentTimeMillis() - hours * 3600000L
        }

        fun getWeeksAgoInMilliseconds(weeks: Int): Long {
            // One week becomes 168 hours, which is now minus 604,800,000 ms.
            return getHoursAgoInMilliseconds(weeks * 7 * 24)
        }
    }
}
