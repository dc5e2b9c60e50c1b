/*
 * Lists wellbeing categories under data.wellbeingCategories, the same key and type the
 * registration reply carries, so either reply yields the same kind of category objects.
 */
package com.renlemex.renlemex.data.network.json.wellbeing;

import com.renlemex.renlemex.data.entity.wellbeing.WellbeingCategory;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class WellbeingCategoriesResponse extends BaseResponse {

    private WellbeingCategoriesData data;

    public WellbeingCategoriesData getData() {
        return data;
    }

    public static class WellbeingCategoriesData {
        private WellbeingCategory[] wellbeingCategories;

        public WellbeingCategory[] getWellbeingCategories() {
            return wellbeingCategories;
        }
    }
}
