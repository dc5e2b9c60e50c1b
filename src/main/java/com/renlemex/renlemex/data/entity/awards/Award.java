/*
 * Holds one award record that Realm can store, Gson can fill from JSON, Android can pass in a
 * Parcel, and lists can sort newest first by date. Every field is read and written through the
 * realmGet$/realmSet$ accessors, so an instance that is a RealmObjectProxy can answer through its
 * own overrides; the public getters are thin wrappers over those accessors. The Parcel constructor
 * and writeToParcel move sixteen values in one fixed order. compareTo parses the date string anew
 * on each call.
 */
package com.renlemex.renlemex.data.entity.awards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_awards_AwardRealmProxyInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Award extends RealmObject implements Parcelable, Comparable<Award>, com_renlemex_renlemex_data_entity_awards_AwardRealmProxyInterface {

    /**
     * Kept as a string; only compareTo parses it, using the yyyy-MM-dd pattern.
     */
    private String date;
    private String name;
    private int active;
    private String createdAt;
    private String description;

    /**
     * The object context is bound only when the instance is a RealmObjectProxy; a plain new
     * Award() skips this and starts with every field at its Java default.
     */
    public Award() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Rebuilds an award from a Parcel filled by writeToParcel. A Parcel carries no field names, so
     * the reads must keep the exact order and types of the writes. Swapping two reads would
     * silently put, for example, typeId into categoryId.
     */
    protected Award(Parcel in) {
        // The context is injected before any of the realmSet$ calls below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(in.readInt());
        realmSet$name(in.readString());
        realmSet$typeId(in.readInt());
        realmSet$categoryId(in.readInt());
        realmSet$habitId(in.readInt());
        realmSet$challengeId(in.readInt());
        realmSet$date(in.readString());
        realmSet$daysInRow(in.readInt());
        realmSet$active(in.readInt());
        realmSet$challengeTitle(in.readString());
        realmSet$habitName(in.readString());
        realmSet$participantsCount(in.readInt());
        realmSet$createdAt(in.readString());
        realmSet$awardId(in.readInt());
        realmSet$imageUrl(in.readString());
        realmSet$description(in.readString());
    }

    /**
     * Sorts by date, newest first. It returns 0 when either date is null, and also when either
     * string fails to parse, after printing the stack trace. Such pairs therefore compare as
     * equal.
     */
    @Override
    public int compareTo(Award o) {
        if(getDate() != null && o.getDate() != null) {
            Date d1 = null;
            // Built anew on each call with the pattern yyyy-MM-dd (the format the award dates
            // arrive in), so "2021-03-05" is 5 March 2021.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            try {
                d1 = df.parse(getDate());

                // The other award's date is compared to this one's, reversing the usual order.
                // With this "2020-01-01" and other "2020-01-05" the result is positive, so the
                // later award sorts first.
                return df.parse(o.getDate()).compareTo(d1);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Android looks up this CREATOR to rebuild awards from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Creator<Award> CREATOR = new Creator<Award>() {
        @Override
        public Award createFromParcel(Parcel in) {
            return new Award(in);
        }

        @Override
        public Award[] newArray(int size) {
            return new Award[size];
        }
    };

    public String getDate() { return realmGet$date(); }

    public int getActive() {
        return realmGet$active();
    }

    public int getAwardId() {
        return realmGet$awardId();
    }

    /**
     * Named with ID, but it returns habitId, the field Gson fills from the JSON key habitID.
     */
    public int getHabitID() {
        return realmGet$habitId();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public int getCategoryId() {
        return realmGet$categoryId();
    }

    public int getParticipantsCount() {
        return realmGet$participantsCount();
    }

    public String getChallengeTitle() {
        return realmGet$challengeTitle();
    }

    public String getHabitName() {
        return realmGet$habitName();
    }

    public int getDaysInRow() {
        return realmGet$daysInRow();
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getChallengeId() {
        return realmGet$challengeId();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen values in the same order the Parcel constructor reads them. A field added
     * here must be added at the same position there, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeInt(realmGet$typeId());
        dest.writeInt(realmGet$categoryId());
        dest.writeInt(realmGet$habitId());
        dest.writeInt(realmGet$challengeId());
        dest.writeString(realmGet$date());
        dest.writeInt(realmGet$daysInRow());
        dest.writeInt(realmGet$active());
        dest.writeString(realmGet$challengeTitle());
        dest.writeString(realmGet$habitName());
        dest.writeInt(realmGet$participantsCount());
        dest.writeString(realmGet$createdAt());
        dest.writeInt(realmGet$awardId());
        dest.writeString(realmGet$imageUrl());
        dest.writeString(realmGet$description());
    }

    /**
     * These accessors implement the Realm proxy interface. On a plain instance they read and write
     * the fields directly.
     */
    @Override
    public int realmGet$active() {
        return active;
    }

    @Override
    public int realmGet$awardId() {
        return awardId;
    }

    @Override
    public int realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public int realmGet$challengeId() {
        return challengeId;
    }

    @Override
    public String realmGet$challengeTitle() {
        return challengeTitle;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$daysInRow() {
        return daysInRow;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$habitId() {
        return habitId;
    }

    @Override
    public String realmGet$habitName() {
        return habitName;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$participantsCount() {
        return participantsCount;
    }

    @Override
    public int realmGet$typeId() {
        return typeId;
    }

    @Override
    public void realmSet$active(int value) {
        active = value;
    }

    @Override
    public void realmSet$awardId(int value) {
        awardId = value;
    }

    @Override
    public void realmSet$categoryId(int value) {
        categoryId = value;
    }

    @Override
    public void realmSet$challengeId(int value) {
        challengeId = value;
    }

    @Override
    public void realmSet$challengeTitle(String value) {
        challengeTitle = value;
    }

    @Override
    public void realmSet$createdAt(String value) {
        createdAt = value;
    }

    @Override
    public void realmSet$date(String value) {
        date = value;
    }

    @Override
    public void realmSet$daysInRow(int value) {
        daysInRow = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$habitId(int value) {
        habitId = value;
    }

    @Override
    public void realmSet$habitName(String value) {
        habitName = value;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        imageUrl = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$participantsCount(int value) {
        participantsCount = value;
    }

    @Override
    public void realmSet$typeId(int value) {
        typeId = value;
    }

    private int id;
    @SerializedName("habitID")
    private int habitId;
    @SerializedName("challengeID")
    private int challengeId;
    private int participantsCount;
    private String challengeTitle;
    private String habitName;
    private int daysInRow;
    @SerializedName("awardID")
    private int awardId;
    @SerializedName("imageURL")
    private String imageUrl;
    @SerializedName("typeID")
    private int typeId;
    @SerializedName("categoryID")
    private int categoryId;
}
