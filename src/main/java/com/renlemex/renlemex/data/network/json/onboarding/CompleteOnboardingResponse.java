/*
 * Reads the updated user from data.user; it is the same User type that MeResponse and
 * UserRegistrationResponse carry, so it has the same fields as the user those replies return.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * Reply of user/completeOnboarding: the user with onboardingCompleted set.
 */
public class CompleteOnboardingResponse extends BaseResponse {

    private CompleteOnboardingData data;

    public CompleteOnboardingData getData() {
        return data;
    }

    public static class CompleteOnboardingData {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
