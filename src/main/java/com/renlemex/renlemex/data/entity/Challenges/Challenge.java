/*
 * Holds one challenge as a Realm-stored object that can also be passed between Android components
 * as a Parcelable and filled from JSON by Gson, whose @SerializedName keys differ from the field
 * names for the id fields and imageUrl. Every public getter and setter goes through a
 * realmGet$/realmSet$ accessor. Here those accessors just read and write the private fields, and a
 * Realm proxy subclass can override them to use the database row instead. writeToParcel and the
 * Parcel constructor must keep one field order, since a Parcel is read back by position.
 * getPercentageCompleted derives progress from totalContribution and target, and initialiseData
 * passes work on to the linked ChallengeDescription.
 */
package com.renlemex.renlemex.data.entity.Challenges;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_Challenges_ChallengeRealmProxyInterface;

/**
 * Field names and types must match the Challenge columns that DatabaseMigration's < 4 step
 * creates, including the int type of the flag-like fields.
 */
public class Challenge extends RealmObject implements Parcelable, com_renlemex_renlemex_data_entity_Challenges_ChallengeRealmProxyInterface {

    public static final String ARG_CHALLENGE = "_challenge";
    private int id;
    private String title;
    private int target;
    /**
     * Gson reads unitID from JSON, while the Java name and Realm column are unitId. typeID,
     * habitID, habitGroupID, categoryID and imageURL below work the same way.
     */
    @SerializedName("unitID")
    private int unitId;
    private String startDate;
    private String endDate;
    @SerializedName("typeID")
    private int typeId;
    @SerializedName("habitID")
    private int habitId;
    @SerializedName("habitGroupID")
    private int habitGroupId;
    @SerializedName("categoryID")
    private int categoryId;
    private int completed;
    private String updatedAt;
    private String createdAt;
    private String unitName;
    private String unitNamePlural;
    private String typeName;
    private int usersCount;
    private int isUser;
    private int totalContribution;
    private int userContribution;
    private int userContributionCount;
    private int canLeave;
    private int canJoin;
    @SerializedName("imageURL")
    private String imageUrl;
    /**
     * To-one link to a ChallengeDescription row. It is the one field that neither writeToParcel
     * nor the Parcel constructor handles, so a copy rebuilt from a Parcel has desc null.
     */
    private ChallengeDescription desc;
    private int todayCompleted;

    /**
     * Realm needs a public no-argument constructor. When this runs as a proxy subclass, the object
     * context is injected before any accessor is used.
     */
    public Challenge(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads the 25 values in exactly the order writeToParcel writes them. Each int and String must
     * stay in its matching slot, or every later field is read from the wrong position.
     */
    protected Challenge(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readInt());
        realmSet$title(in.readString());
        realmSet$target(in.readInt());
        realmSet$unitId(in.readInt());
        realmSet$startDate(in.readString());
        realmSet$endDate(in.readString());
        realmSet$typeId(in.readInt());
        realmSet$habitId(in.readInt());
        realmSet$habitGroupId(in.readInt());
        realmSet$categoryId(in.readInt());
        realmSet$completed(in.readInt());
        realmSet$updatedAt(in.readString());
        realmSet$createdAt(in.readString());
        realmSet$unitName(in.readString());
        realmSet$unitNamePlural(in.readString());
        realmSet$typeName(in.readString());
        realmSet$usersCount(in.readInt());
        realmSet$isUser(in.readInt());
        realmSet$totalContribution(in.readInt());
        realmSet$userContribution(in.readInt());
        realmSet$userContributionCount(in.readInt());
        realmSet$canLeave(in.readInt());
        realmSet$canJoin(in.readInt());
        realmSet$imageUrl(in.readString());
        realmSet$todayCompleted(in.readInt());
    }

    public void setUserContribution(int userContribution) {
        realmSet$userContribution(userContribution);
    }
    /**
     * The total set here is what getPercentageCompleted divides by target.
     */
    public void setTotalContribution(int totalContribution) {
        realmSet$totalContribution(totalContribution);
    }

    /**
     * Parcelable factory; newArray returns an array of nulls for the caller to fill.
     */
    public static final Creator<Challenge> CREATOR = new Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel in) {
            return new Challenge(in);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public int getTarget() {
        return realmGet$target();
    }

    public void setTarget(int target) {
        realmSet$target(target);
    }

    public int getUnitId() {
        return realmGet$unitId();
    }

    public void setUnitId(int unitId) {
        realmSet$unitId(unitId);
    }

    public String getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(String startDate) {
        realmSet$startDate(startDate);
    }

    public String getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(String endDate) {
        realmSet$endDate(endDate);
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    public int getHabitId() {
        return realmGet$habitId();
    }

    public void setHabitId(int habitId) {
        realmSet$habitId(habitId);
    }

    public int getHabitGroupId() {
        return realmGet$habitGroupId();
    }

    public void setHabitGroupId(int habitGroupId) {
        realmSet$habitGroupId(habitGroupId);
    }

    public int getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(int categoryId) {
        realmSet$categoryId(categoryId);
    }

    public int getCompleted() {
        return realmGet$completed();
    }

    public void setCompleted(int completed) {
        realmSet$completed(completed);
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();

    }

    public void setUpdatedAt(String updatedAt) {
      realmSet$updatedAt(updatedAt);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getUnitName() {
        return realmGet$unitName();
    }

    public void setUnitName(String unitName) {
        realmSet$unitName(unitName);
    }

    public String getUnitNamePlural() {
        return realmGet$unitNamePlural();
    }

    public void setUnitNamePlural(String unitNamePlural) {
        realmSet$unitNamePlural(unitNamePlural);
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public void setTypeName(String typeName) {
        realmSet$typeName(typeName);
    }

    public int getUsersCount() {
        return realmGet$usersCount();
    }

    public void setUsersCount(int usersCount) {
        realmSet$usersCount(usersCount);
    }

    public int getIsUser() {
        return realmGet$isUser();
    }

    public void setIsUser(int isUser) {
        realmSet$isUser(isUser);
    }

    public int getTotalContribution() {
        return realmGet$totalContribution();
    }

    public int getUserContribution() {
        return realmGet$userContribution();
    }

    public int getUserContributionCount() {
        return realmGet$userContributionCount();
    }

    public void setUserContributionCount(int userContributionCount) {
        realmSet$userContributionCount(userContributionCount);
    }

    /**
     * Converts both ints to float before dividing, so the fraction is kept, and caps only the
     * upper end. Total 45 with target 60 gives 75.0; total 90 with target 60 gives 150, capped to
     * 100; target 0 skips the division and returns 0.
     */
    public float getPercentageCompleted() {
        float contribution = getTotalContribution();
        float target = getTarget();
        float percentage = 0f;
        if (target != 0f) {
            percentage = ((contribution / target) * 100f);
            if (percentage > 100) {
                percentage = 100;
            }
        }
        return percentage;
    }


    public ChallengeDescription getDesc() {
        return realmGet$desc();
    }

    public int getCanLeave() {
        return realmGet$canLeave();
    }

    public void setCanLeave(int canLeave) {
        realmSet$canLeave(canLeave);
    }

    public int getCanJoin() {
        return realmGet$canJoin();
    }

    public void setCanJoin(int canJoin) {
        realmSet$canJoin(canJoin);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setDesc(ChallengeDescription desc) {
        realmSet$desc(desc);
    }

    public int getTodayCompleted() {
        return realmGet$todayCompleted();
    }

    public void setTodayCompleted(int todayCompleted) {
        realmSet$todayCompleted(todayCompleted);
    }

    /**
     * Calls initialiseJson on the linked ChallengeDescription and does nothing when there is no
     * desc. It reads desc through realmGet$, so a managed instance uses its stored link.
     */
    public void initialiseData() {
        if (realmGet$desc() != null) {
            realmGet$desc().initialiseJson();
        }
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These accessors come from the Realm proxy interface, and each one only reads or writes its
     * field. The public getters and setters call them instead of the fields, so a proxy subclass
     * that overrides them is used as well.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public int realmGet$target() {
        return target;
    }

    @Override
    public void realmSet$target(int target) {
        this.target = target;
    }

    @Override
    public int realmGet$unitId() {
        return unitId;
    }

    @Override
    public void realmSet$unitId(int unitId) {
        this.unitId = unitId;
    }

    @Override
    public String realmGet$startDate() {
        return startDate;
    }

    @Override
    public void realmSet$startDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$endDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public int realmGet$typeId() {
        return typeId;
    }

    @Override
    public void realmSet$typeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int realmGet$habitId() {
        return habitId;
    }

    @Override
    public void realmSet$habitId(int habitId) {
        this.habitId = habitId;
    }

    @Override
    public int realmGet$habitGroupId() {
        return habitGroupId;
    }

    @Override
    public void realmSet$habitGroupId(int habitGroupId) {
        this.habitGroupId = habitGroupId;
    }

    @Override
    public int realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public void realmSet$categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int realmGet$completed() {
        return completed;
    }

    @Override
    public void realmSet$completed(int completed) {
        this.completed = completed;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$unitName() {
        return unitName;
    }

    @Override
    public void realmSet$unitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String realmGet$unitNamePlural() {
        return unitNamePlural;
    }

    @Override
    public void realmSet$unitNamePlural(String unitNamePlural) {
        this.unitNamePlural = unitNamePlural;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    @Override
    public void realmSet$typeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int realmGet$usersCount() {
        return usersCount;
    }

    @Override
    public void realmSet$usersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    @Override
    public int realmGet$isUser() {
        return isUser;
    }

    @Override
    public void realmSet$isUser(int isUser) {
        this.isUser = isUser;
    }

    @Override
    public int realmGet$totalContribution() {
        return totalContribution;
    }

    @Override
    public void realmSet$totalContribution(int totalContribution) {
        this.totalContribution = totalContribution;
    }

    @Override
    public int realmGet$userContribution() {
        return userContribution;
    }

    @Override
    public void realmSet$userContribution(int userContribution) {
        this.userContribution = userContribution;
    }

    @Override
    public int realmGet$userContributionCount() {
        return userContributionCount;
    }

    @Override
    public void realmSet$userContributionCount(int userContributionCount) {
        this.userContributionCount = userContributionCount;
    }

    @Override
    public int realmGet$canLeave() {
        return canLeave;
    }

    @Override
    public void realmSet$canLeave(int canLeave) {
        this.canLeave = canLeave;
    }

    @Override
    public int realmGet$canJoin() {
        return canJoin;
    }

    @Override
    public void realmSet$canJoin(int canJoin) {
        this.canJoin = canJoin;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public ChallengeDescription realmGet$desc() {
        return desc;
    }

    @Override
    public void realmSet$desc(ChallengeDescription desc) {
        this.desc = desc;
    }

    @Override
    public int realmGet$todayCompleted() {
        return todayCompleted;
    }

    @Override
    public void realmSet$todayCompleted(int todayCompleted) {
        this.todayCompleted = todayCompleted;
    }

    /**
     * Writes the same 25 values, in the same order and with the same int or String types, that the
     * Parcel constructor reads. A new field must go into the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$title());
        dest.writeInt(realmGet$target());
        dest.writeInt(realmGet$unitId());
        dest.writeString(realmGet$startDate());
        dest.writeString(realmGet$endDate());
        dest.writeInt(realmGet$typeId());
        dest.writeInt(realmGet$habitId());
        dest.writeInt(realmGet$habitGroupId());
        dest.writeInt(realmGet$categoryId());
        dest.writeInt(realmGet$completed());
        dest.writeString(realmGet$updatedAt());
        dest.writeString(realmGet$createdAt());
        dest.writeString(realmGet$unitName());
        dest.writeString(realmGet$unitNamePlural());
        dest.writeString(realmGet$typeName());
        dest.writeInt(realmGet$usersCount());
        dest.writeInt(realmGet$isUser());
        dest.writeInt(realmGet$totalContribution());
        dest.writeInt(realmGet$userContribution());
        dest.writeInt(realmGet$userContributionCount());
        dest.writeInt(realmGet$canLeave());
        dest.writeInt(realmGet$canJoin());
        dest.writeString(realmGet$imageUrl());
        dest.writeInt(realmGet$todayCompleted());
    }
}
