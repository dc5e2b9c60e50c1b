/*
 * Returns the id of the deleted user inside a nested data object.
 */
package com.renlemex.renlemex.data.network.json.user;

import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class UserDeletionResponse extends BaseResponse {

    private UserDeletionData data;

    public UserDeletionData getData() {
        return data;
    }

    public class UserDeletionData {
        /**
         * Gson maps the JSON key userID onto this field, and a missing key leaves it at 0.
         */
        @SerializedName(value = "userID")
        private int userId;

        public int getUserId() {
            return userId;
        }
    }
}
