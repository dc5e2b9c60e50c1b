/*
 * Wraps the app config from data.config, the same AppConfig type and key that
 * UserRegistrationResponse carries within its larger reply.
 */
package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.entity.user.AppConfig;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class AppConfigResponse extends BaseResponse {

    private AppConfigData data;

    public AppConfigData getData() {
        return data;
    }

    public static class AppConfigData {
        private AppConfig config;

        public AppConfig getConfig() {
            return config;
        }
    }
}
