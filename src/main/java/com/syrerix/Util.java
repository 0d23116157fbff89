package com.syrerix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the calendar as "yyyy-MM-dd" strings.
 */
public class Util {

    public static Locale getLocale() {
        return Locale.US;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", getLocale()).format(new Date());
    }

    /**
     * Midnight of the date in the default time zone; an unreadable date gives now.
     */
    public static long dateToLong(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", getLocale()).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
