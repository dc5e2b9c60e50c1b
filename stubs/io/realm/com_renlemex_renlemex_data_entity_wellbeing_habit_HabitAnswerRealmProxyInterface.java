/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.wellbeing.habit.HabitAnswer:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of HabitAnswer.
 */
public interface com_renlemex_renlemex_data_entity_wellbeing_habit_HabitAnswerRealmProxyInterface {

    public Date realmGet$createdAt();
    public int realmGet$id();
    public String realmGet$name();
    public String realmGet$organisationName();
    public String realmGet$profileImageUrl();
    public int realmGet$qaAdvisor();
    public int realmGet$questionId();
    public String realmGet$text();
    public int realmGet$totalLikes();
    public Date realmGet$updatedAt();
    public int realmGet$userId();
    public int realmGet$userLiked();
    public void realmSet$createdAt(Date date);
    public void realmSet$id(int id);
    public void realmSet$name(String name);
    public void realmSet$organisationName(String organisationName);
    public void realmSet$profileImageUrl(String profileImageUrl);
    public void realmSet$qaAdvisor(int qaAdvisor);
    public void realmSet$questionId(int questionId);
    public void realmSet$text(String text);
    public void realmSet$totalLikes(int totalLikes);
    public void realmSet$updatedAt(Date date);
    public void realmSet$userId(int userId);
    public void realmSet$userLiked(int userLiked);
}
