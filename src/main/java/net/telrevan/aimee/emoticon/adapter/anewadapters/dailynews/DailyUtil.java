/*
 * Turns date strings and epoch-millisecond times into localized display text, and keeps per-title
 * and per-code boolean flags in SharedPreferencesManager. formatRelativeTime picks a seconds,
 * minutes, hours or day label from the gap to now. For older times it hands the date to
 * formatDailyDate, which parses yyyy-MM-dd, looks up the month string through getMonthName and
 * orders day and month by LanguageManager's language index. formatDailyDate and
 * parseDateTimeMillis print a ParseException and return a fallback (an empty string or 0) instead
 * of throwing.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

public class DailyUtil {
    /**
     * Maps a Calendar.MONTH value, 0 through 11, to its string resource; any value outside 0 to 11
     * falls back to the case-0 string.
     */
    private static String getMonthName(Context context, int numericMonth) {
        switch (numericMonth) {
            case 0:
                return context.getString(R.string.getdaily_Jan);
            case 1:
                return context.getString(R.string.getdaily_Fed);
            case 2:
                return context.getString(R.string.getdaily_Mar);
            case 3:
                return context.getString(R.string.getdaily_Apr);
            case 4:
                return context.getString(R.string.getdaily_May);
            case 5:
                return context.getString(R.string.getdaily_Jun);
            case 6:
                return context.getString(R.string.getdaily_Jul);
            case 7:
                return context.getString(R.string.getdaily_Aug);
            case 8:
                return context.getString(R.string.getdaily_Sep);
            case 9:
                return context.getString(R.string.getdaily_Oct);
            case 10:
                return context.getString(R.string.getdaily_Nov);
            case 11:
                return context.getString(R.string.getdaily_Dec);
        }
        return context.getString(R.string.getdaily_Jan);
    }

    /**
     * Parses only the leading yyyy-MM-dd of date, since DateFormat.parse need not consume the
     * whole string. For "2021-03-07", MONTH is 2 and DAY_OF_MONTH 7 goes through the
     * getdaily_day_formater pattern; a successful result always ends with one space.
     */
    public static String formatDailyDate(Context context, String date) {
        try {
            final String wrapSmall = " ";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.GregorianCalendar calendar = new
                    java.util.GregorianCalendar();
            calendar.setTime(simpleDateFormat.parse(date));
            int month = calendar.get(Calendar.MONTH);
            String monthName = getMonthName(context, month);
            String getdaily_day_formater = context.getString(R.string.getdaily_day_formater);
            String day = String.format(getdaily_day_formater,
                    calendar.get(Calendar.DAY_OF_MONTH));
            String result = "";
            // Language indexes 2, 6, 7 and 9 put the day first; every other index, including
            // unlisted ones, gets month then day.
            switch (LanguageManager.getLanguageIndex()) {
                case 0:
                case 5:
                    result = String.format("%s %s", monthName, day) + wrapSmall;
                    break;
                case 1:
                case 3:
                case 4:
                    result = String.format("%s %s", monthName, day) + wrapSmall;
                    break;
                case 2:
                case 6:
                case 7:
                case 9:
                    // day before month
                    result = String.format("%s %s", day, monthName) + wrapSmall;
                    break;
                default:
                    result = String.format("%s %s", monthName, day) + wrapSmall;
                    break;

            }
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers get an empty string rather than an
        // exception.
        return "";
    }

    /**
     * time is epoch milliseconds, and counts are truncated: a 150000 ms gap gives 2 minutes. Past
     * one day, a time whose Util.formatDate matches that of exactly 24 hours before now gets the
     * day label; otherwise it gets the formatDailyDate text. Either is followed by a space and
     * Util.formatTime.
     */
    public static String formatRelativeTime(Context context, long time) {

        long nowTime = new java.util.Date().getTime();
        long timeSpace = nowTime - time;

        // A negative gap, from a time after now, also lands in this first branch.
        if (timeSpace < 60 * 1000)
            return context.getString(R.string.communitypost_time_second);
        else if (timeSpace < 60 * 60 * 1000)
            return String.format(context.getString(R.string.communitypost_time_minute),
                    timeSpace / 1000 / 60);
        else if (timeSpace < 24 * 60 * 60 * 1000)
            return String.format(context.getString(R.string.communitypost_time_hour),
                    timeSpace / 1000 / 60 / 60);
        else if (Util.formatDate(time).equals(Util.formatDate(nowTime - 24 * 3600 * 1000)))
            return context.getString(R.string.communitypost_time_day) + " " + Util.formatTime(time);
        else return formatDailyDate(context, Util.formatDate(time)) + " " + Util.formatTime(time);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the default time zone and returns 0 when parsing fails, which
     * callers can't tell apart from the epoch itself.
     */
    public static long parseDateTimeMillis(String date) {
        try {
            SimpleDateFormat dftmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.GregorianCalendar calendar = new
                    java.util.GregorianCalendar();
            calendar.setTime(dftmp.parse(date));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads the flag markAdved sets under "adved_" + title; false until then.
     */
    public static boolean isAdved(String title) {
        return SharedPreferencesManager.getInstance().getBoolean("adved_" + title, false);
    }

    public static void markAdved(String title) {
        SharedPreferencesManager.getInstance().putBoolean("adved_" + title, true);
    }

    /**
     * A paid resource unlocked by watching an ad or by subscribing stays unlocked; the flag is kept
     * under "unlocked_" + resource code.
     */
    public static boolean isUnlocked(String code) {
        return SharedPreferencesManager.getInstance().getBoolean("unlocked_" + code, false);
    }

    /**
     * Writes the true flag that isUnlocked reads.
     */
    public static void saveUnlocked(String code) {
        SharedPreferencesManager.getInstance().putBoolean("unlocked_" + code, true);
    }

    /**
     * Drops everything from the last space on, so "a b c" becomes "a b", and compares the rest
     * with Util.getCurrentDate(). A name with no space is compared whole, and a null name throws
     * NullPointerException.
     */
    public static boolean isCurrentUser(String name) {
        int pos = name.lastIndexOf(" ");
        if (pos != -1) {
            name = name.substring(0, name.lastIndexOf(" "));
        }
        return Util.getCurrentDate().equals(name);
    }
}
