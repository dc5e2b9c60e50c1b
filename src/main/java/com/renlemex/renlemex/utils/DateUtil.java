/*
 * Converts day-of-week numbers between three schemes, shifts millisecond timestamps between time
 * zones, and turns timestamps into display text. The day converters are pure arithmetic over three
 * numberings: Java Calendar (1 = Sunday … 7 = Saturday), a zero-based position (0 = Monday … 6 =
 * Sunday) and a server day (1 = Monday … 7 = Sunday). fancyFormatDate takes its options from a
 * FancyFormatBundle, usually made with its Builder, and uses stripTimeFromCalendar to find today's
 * bounds. formatAsTimeFrom builds localized "… ago" strings from Android plural resources.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.wellbeing.habit.WellbeingHabitScheduleEditorFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    /**
     * Orders schedule entries ascending by getDayOfWeek, whatever numbering those values use.
     * Equal days compare as 0, so a stable sort such as Collections.sort keeps them in their
     * original relative order.
     */
    public static final Comparator<WellbeingHabitScheduleEditorFragment.ScheduleData> scheduleDataComparator = new Comparator<WellbeingHabitScheduleEditorFragment.ScheduleData>() {
        @Override
        public int compare(WellbeingHabitScheduleEditorFragment.ScheduleData scheduleData1, WellbeingHabitScheduleEditorFragment.ScheduleData scheduleData2) {
            return Integer.compare(scheduleData1.getDayOfWeek(), scheduleData2.getDayOfWeek());
        }
    };

    /**
     * Expects a Calendar DAY_OF_WEEK value. Subtracting 2 maps Monday (2) to 0 and Saturday (7) to
     * 5. Sunday (1) becomes -1, and any negative result is replaced by 6, so Sunday lands at the
     * end of the week.
     */
    public static int convertJavaDayToPosition(int dayOfWeekJava) {
        dayOfWeekJava = dayOfWeekJava - 2;
        if (dayOfWeekJava < 0) {
            dayOfWeekJava = 6;
        }
        return dayOfWeekJava;
    }

    /**
     * Subtracting 1 gives Monday (2) → 1 and Saturday (7) → 6. Sunday (1) becomes 0, which is
     * below 1 and so is replaced by 7.
     */
    public static int convertJavaDayToServerDay(int dayOfWeekJava) {
        dayOfWeekJava = dayOfWeekJava - 1;
        if (dayOfWeekJava < 1) {
            dayOfWeekJava = 7;
        }
        return dayOfWeekJava;
    }

    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelled key
     * silently converts from or to GMT.
     */
    public static long convertMillisToTimeZone(long millisToConvert, String fromTimeZoneKey, String toTimeZoneKey) {
        return convertMillisToTimeZone(millisToConvert, TimeZone.getTimeZone(fromTimeZoneKey), TimeZone.getTimeZone(toTimeZoneKey));
    }

    public static long convertMillisToTimeZone(long millisToConvert, TimeZone fromTimeZone, String toTimeZoneKey) {
        return convertMillisToTimeZone(millisToConvert, fromTimeZone, TimeZone.getTimeZone(toTimeZoneKey));
    }

    /**
     * Moves the wall-clock reading from one zone to another: the source zone's offset is
     * subtracted and the target zone's offset is added, both looked up at the original instant.
     * For example, converting from a UTC+2 zone to UTC gives millis − 7,200,000 + 0, which is two
     * hours earlier.
     */
    public static long convertMillisToTimeZone(long millisToConvert, TimeZone fromTimeZone, TimeZone toTimeZone) {
        // Get the time zone offset for the from TimeZone and convert to toTimeZone
        long fromOffset = fromTimeZone.getOffset(millisToConvert);
        fromOffset = fromOffset * -1;
        long toOffset = toTimeZone.getOffset(millisToConvert);
        return millisToConvert + fromOffset + toOffset;
    }

    /**
     * Inverse of convertJavaDayToPosition: 0 → 2 (Monday), 5 → 7 (Saturday), and 6 → 8, which is
     * over 7 and becomes 1 (Sunday).
     */
    public static int convertPositionToJavaDay(int positionJava) {
        positionJava = positionJava + 2;
        if (positionJava > 7) {
            positionJava = 1;
        }
        return positionJava;
    }

    /**
     * No wrap is needed because positions 0–6 map straight to server days 1–7.
     */
    public static int convertPositionToServerDay(int positionJava) {
        return positionJava + 1;
    }

    /**
     * Server 1 (Monday) → 2 and 6 → 7 (Saturday). Server 7 (Sunday) becomes 8, which is replaced
     * by 1.
     */
    public static int convertServerDayToJavaDay(int dayOfWeekServer) {
        dayOfWeekServer = dayOfWeekServer + 1;
        if (dayOfWeekServer > 7) {
            dayOfWeekServer = 1;
        }
        return dayOfWeekServer;
    }

    public static int convertServerDayToPosition(int dayOfWeekServer) {
        return dayOfWeekServer - 1;
    }

    /**
     * Treats the input as a reading in the device's default zone.
     */
    public static long convertToUTC(long local) {
        return convertMillisToTimeZone(local, TimeZone.getDefault(), "UTC");
    }

    public static String fancyFormatDate(Context appContext, FancyFormatBundle bundle) {
        // Both calendars use the default time zone and locale, so "today" means the device's local
        // day.
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTimeInMillis(bundle.getDate());

        Calendar todayCalendar = Calendar.getInstance();
        // todayStart is local midnight. Adding one calendar day gives the next midnight even on
        // days that are not 24 hours long, and the half-open check [start, end) counts a date at
        // exactly the next midnight as tomorrow.
        stripTimeFromCalendar(todayCalendar);
        long todayStart = todayCalendar.getTimeInMillis();
        todayCalendar.add(Calendar.DATE, 1);
        long todayEnd = todayCalendar.getTimeInMillis();

        // try showing today if today and we display that instead of the date
        boolean isToday = false;
        if (bundle.getDate() >= todayStart && bundle.getDate() < todayEnd) {
            isToday = true;
        }

        String dateFormat = bundle.getBaseFormat();
        if (isToday && bundle.isShowToday()) {
            dateFormat = bundle.getTodayFormat();
        }

        // '...' is the delimiter for plain text
        dateFormat = dateFormat.replace("dd", "'BB'");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, bundle.getLocale());
        String formattedDate = simpleDateFormat.format(myCalendar.getTime());

        if (isToday && bundle.isShowToday()) {
            formattedDate = formattedDate.replace("BB", appContext.getString(R.string.generic_today));
        } else {
            // generate day of month suffix (st, nd, rd, th) to use if not displaying "today"
            int day = myCalendar.get(Calendar.DAY_OF_MONTH);
            String dayString;
            // Days 11, 12 and 13 fall through to the default, so they get the "th" suffix. For
            // example, day 22 uses date_suffix_nd and day 12 uses date_suffix_th.
            switch (day) {
                case 1:
                case 21:
                case 31: {
                    dayString = appContext.getString(R.string.date_suffix_st, day);
                    break;
                }
                case 2:
                case 22: {
                    dayString = appContext.getString(R.string.date_suffix_nd, day);
                    break;
                }
                case 3:
                case 23: {
                    dayString = appContext.getString(R.string.date_suffix_rd, day);
                    break;
                }
                default: {
                    dayString = appContext.getString(R.string.date_suffix_th, day);
                    break;
                }
            }
            formattedDate = formattedDate.replace("BB", dayString);
        }

        return formattedDate;
    }

    /**
     * Mixes two measures: elapsed time (minutes, hours, whole days, all truncated) for recent
     * posts, and differences between the UTC calendar fields for months and years.
     */
    public static String formatAsTimeFrom(Context appContext, long createdAt) {
        // Get the time differences
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar createdAtTime = Calendar.getInstance();
        createdAtTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        createdAtTime.setTimeInMillis(createdAt);

        int years = currentTime.get(Calendar.YEAR) - createdAtTime.get(Calendar.YEAR);
        int months = currentTime.get(Calendar.MONTH) - createdAtTime.get(Calendar.MONTH);
        int days = currentTime.get(Calendar.DATE) - createdAtTime.get(Calendar.DATE);

        long difference = currentTime.getTimeInMillis() - createdAt;
        long timeInHours = TimeUnit.MILLISECONDS.toHours(difference);
        long timeInMins = TimeUnit.MILLISECONDS.toMinutes(difference);
        long timeInDays = TimeUnit.MILLISECONDS.toDays(difference);

        Log.d("TIME", "days in millis: " + timeInDays);
        Log.d("TIME", "days: " + days);
        Log.d("TIME", "months: " + months);

        String timeFrom;
        // A createdAt in the future makes the difference negative, so timeInMins is at most 0 and
        // the result is the plain "minute ago" string.
        if (timeInHours < 1) {
            if (timeInMins > 0) {
                String minutes = appContext.getResources().getQuantityString(R.plurals.time_min, (int) timeInMins, (int) timeInMins);
                timeFrom = appContext.getString(R.string.feed_post_duration_ago, minutes);
            } else {  // less than 1 minute - just display min
                timeFrom = appContext.getString(R.string.feed_post_duration_minute_ago);
            }
        } else if (timeInDays < 1) {
            String hours = appContext.getResources().getQuantityString(R.plurals.time_hour, (int) timeInHours, (int) timeInHours);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, hours);
        } else if ((months == 0) && (years == 0)) {
            String daysStr = appContext.getResources().getQuantityString(R.plurals.time_day, (int) timeInDays, (int) timeInDays);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, daysStr);
        } else if ((months == 1) && (days < 0)) {
            String daysStr = appContext.getResources().getQuantityString(R.plurals.time_day, (int) timeInDays, (int) timeInDays);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, daysStr);
        } else if ((months == -11) && (days < 0)) { // December to January when the day of month is yet to be reached
            String daysStr = appContext.getResources().getQuantityString(R.plurals.time_day, (int) timeInDays, (int) timeInDays);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, daysStr);
        } else if (years < 1) {
            String monthStr = appContext.getResources().getQuantityString(R.plurals.time_month, months, months);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, monthStr);
        } else if (months < 0) { // happens when months calculate negative across a year boundary
            months = months + 12;
            String monthStr = appContext.getResources().getQuantityString(R.plurals.time_month, months, months);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, monthStr);
        } else {
            String yearStr = appContext.getResources().getQuantityString(R.plurals.time_year, years, years);
            timeFrom = appContext.getString(R.string.feed_post_duration_ago, yearStr);
        }

        return timeFrom;
    }

    /**
     * Takes in an existing calendar and sets all of the time properties to 0, setting the time
     * to midnight for that date.
     * @param date A calendar with a date.
     */
    public static void stripTimeFromCalendar(Calendar date) {
        // Changes the passed calendar in place and keeps its date. fancyFormatDate reads
        // getTimeInMillis afterwards to get midnight.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Class for easier passing of date formatting options.
     */
    public static class FancyFormatBundle {
        private long date; // date we will use and display based on this
        private boolean showToday = true; // show "today" if day is today
        private Locale locale = Locale.getDefault(); // locale for formatting
        /**
         * Both default formats contain dd, which fancyFormatDate replaces with the day
         * placeholder.
         */
        private String baseFormat = "dd MMMM yy - hh:mma"; // base format for dates
        private String todayFormat = "dd - hh:mma"; // base format if day is today

        public FancyFormatBundle(long date) {
            this.date = date;
        }

        public String getBaseFormat() {
            return baseFormat;
        }

        public long getDate() {
            return date;
        }

        public Locale getLocale() {
            return locale;
        }

        public String getTodayFormat() {
            return todayFormat;
        }

        public boolean isShowToday() {
            return showToday;
        }

        public void setBaseFormat(String baseFormat) {
            this.baseFormat = baseFormat;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        public void setShowToday(boolean showToday) {
            this.showToday = showToday;
        }

        public void setTodayFormat(String todayFormat) {
            this.todayFormat = todayFormat;
        }

        /**
         * Wraps a single bundle. build returns that same instance, so setters called on the
         * builder after build still change the returned bundle.
         */
        public static class Builder {
            private FancyFormatBundle bundle;

            public Builder(long timeInMillis) {
                bundle = new FancyFormatBundle(timeInMillis);
            }

            public FancyFormatBundle build() {
                return bundle;
            }

            public Builder setBaseFormat(String baseFormat) {
                bundle.setBaseFormat(baseFormat);
                return this;
            }

            public Builder setLocale(Locale locale) {
                bundle.setLocale(locale);
                return this;
            }

            public Builder setShowToday(boolean showToday) {
                bundle.setShowToday(showToday);
                return this;
            }

            public Builder setTodayFormat(String todayFormat) {
                bundle.setTodayFormat(todayFormat);
                return this;
            }
        }
    }
}
