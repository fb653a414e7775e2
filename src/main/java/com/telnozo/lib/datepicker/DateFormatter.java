package com.telnozo.lib.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns DatePicker2's timestamps into the "yyyy-MM-dd" text the profile screens store, and reads
 * the range and start dates handed to the picker back.
 */
public class DateFormatter {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Formats a millisecond timestamp as "yyyy-MM-dd", or as "yyyy-MM-dd HH:mm" when withTime is
     * set.
     */
    public static String format(long timestamp, boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.getDefault())
                .format(new Date(timestamp));
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text as a millisecond timestamp, -1 when it is
     * neither.
     */
    static long parse(String text) {
        for (String pattern : new String[]{DATE_TIME_PATTERN, DATE_PATTERN}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }
}
