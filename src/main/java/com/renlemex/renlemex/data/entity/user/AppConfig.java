/*
 * Holds the app settings as a Realm object keyed by id, with the on/off flags stored as ints and
 * read through boolean getters.
 */
package com.renlemex.renlemex.data.entity.user;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Settings the server gives the app with the registration (and user/getAppConfig). The flags are
 * ints, 1 meaning on.
 */
public class AppConfig extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Kept as the raw server string; nothing here parses it as a date.
     */
    private String promotionDate;
    private int requireConsent;
    private String supportEmail;
    private int showTutorial;
    private int showWellbeingOnboarding;

    public int getId() {
        return id;
    }

    public String getPromotionDate() {
        return promotionDate;
    }

    public boolean isRequireConsent() {
        // Only exactly 1 counts as on, so 0, 2 or a missing value all read false.
        return requireConsent == 1;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public boolean isShowTutorial() {
        return showTutorial == 1;
    }

    public boolean isShowWellbeingOnboarding() {
        return showWellbeingOnboarding == 1;
    }
}
