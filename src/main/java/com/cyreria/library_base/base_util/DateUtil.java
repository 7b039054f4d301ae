/*
 * Converts between epoch milliseconds, Date and the string formats in the constants, in the
 * device's default time zone. It also sorts lists of response records in place by their date
 * strings and builds Chinese relative-day phrases. A new SimpleDateFormat is created in every
 * method, so no formatter is shared between calls or threads. Any date string parsed here with
 * DATE_FORMAT_TYPE must follow that pattern exactly.
 */
package com.cyreria.library_base.base_util;

import android.util.Log;

import com.cyreria.library_base.base_api.res_data.CloseByReminders;
import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.res_data.WishData;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间字符串处理的工具类
 */
public class DateUtil {

    /**
     * These are public, non-final statics: reassigning one changes parsing and formatting in every
     * method that reads it.
     */
    public static String DATE_FORMAT_TYPE="yyyy-MM-dd HH:mm:ss";
    public static String DATE_YMD_FORMAT_TYPE="yyyy/MM/dd";
    public static String DAY_FORMAT_TYPE="dd";

    /**
     * 日期转为字符串
     * @param date 日期
     * @return 字符串
     */
    private static String dateToString(Date date) {
        // The result uses the default zone and locale, with a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        return dateFormat.format(date);
    }

    /**
     * 日期转为字符串天
     * @param date 日期
     * @return 字符串
     */
    private static String dayToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DAY_FORMAT_TYPE);
        return dateFormat.format(date);
    }


    /**
     * 字符串转为日期
     * @param dateString 字符串
     * @return 日期
     */
    private static Date stringToDate(String dateString) {
        // Returns null when the string does not match DATE_FORMAT_TYPE.
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 时间戳转日期
     */
    public static String timeStampToDateStr(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(DATE_YMD_FORMAT_TYPE);
        return format.format(date);
    }

    /**
     * Gives the full date-time form, matching what the sort methods and isDateAfterTodayStart
     * parse.
     */
    public static String timeStampToDateStrSubmit(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_TYPE);
        return format.format(date);
    }

    /**
     * 1995-09-09 10:00:00 变为   1995/09/09
     */
    public static String strToDateStr(String str) {
        // An unparseable input returns an empty string, not null.
        String dateStr = "";
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_TYPE);
        SimpleDateFormat format2 = new SimpleDateFormat(DATE_YMD_FORMAT_TYPE);
        try {
            Date date = format.parse(str);
            dateStr =  format2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 获取当前日期时间字符串
     */
    public static String getCurrentDateStr(){
        Date date = new Date();
        return dateToString(date);
    }

    /**
     * 获取当前日期字符串(天)
     */
    public static String getCurrentDayStr(){
        Date date = new Date();
        return dayToString(date);
    }


    /**
     * 排序愿望列表,将最近更新的排在前面,按照更新日期降序排列
     */
    public static List<WishData> sortWishByDateDescend(List<WishData> wishs){
        // A null or empty list gives a new empty list, never null. Otherwise the list passed in
        // is sorted in place and returned. Every pub_date must match DATE_FORMAT_TYPE.
        if (wishs==null||wishs.isEmpty()) return new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        WishData tmp =new WishData();
        // This is an exchange sort with O(n²) comparisons, and each comparison parses both strings
        // again. For a list [older, newer], i=0 and j=1 find older before newer and swap them,
        // giving [newer, older]. A string that does not match makes parse return null, and before
        // then throws.
        for (int i = 0; i < wishs.size()-1; i++) {
            for (int j = i+1; j < wishs.size(); j++) {
                //字符串形式的时间都转化为Date类型的时间
                Date dt1 = simpleDateFormat.parse(wishs.get(i).getPub_date() , new ParsePosition(0));
                Date dt2 = simpleDateFormat.parse(wishs.get(j).getPub_date() , new ParsePosition(0));
                if(dt1.before(dt2)) {
                    tmp = wishs.get(i);
                    wishs.set(i, wishs.get(j));
                    wishs.set(j, tmp);
                }
            }
        }
        return wishs;
    }

    /**
     * 排序想做列表,将最近更新的排在前面,按照更新日期降序排列
     */
    public static List<WannaInfo> sortWannaByDateDescend(List<WannaInfo> wannas){
        // Null for null or empty input (its callers check for it); otherwise sorted in place,
        // newest first, as sortWishByDateDescend.
        if (wannas==null||wannas.isEmpty()) return null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        WannaInfo tmp =new WannaInfo();
        for (int i = 0; i < wannas.size()-1; i++) {
            for (int j = i+1; j < wannas.size(); j++) {
                //字符串形式的时间都转化为Date类型的时间
                Date dt1 = simpleDateFormat.parse(wannas.get(i).getPub_date() , new ParsePosition(0));
                Date dt2 = simpleDateFormat.parse(wannas.get(j).getPub_date() , new ParsePosition(0));
                if(dt1.before(dt2)) {
                    tmp = wannas.get(i);
                    wannas.set(i, wannas.get(j));
                    wannas.set(j, tmp);
                }
            }
        }
        return wannas;
    }


    /**
     * 排序待办列表,将最近更新的排在前面,按照更新日期降序排列
     */
    public static List<TodoInfo> sortTodoByDateDescend(List<TodoInfo> todos){
        // Null for null or empty input (its callers check for it); otherwise sorted in place,
        // newest first, as sortWishByDateDescend.
        if (todos==null||todos.isEmpty()) return null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        TodoInfo tmp =new TodoInfo();
        for (int i = 0; i < todos.size()-1; i++) {
            for (int j = i+1; j < todos.size(); j++) {
                //字符串形式的时间都转化为Date类型的时间
                Date dt1 = simpleDateFormat.parse(todos.get(i).getPub_date() , new ParsePosition(0));
                Date dt2 = simpleDateFormat.parse(todos.get(j).getPub_date() , new ParsePosition(0));
                if(dt1.before(dt2)) {
                    tmp = todos.get(i);
                    todos.set(i, todos.get(j));
                    todos.set(j, tmp);
                }
            }
        }
        return todos;
    }

    /**
     * 排序贴近我提醒列表,将最近更新的排在后面,按照更新日期升序排列
     */
    public static List<CloseByReminders> sortRemindsByDateAscend(List<CloseByReminders> reminders){
        // A null or empty list gives a new empty list. Otherwise the list is sorted in place by
        // getDate, oldest first.
        if (reminders==null||reminders.isEmpty()) return new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        CloseByReminders tmp =new CloseByReminders();
        for (int i = 0; i < reminders.size()-1; i++) {
            for (int j = i+1; j < reminders.size(); j++) {
                //字符串形式的时间都转化为Date类型的时间
                Date dt1 = simpleDateFormat.parse(reminders.get(i).getDate() , new ParsePosition(0));
                Date dt2 = simpleDateFormat.parse(reminders.get(j).getDate() , new ParsePosition(0));
               // The comparison is reversed from the wish sort: a pair is swapped when j is
               // earlier, so the earliest date ends at index 0.
               if(dt2.before(dt1)) {
                    tmp = reminders.get(i);
                    reminders.set(i, reminders.get(j));
                    reminders.set(j, tmp);
                }
            }
        }
        return reminders;
    }


    /**
     * 排序自定义提醒列表,将最近更新的排在后面,按照更新日期升序排列
     */
    public static List<CustomReminder> sortCustomRemindsByDateAscend(List<CustomReminder> reminders){
        // Same rules as sortRemindsByDateAscend: an empty list for null or empty input, sorted in
        // place, oldest first.
        if (reminders==null||reminders.isEmpty()) return new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TYPE);
        CustomReminder tmp =new CustomReminder();
        for (int i = 0; i < reminders.size()-1; i++) {
            for (int j = i+1; j < reminders.size(); j++) {
                //字符串形式的时间都转化为Date类型的时间
                Date dt1 = simpleDateFormat.parse(reminders.get(i).getDate() , new ParsePosition(0));
                Date dt2 = simpleDateFormat.parse(reminders.get(j).getDate() , new ParsePosition(0));
                if(dt2.before(dt1)) {
                    tmp = reminders.get(i);
                    reminders.set(i, reminders.get(j));
                    reminders.set(j, tmp);
                }
            }
        }
        return reminders;
    }

    /**
     * 计算今日起始的时间戳信息
     * @return  时间戳，毫秒为单位
     */
    public static long timeStampOfTodayStart(){
        // Formatting now as yyyyMMdd and parsing it back drops the time of day, which gives local
        // midnight of today. A parse failure leaves 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long stamp = 0L;
        try {
            Date todayStart = format.parse(format.format(new Date()));
            stamp = todayStart.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stamp;
    }

    /**
     * 判断日期时间字符串是否在今天以后
     */
    public static boolean isDateAfterTodayStart(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_TYPE);
        // Because the comparison is >=, a date exactly at midnight today counts as after. Null or
        // empty input, or an unparseable string, gives false.
        long todayStart = timeStampOfTodayStart();

        long dateTimeStamp = 0L;
        boolean after = false;
        if (dateStr!=null&&!dateStr.isEmpty()){
            try {
                dateTimeStamp = format.parse(dateStr).getTime();
                if (dateTimeStamp >= todayStart)
                    after = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Log.d("TAG", "dateTimeStamp："+dateTimeStamp+" --> todayStart"+todayStart + " ===" + after);

        return after;
    }

    /**
     * 根据字符串形式的相差天数,转变为更热友好的字符串提示语
     * @param days  字符串形式的相差天数
     * @return 提示语
     */
    public static String dateGapToString(String days) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text. For example,
        // "-3" gives "-3天前是", keeping the minus sign.
        int dayGap = Integer.valueOf(days);

        if (dayGap == 0)
            return "今天是";
        else if (dayGap < 0)
            return dayGap+"天前是";
        else
            return dayGap+"天后是";
    }

    /**
     * 日期字符串距离当前的相差日期情况
     * @param dateStr 日期字符串
     * @return 提示语
     */
     public static String dateDifferFromToday(String dateStr) {
        // Counts the whole days from today to the date: under 30 days in days, under 365 in
        // months of 30 days, else in years of 365 days. Past dates give negative counts such as
        // 还有-2天. Any parse failure or other Throwable gives an empty string.
        String result = "";
        try {
            // The day alone; the time after it is ignored.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long dayData = format.parse(dateStr).getTime();
            // Today's local midnight, computed the same way as the parsed date, so both sides are
            // whole-day values.
            long dayNow = format.parse(format.format(new Date())).getTime();
            // Rounding absorbs days that are 23 or 25 hours long across clock changes.
            int dValue = Math.round((dayData - dayNow) / 86400000f);
            if (Math.abs(dValue) >= 365) {
                // Integer division truncates toward zero. For example, 45 days gives 45/30 = 1, so
                // "还有1个月", and -400 days gives -400/365 = -1, so "还有-1年".
                result = "还有" + dValue / 365 + "年";
            } else if (Math.abs(dValue) >= 30) {
                result = "还有" + dValue / 30 + "个月";
            } else if (dValue != 0) {
                result = "还有" + dValue + "天";
            } else {
                result = "今天";
            }

        }  catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return result;
    }


}
