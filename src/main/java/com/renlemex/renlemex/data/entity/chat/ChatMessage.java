/*
 * Describes one chat message: an int type code plus a ChatMessageData payload carrying text,
 * answers, media and timing values. Both classes move through a Parcel. ChatMessage writes its
 * type and then nests the payload. The payload packs its own fields into a nine-string array, a
 * six-int array, a one-element boolean array and the answer array. The payload's Parcel
 * constructor must unpack these arrays by the same indices that writeToParcel fills, and a null
 * serviceId travels as -1.
 */
package com.renlemex.renlemex.data.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class ChatMessage implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);

    public final int getTypeId() {
        return this.typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final ChatMessage.ChatMessageData getData() {
        return this.data;
    }

    public final void setData(ChatMessage.ChatMessageData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Named codes 1 to 8 for typeId; nothing in this class restricts typeId to them.
     */
    public static final class Types {

        public static final Companion Companion = new Companion(null);
        public static final int MESSAGE = 1;
        public static final int ANSWERS = 2;
        public static final int SYSTEM_NOTIFICATION = 3;
        public static final int TEXT_FIELD = 4;
        public static final int IMAGE = 5;
        public static final int SERVICE_LINK = 6;
        public static final int APP_STORE_REVIEW = 7;
        public static final int ANIMATED_SVG = 8;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }


    /**
     * Reads the type code and then the payload, passing ChatMessageData's class loader so Parcel
     * can resolve that class and its CREATOR. The order matches writeToParcel.
     */
    public ChatMessage(Parcel parcel) {
        super();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.typeId = parcel.readInt();
        this.data = parcel.readParcelable(ChatMessageData.class.getClassLoader());
    }

    /**
     * Skips writing on a null parcel. typeId must precede data to match the Parcel constructor. A
     * null data is written as null and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if(parcel != null) {
            parcel.writeInt(this.typeId);
        }

        if(parcel != null) {
            parcel.writeParcelable(this.data, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }

    }

    /**
     * Filled from the JSON key typeID.
     */
    @SerializedName("typeID")
    private int typeId;
    private ChatMessage.ChatMessageData data;

    public static final class CREATOR implements Parcelable.Creator<ChatMessage> {

        @Override
        public ChatMessage createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ChatMessage(parcel);
        }

        @Override
        public ChatMessage[] newArray(int i) {
            return new ChatMessage[i];
        }

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Holds every possible message field in one class. For Parcel transport the fields are grouped
     * by kind into arrays instead of being written one by one.
     */
    public static final class ChatMessageData implements Parcelable {

        public static final ChatMessage.ChatMessageData.CREATOR CREATOR = new ChatMessage.ChatMessageData.CREATOR(null);
        private String text;
        private String uuid;

        /**
         * Boxed so that a missing value can be null. In a Parcel it is encoded as -1 and turned
         * back into null on read.
         */
        @SerializedName("serviceID")
        private Integer serviceId;

        private String typeName;
        @SerializedName("imageURL")
        private String imageUrl;
        private String url;
        private String code;

        private int height;

        private int width;

        private String size;

        /**
         * Starts as false, not null. writeToParcel unboxes it through checkNotNull, so it must be
         * non-null whenever the payload is written.
         */
        private Boolean haveMoreItems = Boolean.valueOf(false);
        /**
         * Boxed as well; a null value is written to the Parcel as -1.
         */
        private Integer chatFlowId;
        private ChatAnswer[] answers;
        private int displayTime;
        private int typingTime;
        private String title;

        private String subtitle;

        public final String getText() {
            return this.text;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final String getUuid() {
            return this.uuid;
        }

        public final void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public final String getTypeName() {
            return this.typeName;
        }

        public final void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final String getCode() {
            return this.code;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final String getSize() {
            return this.size;
        }

        public final void setSize(String size) {
            this.size = size;
        }

        public final Boolean getHaveMoreItems() {
            return this.haveMoreItems;
        }

        public final void setHaveMoreItems(Boolean haveMoreItems) {
            this.haveMoreItems = haveMoreItems;
        }

        public final Integer getChatFlowId() {
            return this.chatFlowId;
        }

        public final void setChatFlowId(Integer chatFlowId) {
            this.chatFlowId = chatFlowId;
        }

        public final ChatAnswer[] getAnswers() {
            return this.answers;
        }

        public final void setAnswers(ChatAnswer[] answers) {
            this.answers = answers;
        }

        public final int getDisplayTime() {
            return this.displayTime;
        }

        public final void setDisplayTime(int displayTime) {
            this.displayTime = displayTime;
        }

        public final int getTypingTime() {
            return this.typingTime;
        }

        public final void setTypingTime(int typingTime) {
            this.typingTime = typingTime;
        }

        public final int getHeight() {
            return this.height;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final int getWidth() {
            return this.width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public final HashMap<String, String> getUserMessages() {
            return this.userMessages;
        }

        public final void setUserMessages(HashMap<String, String> userMessages) {
            this.userMessages = userMessages;
        }

        public final Integer getServiceId() {
            return serviceId;
        }

        public final void setServiceId(Integer serviceId) {
            this.serviceId = serviceId;
        }

        private HashMap<String, String> userMessages;


        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The nine strings use fixed indices: 0 text, 1 uuid, 2 title, 3 subtitle, 4 typeName,
            // 5 imageUrl, 6 url, 7 code, 8 size. The Parcel constructor reads them back by the
            // same indices.
            String[] strings = new String[]{this.text, this.uuid, this.title, this.subtitle, this.typeName, this.imageUrl, this.url, this.code, this.size};
            if (parcel != null) {
                parcel.writeStringArray(strings);
            }

            // a missing serviceId or chatFlowId is written as -1
            int[] ints = new int[6];
            // The int indices are: 0 displayTime, 1 typingTime, 2 serviceId, 3 height, 4 width, 5
            // chatFlowId.
            ints[0] = this.displayTime;
            ints[1] = this.typingTime;
            Integer boxed = this.serviceId;
            ints[2] = boxed != null ? boxed.intValue() : -1;
            ints[3] = this.height;
            ints[4] = this.width;
            boxed = this.chatFlowId;
            ints[5] = boxed != null ? boxed.intValue() : -1;
            if (parcel != null) {
                parcel.writeIntArray(ints);
            }

            // The single flag is wrapped in a one-element boolean array and read back from
            // booleans[0].
            if (parcel != null) {
                boolean[] booleans = new boolean[1];
                Boolean moreItems = this.haveMoreItems;
                // Throws if haveMoreItems is null.
                Intrinsics.checkNotNull(moreItems);
                booleans[0] = moreItems.booleanValue();
                parcel.writeBooleanArray(booleans);
            }

            if (parcel != null) {
                // Written last. A null answer array is allowed, and reading it back yields null.
                parcel.writeParcelableArray(this.answers, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }

        }

        /**
         * ChatMessage's Parcel constructor reaches this CREATOR through readParcelable to rebuild
         * the payload.
         */
        public static final class CREATOR implements Parcelable.Creator<ChatMessage.ChatMessageData> {

            @Override
            public ChatMessage.ChatMessageData createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new ChatMessage.ChatMessageData(parcel);
            }

            @Override
            public ChatMessage.ChatMessageData[] newArray(int i) {
                return new ChatMessage.ChatMessageData[i];
            }

            private CREATOR() {
            }

            public CREATOR(DefaultConstructorMarker marker) {
                this();
            }
        }


        /**
         * Reads in write order: the string array, the int array, the boolean array, then the
         * answers. The arrays are allocated at the written lengths, nine strings and six ints, and
         * readStringArray and readIntArray fill them in place.
         */
        public ChatMessageData(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            this.haveMoreItems = Boolean.valueOf(false);
            String[] strings = new String[9];
            parcel.readStringArray(strings);
            int[] ints = new int[]{0, 0, 0, 0, 0, 0};
            parcel.readIntArray(ints);
            this.text = strings[0];
            this.uuid = strings[1];
            this.displayTime = ints[0];
            this.typingTime = ints[1];
            this.title = strings[2];
            this.subtitle = strings[3];
            // Autoboxed from ints[2]. A -1 here is turned back into null at the end of this
            // constructor.
            this.serviceId = ints[2];
            this.typeName = strings[4];
            this.imageUrl = strings[5];
            this.url = strings[6];
            this.height = ints[3];
            this.width = ints[4];
            this.code = strings[7];
            this.size = strings[8];
            boolean[] booleans = new boolean[]{false};
            parcel.readBooleanArray(booleans);
            this.haveMoreItems = Boolean.valueOf(booleans[0]);
            this.chatFlowId = ints[5];
            Parcelable[] readAnswers = parcel.readParcelableArray(ChatAnswer.class.getClassLoader());
            // Parcel returns a Parcelable[], and Arrays.copyOf with ChatAnswer[].class turns it
            // into a typed ChatAnswer[] with the same elements. A null array stays null.
            this.answers = readAnswers != null ? Arrays.copyOf(readAnswers, readAnswers.length, ChatAnswer[].class) : null;
            Integer readServiceId = this.serviceId;
            // Undoes the -1 used for a missing serviceId: a null serviceId is written as ints[2] =
            // -1 and becomes null again here. Any other value, including 0, is kept.
            if(readServiceId != null && readServiceId.intValue() == -1) {
                this.serviceId = (Integer) null;
            }

        }

    }
}
