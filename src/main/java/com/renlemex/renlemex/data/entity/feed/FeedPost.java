package com.renlemex.renlemex.data.entity.feed;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item of the feed (feed/getItems). itemType is "post" for a post, or "wellbeingToday" /
 * "wellbeingWeek" for the wellbeing progress cards. sponsored is 1 for adverts. timestamp is the
 * post time in epoch seconds, used to page and to ask for newer items. Realm keeps only the
 * favourited posts; the feed itself is cached as a JSON file.
 */
public class FeedPost extends RealmObject {

    @PrimaryKey
    private int id;
    private String itemType;
    private String title;
    private String description;
    private int sponsored;
    private double timestamp;
    private Date createdAt;
    @SerializedName("imageURL")
    private String imageUrl;
    @SerializedName("imageServiceID")
    private Integer imageServiceId;
    private int imageHeight;
    private int imageWidth;
    @SerializedName("videoURL")
    private String videoUrl;
    @SerializedName("iconImageURL")
    private String iconImageUrl;
    @SerializedName("serviceID")
    private Integer serviceId;
    private String actionTitle;
    private boolean favourited;

    public int getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getSponsored() {
        return sponsored;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getImageServiceId() {
        return imageServiceId;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }
}
