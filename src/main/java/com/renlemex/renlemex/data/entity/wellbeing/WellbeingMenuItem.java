package com.renlemex.renlemex.data.entity.wellbeing;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A podcast entry of the wellbeing landing menu. Items are grouped into sections by sectionOrder
 * (titled sectionTitle) and sorted by order within a section.
 */
public class WellbeingMenuItem extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    private String subtitle;
    private String sectionTitle;
    private String imageURL;
    private int order;
    private int podcastID;
    private int sectionOrder;
    private int bgImageID;
    private Date updatedAt;
    private Date createdAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getOrder() {
        return order;
    }

    public int getPodcastID() {
        return podcastID;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }
}
