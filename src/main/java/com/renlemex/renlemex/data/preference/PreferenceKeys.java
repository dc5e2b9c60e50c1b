/*
 * Defines fixed string keys that other code uses to name stored values, such as tutorial and
 * onboarding flags, chat state, auth and refresh tokens, biometric settings, audio volumes and
 * timestamps. The class holds only public static final String constants, so it has no state and no
 * call order of its own. Every value begins with an underscore. Because each string is the real
 * key, changing one leaves any value saved under the old string unread.
 */
package com.renlemex.renlemex.data.preference;

/**
 * Each constant needs a distinct value, because two constants sharing a string would read and
 * write the same entry.
 */
public class PreferenceKeys {
    public static final String TUTORIAL_SEEN = "_tutorialSeen";
    public static final String TUTORIAL_LOAD_WELLBEING = "_tutorialLoadWellbeing";
    public static final String CHAT_REGISTRATION_SHOWN = "_chatRegistrationFlowShown";
    public static final String CHAT_ENDED = "_currentChatHasEnded";
    public static final String CHAT_LAST_SUSPENDED = "_chatLastSuspended";
    /**
     * AUTH_TOKEN and AUTH_TOKEN_ENCRYPTED, at the end of the class, use different strings, so each
     * names its own separate entry.
     */
    public static final String AUTH_TOKEN = "_authToken";
    public static final String AUTH_TOKEN_REFRESHED = "_authTokenRefreshed";
    public static final String POMODORO_ALARM = "_pomodoroAlarm";
    public static final String POMODORO_SOUND = "_pomodoroSound";
    public static final String POMODORO_VOLUME = "_pomodoroVolume";
    public static final String POMODORO_BREAK_ALARM = "_pomodoroBreakAlarm";
    public static final String POMODORO_BREAK_SOUND = "_pomodoroBreakSound";
    public static final String ACCESSIBILITY_HIGH_CONTRAST_ENABLED = "_highContrastEnabled";
    /**
     * Constant names and strings do not line up here. ONBOARDING_CLIENT_VERIFICATION_TOKEN is
     * stored under _onboardingEmailVerificationToken, while ONBOARDING_EMAIL_VERIFICATION_TOKEN
     * uses _onboardingActualEmailVerificationToken, so go by the string when matching stored data.
     */
    public static final String ONBOARDING_CLIENT_VERIFICATION_TOKEN = "_onboardingEmailVerificationToken";
    public static final String ONBOARDING_EMAIL_VERIFICATION_TOKEN = "_onboardingActualEmailVerificationToken";
    public static final String ONBOARDING_EMAIL_LAST_SEND_DATE = "_onboardingEmailVerificationLastSentDate";
    /**
     * The string has a _v2 suffix that the constant name lacks, and that suffix is part of the
     * key.
     */
    public static final String FIREBASE_TOKEN_REQUIRES_UPLOAD = "_firebaseTokenRequiresUpload_v2";
    public static final String FIREBASE_TOKEN = "_firebaseToken";
    public static final String ONBOARDING_COMPLETE = "_isOnboardingComplete";
    public static final String ONBOARDING_USER_CREATED = "_onboardingUserCreated";
    public static final String SHOW_DATA_CONSENT_SCREEN = "_showDataConsentScreen";
    public static final String BIOMETRICS_ENROLLED = "_biometricsEnrolled";
    public static final String BIOMETRICS_DATA = "_biometricsData";
    public static final String BIOMETRICS_SECRET_KEY_NAME = "_secretBiometricsKeyName";
    public static final String BIOMETRIC_LOCK_ON = "_biometricLockOn";
    public static final String BIOMETRIC_KEY_NAME = "_biometricKeyName";
    public static final String FEED_LAST_SAVED_POSITION = "_feedLastVisiblePosition";
    public static final String WELLBEING_RECOMMENDED_PODCAST_IDS = "_recommendedPodcastIds";
    public static final String WELLBEING_PLAN_START_DATE = "_wellbeingPlanStartDate";
    public static final String TIME_BETWEEN_ACTIVITIES = "_timeBetweenActivities";
    public static final String PODCAST_FEEDBACK_SUBMITTED = "_podcastFeedbackSubmitted";
    public static final String HABIT_APP_RATED = "_appRatedDialog";
    public static final String PODCAST_APP_RATED = "_podcastAppRated";
    public static final String REFRESH_TOKEN = "_refreshToken";
    public static final String REFRESH_TOKEN_LAST_CALL = "_refreshTokenLastCall";
    /**
     * The key is matched exactly, including the capital L in _time_lastActivityCLosed, so it must
     * keep this spelling for values saved earlier to be found.
     */
    public static final String TIME_LAST_ACTIVITY_CLOSED = "_time_lastActivityCLosed";
    public static final String APP_LAST_SUSPEND = "_appLastSuspend";
    public static final String APP_MOVED_TO_BACKGROUND = "_appMovedToBackground";
    public static final String AUDIO_OVERALL_VOLUME = "_audioOverallVolume";
    public static final String AUDIO_BACKGROUND_VOLUME = "_audioBackgroundVolume";
    public static final String AUDIO_VOICE_VOLUME = "_audioVoiceVolume";
    public static final String REFRESH_ENCRYPTION_IV = "_refreshEncryptionIv";
    /**
     * Unlike REFRESH_ENCRYPTION_IV, this string does not repeat the constant's prefix, because
     * AUTH_ENCRYPTION_IV is stored as _encryptionIv.
     */
    public static final String AUTH_ENCRYPTION_IV = "_encryptionIv";
    public static final String USER_NEXT_EMAIL_DATE = "_userNextEmailDate";
    public static final String FLAG_ONBOARDING_REQUIRED = "_flagOnboardingRequired";
    public static final String FLAG_TUTORIAL_REQUIRED = "_flagTutorialRequired";
    public static final String FEED_LAST_KNOWN_USER_ROLE_TYPE = "_lastKnownUserRoleTypeFeed";

    public static final String AUTH_SUPPORT_EMAIL = "_supportEmailAddress";
    public static final String AUTH_TOKEN_ENCRYPTED = "_authTokenEncrypted";
}
