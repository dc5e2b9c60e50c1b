/*
 * Lists degree types under data.types; the key is the generic word types, so the field must keep
 * that name to be filled.
 */
package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.entity.user.DegreeType;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class DegreeTypesResponse extends BaseResponse {

    private DegreeTypesData data;

    public DegreeTypesData getData() {
        return data;
    }

    public static class DegreeTypesData {
        private DegreeType[] types;

        public DegreeType[] getTypes() {
            return types;
        }
    }
}
