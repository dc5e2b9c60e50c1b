/*
 * Holds one chat answer option, a uuid plus its text, and passes it through a Parcel as two
 * strings: text first, then uuid, in the same order on write and read.
 */
package com.renlemex.renlemex.data.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatAnswer implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);
    private String uuid;
    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Does nothing for a null parcel instead of throwing. Text must be written before uuid to
     * match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.text);
        }
        if (parcel != null) {
            parcel.writeString(this.uuid);
        }
    }


    public ChatAnswer() {

    }

    /**
     * Reads text, then uuid. A null string written by writeToParcel comes back as null.
     */
    public ChatAnswer(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.text = parcel.readString();
        this.uuid = parcel.readString();
    }

    /**
     * ChatMessageData reads its answer array with ChatAnswer's class loader, and Parcel then uses
     * this CREATOR to rebuild each element.
     */
    public static final class CREATOR implements Parcelable.Creator<ChatAnswer> {

        @Override
        public ChatAnswer createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ChatAnswer(parcel);
        }

        @Override
        public ChatAnswer[] newArray(int i) {
            return new ChatAnswer[i];
        }

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
