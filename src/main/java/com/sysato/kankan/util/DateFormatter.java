/*
 * Formats Unix timestamps given in seconds into display strings; every method multiplies by 1000
 * before building a Date. Formatting uses the default locale and time zone, and the relative form
 * chooses between a bare time, localized yesterday or day-before text, and a month-day form.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(time * 1000));
    }

    /**
     * 生成相对时间
     *
     * @param time 单位：秒
     */
    public static String formatRelativeTime(Context context, long time) {
        Date currentDate = new Date();
        Date date = new Date(time * 1000);

        // Whole days elapsed, truncated and independent of midnight: 47 hours ago gives 1 and 23
        // hours ago gives 0.
        int dayInterval = (int) ((currentDate.getTime() - (time * 1000)) / 1000 / 3600 / 24);
        // Difference of weekday numbers (Sunday 0 to Saturday 6); e.g. now Monday (1) and the time
        // on Saturday (6) gives -5, which is wrapped to 2 below.
        int weekInterval = currentDate.getDay() - date.getDay();

        // 1.不同年份
        if (currentDate.getYear() - date.getYear() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            return sdf.format(new Date(time * 1000));
        } else {
            if (weekInterval < 0) {
                weekInterval += 7;
            }

            // 2.当天
            if (weekInterval == 0 && dayInterval == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return sdf.format(new Date(time * 1000));
            }
            // 3.昨天
            else if (weekInterval <= 1 && dayInterval <= 2) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return context.getResources().getString(R.string.date_yesterday,
                    sdf.format(new Date(time * 1000)));
            }
            // 4.前天
            else if (weekInterval <= 2 && dayInterval <= 3) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return context.getResources().getString(R.string.date_beforeyesterday,
                    sdf.format(new Date(time * 1000)));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                return sdf.format(new Date(time * 1000));
            }
        }
    }

    /**
     * 判断时间差是否小于等于一分钟
     *
     * @param time1 单位：秒
     */
    public static boolean isWithinMinute(long time1, long time2) {
        long interval = time2 - time1;
        // Only time2 minus time1 is tested, so the result is true for up to 60 seconds after time1
        // and also whenever time2 is earlier.
        if (interval <= 60) {
            return true;
        }

        return false;
    }

    /**
     * 判断时间是否在今天
     *
     * @param time 单位：秒
     */
    public static boolean isToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time * 1000));

        // 取当前时间，并将时、分归零
        Date todayDate = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(todayDate);

        // Seconds and milliseconds keep their current values, so the cut-off lies a little past
        // midnight, and any later time, future ones included, counts as today.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);

        return calendar.after(todayCalendar);
    }

    /**
     * 格式化时间或日期，若时间在今天，则只显示时间
     */
    public static String formatTimeOrDate(long time) {
        if (isToday(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return sdf.format(new Date(time * 1000));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return sdf.format(new Date(time * 1000));
        }
    }

    /**
     * 将秒数转换为天数
     *
     * @param time 单位：秒
     */
    public static String formatDurationDays(long time) {
        // Float division keeps the fraction: 129600 seconds gives 1.5, shown as 1.50 since the
        // pattern forces two decimals.
        float days = time / 86400f; // 时间跨度 转换成天的跨度
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(days);
    }
}
