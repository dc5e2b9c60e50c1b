/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.wellbeing.habit.HabitQuestion:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of HabitQuestion.
 */
public interface com_renlemex_renlemex_data_entity_wellbeing_habit_HabitQuestionRealmProxyInterface {

    public Date realmGet$createdAt();
    public boolean realmGet$favourite();
    public Integer realmGet$habitGroupId();
    public int realmGet$habitId();
    public int realmGet$id();
    public String realmGet$name();
    public String realmGet$organisationName();
    public String realmGet$profileImageUrl();
    public int realmGet$qaAdvisor();
    public String realmGet$text();
    public int realmGet$totalAnswers();
    public Date realmGet$updatedAt();
    public int realmGet$userId();
    public void realmSet$createdAt(Date date);
    public void realmSet$favourite(boolean favourite);
    public void realmSet$habitGroupId(Integer habitGroupId);
    public void realmSet$habitId(int habitId);
    public void realmSet$id(int id);
    public void realmSet$name(String name);
    public void realmSet$organisationName(String organisationName);
    public void realmSet$profileImageUrl(String profileImageUrl);
    public void realmSet$qaAdvisor(int qaAdvisor);
    public void realmSet$text(String text);
    public void realmSet$totalAnswers(int totalAnswers);
    public void realmSet$updatedAt(Date date);
    public void realmSet$userId(int userId);
}
