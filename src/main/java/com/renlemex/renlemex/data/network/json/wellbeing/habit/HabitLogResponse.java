package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.entity.awards.Award;
import com.renlemex.renlemex.data.entity.wellbeing.habit.HabitLog;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of the calls that record a completion: the log as stored and the awards it earned.
 */
public class HabitLogResponse extends BaseResponse {

    private HabitLogData data;

    public HabitLogData getData() {
        return data;
    }

    public static class HabitLogData {
        private HabitLog habitLog;
        /**
         * Empty, not null, when the completion earned no award.
         */
        private Award[] userAwards = new Award[0];

        public HabitLog getHabitLog() {
            return habitLog;
        }

        public Award[] getUserAwards() {
            return userAwards;
        }
    }
}
