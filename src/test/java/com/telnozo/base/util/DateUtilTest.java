package com.telnozo.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtilTest {
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void todayRunsFromMidnightToMidnightInSummerTime() {
        // Sydney keeps summer time from October to April, Berlin from March to October: one of
        // them has kept it since yesterday on any date.
        Date now = new Date();
        Date yesterday = new Date(now.getTime() - 24 * 60 * 60 * 1000L);
        TimeZone zone = TimeZone.getTimeZone("Australia/Sydney");
        if (!zone.inDaylightTime(now) || !zone.inDaylightTime(yesterday)) {
            zone = TimeZone.getTimeZone("Europe/Berlin");
        }
        TimeZone.setDefault(zone);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss.SSS");

        assertEquals("00:00:00.000", time.format(new Date(DateUtil.getTodayStart())));
        assertEquals("23:59:59.999", time.format(new Date(DateUtil.getTodayEnd())));
    }
}
