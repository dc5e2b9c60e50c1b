package com.renlemex.renlemex.data.entity.emotion;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A feeling the user can log in the journal, shown as a face image. Emotions are listed by order.
 */
public class Emotion extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    @SerializedName("imageURL")
    private String imageUrl;
    private String info;
    private int order;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public int getOrder() {
        return order;
    }
}
