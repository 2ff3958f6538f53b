/*
 * Computes look-back cutoffs in epoch milliseconds for feed queries, and formats a comment
 * timestamp as a clock string followed by a relative time span.
 */
package com.solledex.wallahamal.app.utils;

import android.text.format.DateUtils;

import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatesAndTimes {

    /**
     * The look-back is the feedLastHoursResult setting in hours, not a fixed day. For example, 24
     * hours gives 24 * 3,600,000 = 86,400,000 ms before now.
     */
    public static long getMilliSecsOf24hAgo() {
        return System.currentTimeMillis() - (ModuleExtentionsKt.getPrefManager().getSettings().getFeedLastHoursResult() * 60 * 60 * 1000);
    }

    public static long getMilliSecsOfWeekAgo() {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int.
        return System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
    }

    public static String getCommentTime(long time) {
        SimpleDateFormat df;

        // Times from today show only the hour and minute, and older times add a two-digit-year
        // date.
        if (DateUtils.isToday(time))
            df = new SimpleDateFormat("HH:mm");
        else
            df = new SimpleDateFormat("dd.MM.yy, HH:mm");

        return df.format(new Date(time)) + " - " + DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(time);
    }
}
