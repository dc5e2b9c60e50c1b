/*
 * Lists the campuses under data.campuses, one of the onboarding lookup lists kept in this package
 * beside courses, departments, genders and roles.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.Campus;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class CampusesResponse extends BaseResponse {

    private CampusesData data;

    public CampusesData getData() {
        return data;
    }

    public static class CampusesData {
        private Campus[] campuses;

        public Campus[] getCampuses() {
            return campuses;
        }
    }
}
