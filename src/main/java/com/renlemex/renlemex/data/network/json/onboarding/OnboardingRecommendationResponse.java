/*
 * Returns the recommended habits as full Habit objects under data.habits, the same key and type
 * that HabitsResponse and the registration reply use.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Habits recommended for the exercise days picked during onboarding (user/getRecommendations).
 */
public class OnboardingRecommendationResponse extends BaseResponse {

    private RecommendationData data;

    public RecommendationData getData() {
        return data;
    }

    public static class RecommendationData {
        private Habit[] habits;

        public Habit[] getHabits() {
            return habits;
        }
    }
}
