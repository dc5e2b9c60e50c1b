/*
 * Carries the result of a pre-auth token request inside a nested data object. It holds a token
 * string, an AuthData block reused from the onboarding validation response, an email, a support
 * email and a flag named sa.
 */
package com.renlemex.renlemex.data.network.json.login;

import com.renlemex.renlemex.data.network.json.BaseResponse;
import com.renlemex.renlemex.data.network.json.onboarding.PreAuthValidationResponse;

public class PreAuthTokenResponse extends BaseResponse {

    private PreAuthData data;

    public PreAuthData getData() {
        return data;
    }

    public class PreAuthData {
        private String preAuthToken;
        private PreAuthValidationResponse.AuthData auth;
        private String email;
        /**
         * Boxed, so it is null when absent and needs a null check before unboxing.
         */
        private Boolean sa;
        private String supportEmail;

        public PreAuthValidationResponse.AuthData getAuth() {
            return auth;
        }

        public String getEmail() {
            return email;
        }

        public String getPreAuthToken() {
            return preAuthToken;
        }

        public Boolean getSa() {
            return sa;
        }

        public String getSupportEmail() {
            return supportEmail;
        }
    }
}
