/*
 * Gathers in one reply the user, the sign-in tokens, the app config and the habit, schedule,
 * support and category data. The object under data is read in one pass; any member missing from
 * the JSON stays null, so each getter may return null and callers must check before use.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.entity.user.AppConfig;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of user/register and the user/update calls. preAuthToken and supportEmail are for the
 * email verification; auth is set only when the account can be used straight away. The remaining
 * parts are the data the app stores for the user (UserUtil.replaceRegistrationData).
 */
public class UserRegistrationResponse extends BaseResponse {

    private UserRegistrationData data;

    public UserRegistrationData getData() {
        return data;
    }

    public static class UserRegistrationData {
        private User user;
        private String preAuthToken;
        private String supportEmail;
        /**
         * Reuses the token pair type of PreAuthValidationResponse, so registration and token
         * verification hand over the auth and refresh tokens in the same shape.
         */
        private PreAuthValidationResponse.AuthData auth;
        private AppConfig config;
        private Habit[] habits;
        private Habit[] logHabits;
        private Habit[] scheduleHabits;
        private HabitLog[] logs;
        private SupportService[] services;
        /**
         * Read from data.schedule although it holds an array of HabitSchedule;
         * HabitSchedulesResponse reads the same type from the key habitSchedules instead, so the
         * two keys must not be swapped.
         */
        private HabitSchedule[] schedule;
        /**
         * Uses the same key and element type as WellbeingCategoriesResponse, so the categories
         * from registration match those fetched on their own.
         */
        private WellbeingCategory[] wellbeingCategories;

        public User getUser() {
            return user;
        }

        public String getPreAuthToken() {
            return preAuthToken;
        }

        public String getSupportEmail() {
            return supportEmail;
        }

        public PreAuthValidationResponse.AuthData getAuth() {
            return auth;
        }

        public AppConfig getConfig() {
            return config;
        }

        public Habit[] getHabits() {
            return habits;
        }

        public Habit[] getLogHabits() {
            return logHabits;
        }

        public Habit[] getScheduleHabits() {
            return scheduleHabits;
        }

        public HabitLog[] getLogs() {
            return logs;
        }

        public SupportService[] getServices() {
            return services;
        }

        public HabitSchedule[] getSchedule() {
            return schedule;
        }

        public WellbeingCategory[] getWellbeingCategories() {
            return wellbeingCategories;
        }
    }
}
