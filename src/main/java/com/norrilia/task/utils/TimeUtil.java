/*
 * Formats epoch milliseconds with the given pattern, in the Chinese locale and the device's time
 * zone.
 */
package com.norrilia.task.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String longToString(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }
}
