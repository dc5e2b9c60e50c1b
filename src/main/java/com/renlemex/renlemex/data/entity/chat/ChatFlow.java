/*
 * Stores a chat flow (id, order, title, subtitle and image URL) as a Realm object keyed by id,
 * which can also be filled from JSON and moved through a Parcel. The public getters and setters go
 * through the realmGet$/realmSet$ accessors. A new instance starts with id and order at -1. Parcel
 * writes and reads take id, order, title, subtitle and imageUrl in that fixed order.
 */
package com.renlemex.renlemex.data.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_chat_ChatFlowRealmProxyInterface;

public class ChatFlow extends RealmObject implements Parcelable, com_renlemex_renlemex_data_entity_chat_ChatFlowRealmProxyInterface {

    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * As the Realm primary key, id allows at most one stored ChatFlow per value, so two flows both
     * left at the default -1 would share the same key.
     */
    @PrimaryKey
    private int id;

    private String title;
    private String subtitle;
    /**
     * Filled from the JSON key imageURL.
     */
    @SerializedName("imageURL")
    private String imageUrl;
    /**
     * Set to -1 by the no-argument constructor until data supplies a value.
     */
    private int order;

    public final int getId() {
        return this.realmGet$id();
    }

    public final void setId(int id) {
        this.realmSet$id(id);
    }

    public final String getTitle() {
        return this.realmGet$title();
    }

    public final void setTitle(String title) {
        this.realmSet$title(title);
    }

    public final String getSubtitle() {
        return this.realmGet$subtitle();
    }

    public final void setSubtitle(String subtitle) {
        this.realmSet$subtitle(subtitle);
    }

    public final String getImageUrl() {
        return this.realmGet$imageUrl();
    }

    public final void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    public final int getOrder() {
        return this.realmGet$order();
    }

    public final void setOrder(int order) {
        this.realmSet$order(order);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints (id, then order) before the three strings. The Parcel constructor reads
     * in this same order, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.realmGet$id());
        parcel.writeInt(this.realmGet$order());
        parcel.writeString(this.realmGet$title());
        parcel.writeString(this.realmGet$subtitle());
        parcel.writeString(this.realmGet$imageUrl());
    }

    public static final class CREATOR implements Parcelable.Creator<ChatFlow> {

        private CREATOR() {
        }

        @Override
        public ChatFlow createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ChatFlow(parcel);
        }

        @Override
        public ChatFlow[] newArray(int i) {
            return new ChatFlow[i];
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * After the proxy check, sets id and order to -1 rather than leaving them at the int default
     * of 0.
     */
    public ChatFlow() {
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(-1);
        this.realmSet$order(-1);
    }


    /**
     * Because this() runs first, id and order hold -1 until the reads below overwrite them in
     * write order.
     */
    public ChatFlow(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(parcel.readInt());
        this.realmSet$order(parcel.readInt());
        this.realmSet$title(parcel.readString());
        this.realmSet$subtitle(parcel.readString());
        this.realmSet$imageUrl(parcel.readString());
    }

    /**
     * This realmGet$/realmSet$ pair and those below implement the Realm proxy interface. On a
     * plain instance they read and write the fields directly.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int i) {
        this.id = i;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String s) {
        title = s;
    }

    @Override
    public String realmGet$subtitle() {
        return subtitle;
    }

    @Override
    public void realmSet$subtitle(String s) {
        subtitle = s;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String s) {
        imageUrl = s;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int i) {
        order = i;
    }

}
