package com.renlemex.renlemex.data.entity.offer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * A money-saving offer. It is shown while active is 1 and today lies between startDate and
 * endDate. Its page (content) is kept in Realm as JSON text, so initialiseJson() must run before
 * the offer is saved.
 */
public class MoneyOffer extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    @SerializedName("headerImageURL")
    private String headerImageUrl;
    private Date startDate;
    private Date endDate;
    private int active;
    private String contentJson;

    @Ignore
    private DynamicMetadata.DynamicData content;

    /**
     * Writes content into its stored JSON text. A null content leaves the text as it is.
     */
    public void initialiseJson() {
        if (content != null) {
            contentJson = new Gson().toJson(content);
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getActive() {
        return active;
    }

    /**
     * The offer's page, rebuilt from the stored JSON text on first use after a load.
     */
    public DynamicMetadata.DynamicData getContent() {
        if (content == null && contentJson != null) {
            content = new Gson().fromJson(contentJson, DynamicMetadata.DynamicData.class);
        }
        return content;
    }
}
