/*
 * Holds one habit question, with the name, profile image and organisation fields shown alongside
 * it, read from JSON by Gson and stored by Realm with id as primary key. Getters forward to
 * realmGet$ accessors, which Realm's proxy overrides for managed objects so that reads come from
 * the database. setFavourite is the only public setter, so the other fields are written by Gson,
 * by Realm, or through the realmSet$ accessors.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_wellbeing_habit_HabitQuestionRealmProxyInterface;

import java.util.Date;

public class HabitQuestion  extends RealmObject implements com_renlemex_renlemex_data_entity_wellbeing_habit_HabitQuestionRealmProxyInterface {

    /**
     * Realm keeps id unique: copyToRealmOrUpdate overwrites a stored question with the same id,
     * while copyToRealm throws.
     */
    @PrimaryKey
    private int id;

    private String name;

    @SerializedName("profileImageURL")
    private String profileImageUrl;

    /**
     * habitID and userID from the JSON fill these int ids, which read 0 when the key is absent.
     */
    @SerializedName("habitID")
    private int habitId;
    private String organisationName;

    @SerializedName("userID")
    private int userId;
    private Date createdAt;
    private Date updatedAt;
    private String text;
    private int qaAdvisor;

    /**
     * habitGroupId is a boxed Integer, so Realm stores it in a nullable column and getHabitGroupId
     * can return null. Unboxing that result into an int throws a NullPointerException.
     */
    @SerializedName("habitGroupID")
    private Integer habitGroupId;
    /**
     * totalAnswers is kept as sent and is never recomputed from stored HabitAnswer rows.
     */
    private int totalAnswers;

    /**
     * favourite has no SerializedName, so Gson reads it from the key favourite and leaves it false
     * when the key is absent. setFavourite changes it directly, but on a managed question only
     * inside a write transaction.
     */
    private boolean favourite;

    public HabitQuestion() {
        // Realm proxy subclasses need their internal state set up on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public Integer getHabitGroupId() {
        return realmGet$habitGroupId();
    }

    public int getHabitId() {
        return realmGet$habitId();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getOrganisationName() {
        return realmGet$organisationName();
    }

    public String getProfileImageUrl() {
        return realmGet$profileImageUrl();
    }

    public int getQaAdvisor() {
        return realmGet$qaAdvisor();
    }

    public String getText() {
        return realmGet$text();
    }

    public int getTotalAnswers() {
        return realmGet$totalAnswers();
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public boolean isFavourite() {
        return realmGet$favourite();
    }

    /**
     * These accessor bodies serve unmanaged instances only, because a managed question's proxy
     * overrides them.
     */
    public Date realmGet$createdAt() { return this.createdAt; }

    public boolean realmGet$favourite() {
        return this.favourite;
    }

    public Integer realmGet$habitGroupId() {
        return this.habitGroupId;
    }

    public int realmGet$habitId() { return this.habitId; }

    public int realmGet$id() { return this.id; }

    public String realmGet$name() { return this.name; }

    public String realmGet$organisationName() { return this.organisationName; }

    public String realmGet$profileImageUrl() {
        return this.profileImageUrl;
    }

    public int realmGet$qaAdvisor() {
        return this.qaAdvisor;
    }

    public String realmGet$text() { return this.text; }

    public int realmGet$totalAnswers() { return this.totalAnswers; }

    public Date realmGet$updatedAt() { return this.updatedAt; }

    public int realmGet$userId() { return this.userId; }

    public void realmSet$createdAt(Date date) { this.createdAt = date; }

    public void realmSet$favourite(boolean favourite) { this.favourite = favourite; }

    public void realmSet$habitGroupId(Integer habitGroupId) { this.habitGroupId = habitGroupId; }

    public void realmSet$habitId(int habitId) { this.habitId = habitId; }

    public void realmSet$id(int id) { this.id = id; }

    public void realmSet$name(String name) { this.name = name; }

    public void realmSet$organisationName(String organisationName) { this.organisationName = organisationName; }

    public void realmSet$profileImageUrl(String profileImageUrl) { this.profileImageUrl = profileImageUrl; }

    public void realmSet$qaAdvisor(int qaAdvisor) { this.qaAdvisor = qaAdvisor; }

    public void realmSet$text(String text) { this.text = text; }

    public void realmSet$totalAnswers(int totalAnswers) { this.totalAnswers = totalAnswers; }

    public void realmSet$updatedAt(Date date) { this.updatedAt = date; }

    public void realmSet$userId(int userId) { this.userId = userId; }

    public void setFavourite(boolean favourite) {
        realmSet$favourite(favourite);
    }

   }
