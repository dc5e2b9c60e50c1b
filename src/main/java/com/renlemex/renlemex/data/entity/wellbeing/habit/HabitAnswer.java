/*
 * Holds one answer record for a habit question, read from JSON by Gson and stored by Realm. Each
 * public getter and setter passes through a matching realmGet$ or realmSet$ accessor, which here
 * reads or writes the plain field. Realm's proxy subclass overrides those accessors, so a managed
 * instance reads and writes its database row instead. Callers should therefore use the accessors
 * rather than the fields, and id as primary key keeps at most one stored row per id.
 */
package com.renlemex.renlemex.data.entity.wellbeing.habit;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_renlemex_renlemex_data_entity_wellbeing_habit_HabitAnswerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class HabitAnswer extends RealmObject implements com_renlemex_renlemex_data_entity_wellbeing_habit_HabitAnswerRealmProxyInterface {

    private String name;

    /**
     * Gson reads this field from the JSON key profileImageURL. The userID and questionID
     * annotations below rename their fields the same way, while unannotated fields are matched by
     * their own names under Gson's default policy.
     */
    @SerializedName("profileImageURL")
    private String profileImageUrl;

    private String organisationName;
    /**
     * As the Realm primary key, id identifies the row. Copying an object whose id is already
     * stored throws with copyToRealm and overwrites the stored row with copyToRealmOrUpdate, and
     * Realm refuses to change id on an object that is already managed.
     */
    @PrimaryKey
    private int id;

    @SerializedName("userID")
    private int userId;

    @SerializedName("questionID")
    private int questionId;

    private String text;
    private Date createdAt;
    private Date updatedAt;
    /**
     * These counts are plain ints, so they stay at 0 when the JSON leaves out their keys.
     */
    private int totalLikes;
    private int userLiked;
    /**
     * Of all the fields, only qaAdvisor lacks a public setter; it is written through
     * realmSet$qaAdvisor or by Gson.
     */
    private int qaAdvisor;

    public HabitAnswer() {
        // Realm proxy subclasses need their internal state set up on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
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

    public int getQuestionId() {
        return realmGet$questionId();
    }

    public String getText() {
        return realmGet$text();
    }

    public int getTotalLikes() {
        return realmGet$totalLikes();
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public int getUserLiked() {
        return realmGet$userLiked();
    }

    /**
     * These accessors touch only the plain fields. On a managed object the Realm proxy overrides
     * each of them, so changes to these bodies affect unmanaged instances only.
     */
    public Date realmGet$createdAt() { return this.createdAt; }

    public int realmGet$id() { return this.id; }

    public String realmGet$name() { return this.name; }

    public String realmGet$organisationName() { return this.organisationName; }

    public String realmGet$profileImageUrl() { return this.profileImageUrl; }

    public int realmGet$qaAdvisor() { return this.qaAdvisor; }

    public int realmGet$questionId() { return this.questionId; }

    public String realmGet$text() { return this.text; }

    public int realmGet$totalLikes() { return this.totalLikes; }

    public Date realmGet$updatedAt() { return this.updatedAt; }

    public int realmGet$userId() { return this.userId; }

    public int realmGet$userLiked() { return this.userLiked; }

    public void realmSet$createdAt(Date date) { this.createdAt = date; }

    public void realmSet$id(int id) { this.id = id; }

    public void realmSet$name(String name) { this.name = name; }

    public void realmSet$organisationName(String organisationName) { this.organisationName = organisationName; }

    public void realmSet$profileImageUrl(String profileImageUrl) { this.profileImageUrl = profileImageUrl; }

    public void realmSet$qaAdvisor(int qaAdvisor) { this.qaAdvisor = qaAdvisor; }

    public void realmSet$questionId(int questionId) { this.questionId = questionId; }

    public void realmSet$text(String text) { this.text = text; }

    public void realmSet$totalLikes(int totalLikes) { this.totalLikes = totalLikes; }

    public void realmSet$updatedAt(Date date) { this.updatedAt = date; }

    public void realmSet$userId(int userId) { this.userId = userId; }

    public void realmSet$userLiked(int userLiked) { this.userLiked = userLiked; }

    public void setCreatedAt(Date date) {
        realmSet$createdAt(date);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOrganisationName(String organisationName) {
        realmSet$organisationName(organisationName);
    }

    public void setProfileImageUrl(String profileImageUrl) {
        realmSet$profileImageUrl(profileImageUrl);
    }

    public void setQuestionId(int questionId) {
        realmSet$questionId(questionId);
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setTotalLikes(int totalLikes) {
        realmSet$totalLikes(totalLikes);
    }

    public void setUpdatedAt(Date date) {
        realmSet$updatedAt(date);
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public void setUserLiked(int userLiked) {
        realmSet$userLiked(userLiked);
    }
}
