package com.renlemex.renlemex.data.network.json.user;

import com.renlemex.renlemex.data.network.json.BaseResponse;

/**
 * The kinds of notification the user can switch on or off (user/getNotificationSettings).
 */
public class NotificationPreferenceResponse extends BaseResponse {

    private NotificationPreferenceData data;

    public NotificationPreferenceData getData() {
        return data;
    }

    public static class NotificationPreferenceData {
        private NotificationPreference[] preferences;

        public NotificationPreference[] getPreferences() {
            return preferences;
        }
    }

    /**
     * One kind of notification; isOn is 1 when switched on. It is switched with its id
     * (user/updateNotificationSetting).
     */
    public static class NotificationPreference {
        private int id;
        private String title;
        private String description;
        private int isOn;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public boolean isOn() {
            return isOn == 1;
        }
    }
}
