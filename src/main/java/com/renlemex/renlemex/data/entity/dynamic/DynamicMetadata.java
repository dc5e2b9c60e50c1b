package com.renlemex.renlemex.data.entity.dynamic;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The shapes of a server-described page (dynamic pages, challenge descriptions, offers, podcast
 * next steps), as DynamicAdapter renders them: {"style": {...}, "elements": [{"type", "data",
 * "style"}, ...]}.
 */
public class DynamicMetadata {

    /**
     * A whole page: the default style and its rows. Parcelled as its JSON text.
     */
    public static class DynamicData implements Parcelable {

        public static final Creator<DynamicData> CREATOR = new Creator<DynamicData>() {
            @Override
            public DynamicData createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), DynamicData.class);
            }

            @Override
            public DynamicData[] newArray(int size) {
                return new DynamicData[size];
            }
        };

        private DynamicRowStyle style;
        private DynamicRow[] elements;

        public DynamicRowStyle getStyle() {
            return style;
        }

        public DynamicRow[] getElements() {
            return elements;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }
    }

    /**
     * One row. type is one of label, sectionHeader, questionHeader, checkbox, textView, textField,
     * button, tableItem, image.
     */
    public static class DynamicRow {
        private String type;
        private DynamicRowData data;
        private DynamicRowStyle style;

        public String getType() {
            return type;
        }

        public DynamicRowData getData() {
            return data;
        }

        public DynamicRowStyle getStyle() {
            return style;
        }
    }

    /**
     * The content of a row; which fields are set depends on the row type. key names the row's
     * answer in a form. aspectRatio is -1 when not given.
     */
    public static class DynamicRowData {
        private String text;
        private String leftText;
        private String mainText;
        @SerializedName("groupID")
        private String groupId;
        private String key;
        private String title;
        private String subtitle;
        private String url;
        private String contentMode;
        private double aspectRatio = -1;
        private DynamicRowDataAction action;

        public String getText() {
            return text;
        }

        public String getLeftText() {
            return leftText;
        }

        public String getMainText() {
            return mainText;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getUrl() {
            return url;
        }

        public String getContentMode() {
            return contentMode;
        }

        public double getAspectRatio() {
            return aspectRatio;
        }

        public DynamicRowDataAction getAction() {
            return action;
        }
    }

    /**
     * What a button or table row does. type is one of complete, submit, cancel, service, podcast,
     * appLink, phone, website, email; data holds what that type needs.
     */
    public static class DynamicRowDataAction {
        private String type;
        private DynamicRowDataActionData data;

        public String getType() {
            return type;
        }

        public DynamicRowDataActionData getData() {
            return data;
        }
    }

    public static class DynamicRowDataActionData {
        @SerializedName("serviceID")
        private int serviceId;
        @SerializedName("podcastID")
        private int podcastId;
        @SerializedName("androidURL")
        private String androidUrl;
        private String phoneNumber;
        private String url;
        private String email;

        public int getServiceId() {
            return serviceId;
        }

        public int getPodcastId() {
            return podcastId;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUrl() {
            return url;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class DynamicRowStyle {
        private DynamicRowStyleFont font;
        private DynamicRowStyleMargins margins;

        public DynamicRowStyleFont getFont() {
            return font;
        }

        public DynamicRowStyleMargins getMargins() {
            return margins;
        }
    }

    /**
     * type (or name) and variant pick the typeface (FontUtils.resolveTypeface); size is relative to
     * the 15sp body size and unused when 0; color is a string for Color.parseColor.
     */
    public static class DynamicRowStyleFont {
        private String type;
        private String name;
        private String variant;
        private String color;
        private float size;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getVariant() {
            return variant;
        }

        public String getColor() {
            return color;
        }

        public float getSize() {
            return size;
        }
    }

    /**
     * Margins in dp. A side below 0 is not set.
     */
    public static class DynamicRowStyleMargins {
        private int left = -1;
        private int top = -1;
        private int right = -1;
        private int bottom = -1;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        /**
         * The margins as a Rect, sides that are not set as 0.
         */
        public Rect toRect() {
            return new Rect(Math.max(left, 0), Math.max(top, 0), Math.max(right, 0), Math.max(bottom, 0));
        }
    }
}
