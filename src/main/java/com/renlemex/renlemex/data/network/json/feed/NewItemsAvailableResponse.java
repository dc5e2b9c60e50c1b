package com.renlemex.renlemex.data.network.json.feed;

import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Whether the feed has items newer than the time asked about (feed/newItemsAvailable).
 */
public class NewItemsAvailableResponse extends BaseResponse {

    private NewItemsData data;

    public NewItemsData getData() {
        return data;
    }

    public static class NewItemsData {
        private boolean available;

        public boolean isAvailable() {
            return available;
        }
    }
}
