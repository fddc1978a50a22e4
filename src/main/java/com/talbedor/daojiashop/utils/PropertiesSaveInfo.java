/*
 * Stores string key/value pairs in named SharedPreferences files and reads them back. It also
 * formats and parses dates, and turns the gap between two time strings into whole seconds, minutes
 * or days. The three difference methods get their Dates from the parse helpers. Those helpers
 * return the current time when the input is null or does not parse. getDatePoorSec keeps its
 * parsed dates in static fields, so a null argument reuses the date stored by an earlier call.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PropertiesSaveInfo {
    /**
     * Written only by getDatePoorSec; a null argument there leaves the value from the previous
     * call in place.
     */
    private static Date nowDate;
    private static Date startDate;
    /**
     * These constants are public and not final, so any caller can reassign them for the whole
     * process.
     */
    public static String DATATIME = "datatime";
    public static String DATALIST = "datalist";
    public static String LOGIN_NAME = "login_name";
    public static String LOGIN_PASS = "login_pass";
    public static String LOGIN_UUID = "login_uuid";
    public static String LOGIN_LOCATE = "login_locate";
    public static String LOGIN_LOCATE_URL = "login_locate_url";
    public static String XIAOMI_ID = "xiaomi_id";
    public static String HUAWEI_ID = "huawei_id";
    public static String VERSION_CODE = "version_code";
    public static String Flag_ReadSetSound = "0";
    public static String OPPO_ID = "oppo_id";
    public static String PROPERTY_KEYWORDS_NAME = "keywordslist";
    public static String PROPERTY_LOGIN_INFO = "loginlist";

    /**
     * Pairs keys and values by index in one editor, so ParamValue must be at least as long as
     * ParamKey; any failure is rethrown as a RuntimeException that carries no cause.
     */
    public static void saveProUserInfo(Context context, String[] ParamKey, String[] ParamValue, String FileName) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit();
            for (int i = 0; i < ParamKey.length; i++) {
                editor.putString(ParamKey[i], ParamValue[i]);
            }
            // commit writes synchronously and reports success as a boolean, which is ignored here.
            editor.commit();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * A missing key yields "" but a thrown exception yields null, so callers must handle both.
     */
    public static String getProObject(Context context, String fileName, String key) {
        String str = "";
        try {
            str = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * A fresh formatter is built on each call, so no formatter is shared between calls; a null
     * date gives "".
     */
    public static String formatDateTime(Date date) {
        String str = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date != null)
            str = dateFormat.format(date);
        return str;
    }

    /**
     * Only the time of day is kept, e.g. 9:05:03 in the morning becomes "09:05:03".
     */
    public static String formatTime(Date date) {
        String str = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        if (date != null)
            str = dateFormat.format(date);
        return str;
    }

    /**
     * With no date part, the result lies on the epoch day in the default time zone; null or
     * unparseable input returns the current moment instead.
     */
    public static Date parseStringTime(String sdate) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date dt = new Date();
        if (sdate != null)
            try {
                dt = formatter.parse(sdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return dt;
    }

    /**
     * Seconds are not parsed, so results always fall on whole minutes; null or bad input falls
     * back to the current moment.
     */
    public static Date parseStringTime3(String sdate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date();
        if (sdate != null)
            try {
                dt = formatter.parse(sdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return dt;
    }

    /**
     * Same pattern as parseStringTime, but it catches any Exception rather than only
     * ParseException.
     */
    public static Date parseStringTime2(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date dt = new Date();
        if (time != null)
            try {
                dt = dateFormat.parse(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return dt;
    }

    /**
     * Returns the signed whole-second gap between two HH:mm:ss strings, e.g. "10:00:00" to
     * "10:01:30" is 90000 ms, giving "90".
     */
    public static String getDatePoorSec(String startTime, String nowTime) {
        long ndsec = 1000 * 60 * 60 * 24;//一天的毫秒数
        long nhsec = 1000 * 60 * 60;//一小時的毫秒数
        long nmsec = 1000 * 60;
        long nssec = 1000;//一秒的毫秒数
        // 获得两个时间的毫秒时间差异
        if (startTime != null)
            startDate = parseStringTime2(startTime);
        if (nowTime != null)
            nowDate = parseStringTime2(nowTime);
        // Integer division truncates toward zero, so an end earlier than the start gives a
        // negative count.
        long diff = nowDate.getTime() - startDate.getTime();
        long day = diff / ndsec; // 计算差多少天
        long hour = diff % ndsec / nhsec; // 计算差多少小时
        long min = diff % ndsec % nhsec / nmsec;// 计算差多少分钟
        long sec = diff % ndsec % nhsec % nmsec / nssec;// 计算差多少秒
        long min2 = diff / nmsec;
        long sec2 = diff / nssec;
        return sec2 + "";
    }

    /**
     * Both strings use yyyy-MM-dd HH:mm; e.g. 08:00 to 09:45 on the same day is 6300000 ms, giving
     * "105".
     */
    public static String getDatePoorMin(String startTime, String endTime) {
        long ndsec = 1000 * 60 * 60 * 24;//一天的毫秒数
        long nhsec = 1000 * 60 * 60;//一小時的毫秒数
        long nmsec = 1000 * 60;
        long nssec = 1000;//一秒的毫秒数
        // 获得两个时间的毫秒时间差异
        Date startDate = parseStringTime3(startTime);
        // If either string fails to parse it becomes the current time, which makes the result
        // depend on when the call runs.
        Date nowDate = parseStringTime3(endTime);
        long diff = nowDate.getTime() - startDate.getTime();
        long day = diff / ndsec; // 计算差多少天
        long hour = diff % ndsec / nhsec; // 计算差多少小时
        long min = diff % ndsec % nhsec / nmsec;// 计算差多少分钟
        long sec = diff % ndsec % nhsec % nmsec / nssec;// 计算差多少秒
        long min2 = diff / nmsec;//分钟
        long sec2 = diff / nssec;//秒数
        return min2 + "";//分钟
    }

    /**
     * 返回日
     * @param startDate
     * @param nowDate
     * @return *
     */
    public static String getDatePoor(Date startDate, Date nowDate) {
        // Both Dates must be non-null; a gap of 36 hours is 129600000 ms, which divides by the day
        // length to give "1".
        long ndsec = 1000 * 60 * 60 * 24;//一天的毫秒数
        long nhsec = 1000 * 60 * 60;//一小時的毫秒数
        long nmsec = 1000 * 60;
        // 获得两个时间的毫秒时间差异
        long diff = nowDate.getTime() - startDate.getTime();
        // Only whole days count, because the remainder is dropped by integer division.
        long day = diff / ndsec; // 计算差多少天
        long hour = diff % ndsec / nhsec; // 计算差多少小时
        long min = diff % ndsec % nhsec / nmsec;// 计算差多少分钟
        long min2 = diff / nmsec;
        return day + "";//返回日
    }
}
