package com.renlemex.renlemex.data.network.json.support;

import com.renlemex.renlemex.data.entity.support.SupportService;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The services of one section, or the children of a parent service together with that parent.
 */
public class SupportServicesResponse extends BaseResponse {

    private SupportServicesData data;

    public SupportServicesData getData() {
        return data;
    }

    public static class SupportServicesData {
        private SupportService[] services;
        private SupportService parent;

        public SupportService[] getServices() {
            return services;
        }

        public SupportService getParent() {
            return parent;
        }
    }
}
