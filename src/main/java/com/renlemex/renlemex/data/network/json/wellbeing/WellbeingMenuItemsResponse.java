/*
 * Lists wellbeing menu items under data.items; the feed page reply also uses the generic key
 * items, but each class reads its own element type from it.
 */
package com.renlemex.renlemex.data.network.json.wellbeing;

import com.renlemex.renlemex.data.entity.wellbeing.WellbeingMenuItem;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class WellbeingMenuItemsResponse extends BaseResponse {

    private WellbeingMenuItemsData data;

    public WellbeingMenuItemsData getData() {
        return data;
    }

    public static class WellbeingMenuItemsData {
        private WellbeingMenuItem[] items;

        public WellbeingMenuItem[] getItems() {
            return items;
        }
    }
}
