/*
 * Wraps a user read from data.user; getData or getUser is null when the JSON lacks that member.
 */
package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class MeResponse extends BaseResponse {

    private MeData data;

    public MeData getData() {
        return data;
    }

    public static class MeData {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
