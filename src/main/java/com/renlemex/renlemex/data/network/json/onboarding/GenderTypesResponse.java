/*
 * Lists gender types read from data.genders; the field name, not the class name, sets which JSON
 * key fills it, so renaming the field would leave it null.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.GenderType;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class GenderTypesResponse extends BaseResponse {

    private GenderTypesData data;

    public GenderTypesData getData() {
        return data;
    }

    public static class GenderTypesData {
        private GenderType[] genders;

        public GenderType[] getGenders() {
            return genders;
        }
    }
}
