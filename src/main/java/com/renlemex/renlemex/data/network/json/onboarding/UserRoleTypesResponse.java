/*
 * Lists role types read from data.roles; the field name, not the class name, sets which JSON key
 * fills it, so a rename would leave it null.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.UserRoleType;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class UserRoleTypesResponse extends BaseResponse {

    private RoleTypesData data;

    public RoleTypesData getData() {
        return data;
    }

    public static class RoleTypesData {
        private UserRoleType[] roles;

        public UserRoleType[] getRoles() {
            return roles;
        }
    }
}
