/*
 * Holds both the outgoing payload and the reply of an initial schedule call. RequestPayload is
 * filled by its constructor from habit ids with their day times and a start instant. ScheduleData,
 * OnboardingData and LogChanges hold the reply: scheduled habits, habit logs, an
 * onboarding-completed value, a consent-screen flag, and a log delta split into deleted ids,
 * inserted logs and modified logs.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitSchedule;
import com.renlemex.renlemex.data.network.json.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InitialScheduleResponse extends BaseResponse {

    private ScheduleData data;

    public ScheduleData getData() {
        return data;
    }

    public static class RequestPayload {

        private HabitTimes[] habits;

        //requested startDate in yyyy-MM-dd format
        private String startDate;

        /**
         * The habit array is stored by reference, not copied, so later changes by the caller show
         * up in the payload.
         */
        public RequestPayload(HabitTimes[] onboardingHabitTimes, long startTimeInMillis) {
            habits = onboardingHabitTimes;
            // Formatting uses the device's default time zone, so the same millis can give
            // different days on devices in different zones. Locale.US keeps the digits Western.
            startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(startTimeInMillis));
        }

        public HabitTimes[] getHabits() {
            return habits;
        }

        public String getStartDate() {
            return startDate;
        }

        public static class HabitTimes {

            /**
             * The JSON key is habitID while the field is habitId, and Gson applies the annotation
             * both when writing the payload and when reading it.
             */
            @SerializedName(value = "habitID")
            private int habitId;
            private int[] dayTimes;


            public HabitTimes(int habitId, int[] dayTimes) {
                this.habitId = habitId;
                this.dayTimes = dayTimes;
            }

            public int[] getDayTimes() {
                return dayTimes;
            }

            public int getHabitId() {
                return habitId;
            }
        }
    }

    public class ScheduleData {

        private LogChanges logChanges;
        private HabitSchedule[] scheduledHabits;
        private OnboardingData user;
        private HabitLog[] logs;
        /**
         * Primitive, so an absent value reads as false.
         */
        private boolean showDataConsentScreen;


        public LogChanges getLogChanges() {
            return logChanges;
        }

        public HabitLog[] getLogs() {
            return logs;
        }

        public HabitSchedule[] getScheduledHabits() {
            return scheduledHabits;
        }

        public OnboardingData getUser() {
            return user;
        }

        public boolean isShowDataConsentScreen() {
            return showDataConsentScreen;
        }
    }

    public class OnboardingData{
        /**
         * Kept as an int rather than a boolean, so callers compare it against numbers instead of
         * reading it as a flag.
         */
        private int onboardingCompleted;

        public int getOnboardingCompleted() {
            return onboardingCompleted;
        }
    }

    public class LogChanges {

        /**
         * Deleted logs are listed by int id only, while inserted and modified entries carry full
         * HabitLog objects.
         */
        private int[] deleted;
        private HabitLog[] inserted;
        private HabitLog[] modified;

        public int[] getDeleted() {
            return deleted;
        }

        public HabitLog[] getInserted() {
            return inserted;
        }

        public HabitLog[] getModified() {
            return modified;
        }
    }
}
