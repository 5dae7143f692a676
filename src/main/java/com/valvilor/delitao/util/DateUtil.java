/*
 * Formats Unix seconds as a local date-time string.
 */
package com.valvilor.delitao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Unix 时间戳（秒）转 "yyyy-MM-dd HH:mm:ss"，按本机时区。
     */
    public static String UnixToDataString(int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The 1000L literal widens the product to long; with int arithmetic, 2000000000 * 1000
        // would overflow.
        return format.format(new Date(seconds * 1000L));
    }
}
