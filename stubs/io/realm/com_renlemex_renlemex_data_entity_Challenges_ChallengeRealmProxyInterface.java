/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.Challenges.Challenge:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

import com.renlemex.renlemex.data.entity.Challenges.ChallengeDescription;

/**
 * Field accessors of Challenge.
 */
public interface com_renlemex_renlemex_data_entity_Challenges_ChallengeRealmProxyInterface {

    public int realmGet$id();
    public void realmSet$id(int id);
    public String realmGet$title();
    public void realmSet$title(String title);
    public int realmGet$target();
    public void realmSet$target(int target);
    public int realmGet$unitId();
    public void realmSet$unitId(int unitId);
    public String realmGet$startDate();
    public void realmSet$startDate(String startDate);
    public String realmGet$endDate();
    public void realmSet$endDate(String endDate);
    public int realmGet$typeId();
    public void realmSet$typeId(int typeId);
    public int realmGet$habitId();
    public void realmSet$habitId(int habitId);
    public int realmGet$habitGroupId();
    public void realmSet$habitGroupId(int habitGroupId);
    public int realmGet$categoryId();
    public void realmSet$categoryId(int categoryId);
    public int realmGet$completed();
    public void realmSet$completed(int completed);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$unitName();
    public void realmSet$unitName(String unitName);
    public String realmGet$unitNamePlural();
    public void realmSet$unitNamePlural(String unitNamePlural);
    public String realmGet$typeName();
    public void realmSet$typeName(String typeName);
    public int realmGet$usersCount();
    public void realmSet$usersCount(int usersCount);
    public int realmGet$isUser();
    public void realmSet$isUser(int isUser);
    public int realmGet$totalContribution();
    public void realmSet$totalContribution(int totalContribution);
    public int realmGet$userContribution();
    public void realmSet$userContribution(int userContribution);
    public int realmGet$userContributionCount();
    public void realmSet$userContributionCount(int userContributionCount);
    public int realmGet$canLeave();
    public void realmSet$canLeave(int canLeave);
    public int realmGet$canJoin();
    public void realmSet$canJoin(int canJoin);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String imageUrl);
    public ChallengeDescription realmGet$desc();
    public void realmSet$desc(ChallengeDescription desc);
    public int realmGet$todayCompleted();
    public void realmSet$todayCompleted(int todayCompleted);
}
