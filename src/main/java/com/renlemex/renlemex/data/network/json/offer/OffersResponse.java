/*
 * Holds the money offers read from data.offers in the shared envelope; getOffers returns the array
 * as stored, or null when the JSON omits it.
 */
package com.renlemex.renlemex.data.network.json.offer;

import com.renlemex.renlemex.data.entity.offer.MoneyOffer;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class OffersResponse extends BaseResponse {

    private OffersData data;

    public OffersData getData() {
        return data;
    }

    public static class OffersData {
        private MoneyOffer[] offers;

        public MoneyOffer[] getOffers() {
            return offers;
        }
    }
}
