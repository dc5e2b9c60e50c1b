package com.renlemex.renlemex.data.network.json;

/**
 * Reply of auth/refreshAuthToken and auth/replaceAuthToken: the new auth token and, when it was
 * replaced too, the new refresh token.
 */
public class UpdateTokenResponse extends BaseResponse {

    private TokenData data;

    public TokenData getData() {
        return data;
    }

    public static class TokenData {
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
