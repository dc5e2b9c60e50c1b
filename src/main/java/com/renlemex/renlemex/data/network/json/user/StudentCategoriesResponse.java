/*
 * Lists student categories under data.categories; the key is the generic word categories, so
 * renaming the field stops it being filled, and the array is returned as stored.
 */
package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.entity.user.StudentCategory;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class StudentCategoriesResponse extends BaseResponse {

    private StudentCategoriesData data;

    public StudentCategoriesData getData() {
        return data;
    }

    public static class StudentCategoriesData {
        private StudentCategory[] categories;

        public StudentCategory[] getCategories() {
            return categories;
        }
    }
}
