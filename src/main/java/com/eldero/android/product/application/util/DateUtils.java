/*
 * Formats millisecond timestamps for display: friendlyTime gives a relative Chinese label for
 * recent times and a date otherwise, while formatDate and formatDateTime give fixed patterns.
 */
package com.eldero.android.product.application.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * time工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 获取友好时间
     */
    public static String friendlyTime(long time) {
        //获取time距离当前的毫秒数
        long ct = (System.currentTimeMillis() - time);

        // A time in the future falls back to the full %tc date-time text.
        if (ct < 0) {
            return String.format("%tc", time);
        } else if (ct < 3600000) {//大于0秒钟小于1小时,显示分钟
            // Integer division rounds down, so 150000 ms ago shows as 2 minutes and anything under
            // a minute as 0.
            return String.format(Locale.getDefault(), "%d分钟前", ct / 60000);
        } else if (ct < 86400000) {//大于1小时小于24小时，显示小时
            return String.format(Locale.getDefault(), "%d小时前", ct / 3600000);
        } else {//大于24小时：显示日期
            long today = startOfToday();
            // From 24 hours on, only the date is shown, in yyyy-MM-dd form.
            return String.format("%tF", time);
        }
    }

    /**
     * 获取今天凌晨时间的毫秒值
     */
    private static long startOfToday() {
        // Zeroes the hour, minute, second and millisecond of the current time in the default time
        // zone, giving midnight at the start of today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * @param time 毫秒 格式化为 2017-01-01
     */
    public static String formatDate(long time) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * @param time 毫秒 格式化为 20170101235959
     */
    public static String formatDateTime(long time) {
        // Fourteen digits with no separators, in the default time zone, e.g. 20170101235959.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(time);
    }
}
