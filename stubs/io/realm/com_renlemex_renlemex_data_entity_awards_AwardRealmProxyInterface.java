/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.awards.Award:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

/**
 * Field accessors of Award.
 */
public interface com_renlemex_renlemex_data_entity_awards_AwardRealmProxyInterface {

    public int realmGet$active();
    public int realmGet$awardId();
    public int realmGet$categoryId();
    public int realmGet$challengeId();
    public String realmGet$challengeTitle();
    public String realmGet$createdAt();
    public String realmGet$date();
    public int realmGet$daysInRow();
    public String realmGet$description();
    public int realmGet$habitId();
    public String realmGet$habitName();
    public int realmGet$id();
    public String realmGet$imageUrl();
    public String realmGet$name();
    public int realmGet$participantsCount();
    public int realmGet$typeId();
    public void realmSet$active(int value);
    public void realmSet$awardId(int value);
    public void realmSet$categoryId(int value);
    public void realmSet$challengeId(int value);
    public void realmSet$challengeTitle(String value);
    public void realmSet$createdAt(String value);
    public void realmSet$date(String value);
    public void realmSet$daysInRow(int value);
    public void realmSet$description(String value);
    public void realmSet$habitId(int value);
    public void realmSet$habitName(String value);
    public void realmSet$id(int value);
    public void realmSet$imageUrl(String value);
    public void realmSet$name(String value);
    public void realmSet$participantsCount(int value);
    public void realmSet$typeId(int value);
}
