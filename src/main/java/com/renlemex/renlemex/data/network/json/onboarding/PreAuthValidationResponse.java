package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of auth/verifyPreAuthTokens: once the pre-auth token and the emailed token match, the
 * tokens of the signed-in user and the user.
 */
public class PreAuthValidationResponse extends BaseResponse {

    private ValidationData data;

    public ValidationData getData() {
        return data;
    }

    public static class ValidationData {
        private AuthData auth;
        private User user;

        public AuthData getAuth() {
            return auth;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * The tokens a verified sign-in gets. Also the auth part of PreAuthTokenResponse and
     * UserRegistrationResponse.
     */
    public static class AuthData {
        private String authToken;
        private String refreshToken;

        public String getAuthToken() {
            return authToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
