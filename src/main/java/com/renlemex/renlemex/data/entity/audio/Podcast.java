package com.renlemex.renlemex.data.entity.audio;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * An audio podcast: a voice track played over a background track, with images for its screens and
 * an optional "next steps" survey (nextSteps, id nextStepsId) to answer after listening. Realm
 * keeps nextSteps as JSON text, so initialiseData() must run before the podcast is saved.
 */
public class Podcast extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    private String categoryTitle;
    @SerializedName("headerImageURL")
    private String headerImageUrl;
    @SerializedName("backgroundImageURL")
    private String backgroundImageUrl;
    @SerializedName("smallImageURL")
    private String smallImageUrl;
    @SerializedName("audioFileURL")
    private String audioFileUrl;
    @SerializedName("nextStepsID")
    private int nextStepsId;
    private String nextStepsJsonString;
    /**
     * 1 once the user has listened to the end.
     */
    private int completed;

    @Ignore
    private DynamicMetadata.DynamicData nextSteps;

    /**
     * Writes nextSteps into its stored JSON text. A null nextSteps leaves the text as it is.
     */
    public void initialiseData() {
        if (nextSteps != null) {
            nextStepsJsonString = new Gson().toJson(nextSteps);
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getAudioFileUrl() {
        return audioFileUrl;
    }

    public int getNextStepsId() {
        return nextStepsId;
    }

    /**
     * The next-steps survey, rebuilt from the stored JSON text on first use after a load. Null when
     * the podcast has none.
     */
    public DynamicMetadata.DynamicData getNextSteps() {
        if (nextSteps == null && nextStepsJsonString != null) {
            nextSteps = new Gson().fromJson(nextStepsJsonString, DynamicMetadata.DynamicData.class);
        }
        return nextSteps;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
