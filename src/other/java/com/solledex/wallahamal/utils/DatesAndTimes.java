package com.solledex.wallahamal.utils;

import android.text.format.DateUtils;

import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatesAndTimes {

    /**
     * Subtracts the configured feed window from the settings, not a fixed 24 hours. A setting of
     * 24 gives 24 * 60 * 60 * 1000 = 86,400,000 ms before now.
     */
    public static long getMilliSecsOf24hAgo() {
        return System.currentTimeMillis() - (ModuleExtentionsKt.getPrefManager().getSettings().getFeedLastHoursResult() * 60 * 60 * 1000);
    }

    public static long getMilliSecsOfWeekAgo() {
        // The long cast keeps the product in long arithmetic: 7 days = 604,800,000 ms.
        return System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000);
    }


    /*Cook comment time:
        - If in today: display with hour:minutes
        - If is older than today: display day.month.year, hour:minutes
        - add to all times the Hebrew relative time span
     */
    public static String getCommentTime(long createTime) {
        SimpleDateFormat simpleDateFormat;
        // isToday compares against the device's current date and time zone, so the same timestamp
        // can switch format after midnight.
        if (android.text.format.DateUtils.isToday(createTime)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm");

        } else {
            simpleDateFormat = new SimpleDateFormat("dd.MM.yy, HH:mm");
        }

        return simpleDateFormat.format(new Date(createTime)) + " - " + DateAndTimeUtil.Companion.getHebrewRelativeTimeSpan(createTime);
    }
}
