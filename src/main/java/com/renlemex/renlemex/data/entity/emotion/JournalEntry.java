package com.renlemex.renlemex.data.entity.emotion;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One row of the journal (journal/getEntries): an emotion log or a note, or (typeId 3) a podcast's
 * answered next steps. data holds the log itself. createdAt is "yyyy-MM-dd HH:mm:ss". The key is
 * itemId; id is the server's own string id of the entry.
 */
public class JournalEntry extends RealmObject {

    @PrimaryKey
    @SerializedName("itemID")
    private int itemId;
    @SerializedName("typeID")
    private int typeId;
    @SerializedName("imageURL")
    private String imageUrl;
    private String caption;
    private String header;
    private String text;
    private String id;
    private String createdAt;
    private long createdAtInMillis;
    private JournalEntryData data;

    public int getItemId() {
        return itemId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getCreatedAtInMillis() {
        return createdAtInMillis;
    }

    public JournalEntryData getData() {
        return data;
    }
}
