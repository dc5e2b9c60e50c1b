/*
 * Models the reply to unscheduling a habit log, and carries that log's ID inside data.
 */
package com.renlemex.renlemex.data.network.json.wellbeing.habit;

import com.renlemex.renlemex.data.network.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class WellbeingLogUnscheduleResponse extends BaseResponse {

    public class UnscheduledData {
        /**
         * Maps the JSON key habitLogID. If the key is missing, the field stays 0, which a caller
         * cannot tell apart from a returned ID of 0.
         */
        @SerializedName(value = "habitLogID")
        private int habitLogId;

        public int getHabitLogId() {
            return habitLogId;
        }
    }

    private UnscheduledData data;

    public UnscheduledData getData() {
        return data;
    }
}
