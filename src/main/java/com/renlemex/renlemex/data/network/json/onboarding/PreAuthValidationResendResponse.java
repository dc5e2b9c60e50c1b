package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of user/resendRegistrationEmail: the pre-auth token that the newly sent email belongs to.
 */
public class PreAuthValidationResendResponse extends BaseResponse {

    private ResendData data;

    public ResendData getData() {
        return data;
    }

    public static class ResendData {
        private String preAuthToken;

        public String getPreAuthToken() {
            return preAuthToken;
        }
    }
}
