/*
 * Lists habits under data.habits, the same key and type that OnboardingRecommendationResponse
 * reads, so both give full Habit objects.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class HabitsResponse extends BaseResponse {

    private HabitsData data;

    public HabitsData getData() {
        return data;
    }

    public static class HabitsData {
        private Habit[] habits;

        public Habit[] getHabits() {
            return habits;
        }
    }
}
