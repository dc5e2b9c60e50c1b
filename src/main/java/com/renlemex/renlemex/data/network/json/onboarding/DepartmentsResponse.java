/*
 * Lists departments under data.departments, typed as UserDepartment; getDepartments returns the
 * stored array itself, or null when the reply has no such member.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.UserDepartment;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class DepartmentsResponse extends BaseResponse {

    private DepartmentsData data;

    public DepartmentsData getData() {
        return data;
    }

    public static class DepartmentsData {
        private UserDepartment[] departments;

        public UserDepartment[] getDepartments() {
            return departments;
        }
    }
}
