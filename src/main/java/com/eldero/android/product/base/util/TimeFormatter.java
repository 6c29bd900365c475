/*
 * Turns a millisecond timestamp into a short Chinese relative label: yesterday or the day before
 * by calendar date, then minutes or hours ago, and otherwise the plain yyyy-MM-dd date.
 */
package com.eldero.android.product.base.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * 获取相对时间 yyyy-MM-dd HH：mm：ss
     */
    @SuppressLint("WrongConstant")
    public static String formatRelativeTime(long createTime) {
        String time= "";
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now  = sdf.format(new Date());//获取当前时间
        // SimpleDateFormat takes the long as milliseconds; formatting and then parsing both times
        // back drops their milliseconds before the difference is taken.
        String pasttime = sdf.format(createTime);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterday = sdf.format(calendar.getTime());//昨天时间
        calendar.add(Calendar.DATE, -1);
        String dayBefore = sdf.format(calendar.getTime());//前天时间
        try {
            Date past = sdf.parse(pasttime);
            Date nows = sdf.parse(now);
            long diff=nows.getTime()-past.getTime();//时间差（毫秒值）
            // For example, 90 minutes gives 90/60 = 1, shown as "1小时前"; Math.round changes
            // nothing on a long.
            long minutes=diff/(60*1000);//时间差（分钟）
            // The date checks run before the minute checks, so 23:58 yesterday read at 00:03 gives
            // "昨天" rather than "5分钟前".
            if (pasttime.substring(0,10).equals(yesterday.substring(0,10))){
                time= "昨天";
            }else if (pasttime.substring(0,10).equals(dayBefore.substring(0,10))){
                time= "前天";
            }else if (minutes <= 0) {
                time= "1分钟前";
            } else if (minutes < 60 && minutes > 0) {
                minutes = Math.round(minutes);
                time= minutes + "分钟前";
            } else if (minutes >= 60 && minutes < 24 * 60) {
                minutes = minutes / 60;
                minutes = Math.round(minutes);
                time = minutes + "小时前";
            } else {
                // Reached for anything older than the day before yesterday, for example three days
                // back, which is shown as its yyyy-MM-dd prefix.
                time = pasttime.substring(0,10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Empty only if parsing failed.
        return time;
    }
}
