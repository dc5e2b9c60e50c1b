/*
 * Wraps one habit read from data.habit; getData and getHabit each return null when that level is
 * missing from the JSON.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class HabitResponse extends BaseResponse {

    private HabitData data;

    public HabitData getData() {
        return data;
    }

    public static class HabitData {
        private Habit habit;

        public Habit getHabit() {
            return habit;
        }
    }
}
