package com.renlemex.renlemex.data.entity.wellbeing.habit;

import android.content.Context;

import com.renlemex.renlemex.R;

/**
 * The times of day a habit can be scheduled at: 1 morning, 2 afternoon, 3 evening, 4 anytime.
 */
public class DayTime {

    /**
     * Display name of a time-of-day id, null for any other id.
     */
    public static String getDayTimeString(Context context, int dayTimeId) {
        switch (dayTimeId) {
            case 1:
                return context.getString(R.string.day_time_morning);
            case 2:
                return context.getString(R.string.day_time_afternoon);
            case 3:
                return context.getString(R.string.day_time_evening);
            case 4:
                return context.getString(R.string.day_time_anytime);
        }
        return null;
    }
}
