/*
 * Plain JUnit tests, with no Robolectric, for the Kotlin companion's time helpers, reached from
 * Java through DateAndTimeUtil.Companion.
 */
package com.solledex.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateAndTimeUtilTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void relativeSpanNamesTheLargestUnitAndTheDirection() {
        DateAndTimeUtil.Companion util = DateAndTimeUtil.Companion;
        // Three hours and a minute back names whole hours, 3.
        assertEquals("3 hours ago", util.getRelativeTimeSpan("en", System.currentTimeMillis() - 3 * HOUR - 60_000));
        // Fifty hours ahead is more than two days and less than three, so the largest whole unit
        // is 2 days.
        assertEquals("in 2 days", util.getRelativeTimeSpan("en", System.currentTimeMillis() + 50 * HOUR));
        assertEquals("1 week ago", util.getEnglishRelativeTimeSpan(System.currentTimeMillis() - 8 * 24 * HOUR));
    }

    @Test
    public void timeStringsConvertBothWays() {
        DateAndTimeUtil.Companion util = DateAndTimeUtil.Companion;
        // "2:30" is read as minutes and seconds: 2 × 60 + 30 = 150. A non-numeric part gives 0
        // instead of throwing.
        assertEquals(150, util.convertTimeToSeconds("2:30"));
        assertEquals(0, util.convertTimeToSeconds("x:30"));
        // 90061000 ms is 1 day plus 1 h 1 min 1 s, and the day is left out of the hours shown.
        assertEquals("01:01:01", util.getDuration(90061000L));
    }
}
