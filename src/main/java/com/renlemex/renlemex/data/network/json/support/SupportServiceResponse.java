/*
 * Wraps one support service from data.service; SupportServicesResponse reads arrays of the same
 * type, and the registration reply carries them too under services.
 */
package com.renlemex.renlemex.data.network.json.support;

import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class SupportServiceResponse extends BaseResponse {

    private SupportServiceData data;

    public SupportServiceData getData() {
        return data;
    }

    public static class SupportServiceData {
        private SupportService service;

        public SupportService getService() {
            return service;
        }
    }
}
