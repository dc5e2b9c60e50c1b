/*
 * A Realm-stored and Parcelable model of one support service, keyed by id, with title texts,
 * ordering values, nullable parent, service and type ids, and a free-form JSON payload. The
 * payload has two forms: the data JsonElement and the dataJson string. initialiseJson copies data
 * into dataJson, while parseJson and getData go the other way, and only dataJson has realm
 * accessors or is written to a Parcel. The public getters and setters route through realmGet$ and
 * realmSet$ accessors that here touch the fields directly. Static helpers map FEATURE_ codes to
 * service ids and SECTION_ codes to localised titles.
 */
package com.renlemex.renlemex.data.entity.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlemex.renlemex.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_support_SupportServiceRealmProxyInterface;

/**
 * SupportService is a representation of a service from the Support section or Money page.
 */
public class SupportService extends RealmObject implements Parcelable, com_renlemex_renlemex_data_entity_support_SupportServiceRealmProxyInterface {

    /**
     * The FEATURE_ codes are the inputs getServiceId accepts, and each maps to the SERVICE_ID_
     * constant with the matching name.
     */
    public static final int FEATURE_POMODORO               = 1;
    public static final int FEATURE_BREATHING_CONTROL      = 2;
    public static final int FEATURE_HERE_AND_NOW           = 3;
    public static final int FEATURE_BELLY_BREATHING        = 4;
    public static final int FEATURE_FOUR_SEVEN_EIGHT_BREATHING = 5;

    /**
     * These are the fixed service ids returned by getServiceId, and they do not follow feature
     * order; for example, FEATURE_BELLY_BREATHING is 4, but its service id is 35.
     */
    public static final int SERVICE_ID_BREATHING_CONTROL = 3;
    public static final int SERVICE_ID_BELLY_BREATHING = 35;
    public static final int SERVICE_ID_FOUR_SEVEN_EIGHT_BREATHING = 36;
    public static final int SERVICE_ID_POMODORO = 2;
    public static final int SERVICE_ID_HERE_AND_NOW = 4;

    /**
     * The {@link #sectionTypeId} when referring to a service which should only appear for Money section.
     */
    public static final int SECTION_MONEY = 2;

    /**
     * The {@link #sectionTypeId} when referring to a service which should only appear in Support section.
     */
    public static final int SECTION_SUPPORT = 1;

    /**
     * The {@link #sectionTypeId} when referring to a service which should only appear for Help
     * Right Now function.
     */
    public static final int SECTION_HELP_NOW = 3;

    /**
     * These are values for typeId; writeToParcel stores a null typeId as -1, which matches none of
     * them.
     */
    public static final int TYPE_ASSESSMENT = 8;
    public static final int TYPE_CHALLENGE = 5;
    public static final int TYPE_HABIT = 7;
    public static final int TYPE_NATIVE_FEATURE = 1;
    public static final int TYPE_PAGE = 4;
    public static final int TYPE_PODCAST = 3;
    public static final int TYPE_WEBSITE = 2;
    public static final int TYPE_YOUTUBE = 6;

    /**
     * The Parcelable contract requires this: createFromParcel delegates to the Parcel constructor,
     * which reads the arrays that writeToParcel wrote.
     */
    public static Creator<SupportService> CREATOR = new Creator<SupportService>() {
        @Override
        public SupportService createFromParcel(Parcel source) {
            return new SupportService(source);
        }

        @Override
        public SupportService[] newArray(int size) {
            return new SupportService[size];
        }
    };

    /**
     * id is the primary key and the first entry of the parcelled int array.
     */
    @PrimaryKey
    private int     id;
    private int     order;
    /**
     * The SerializedName annotations map JSON keys such as parentID, typeID and imageURL onto
     * these fields when Gson reads a service.
     */
    @SerializedName("parentID")
    private Integer parentId;
    @SerializedName("sectionTypeID")
    private int     sectionTypeId;
    private int     sectionOrder;
    private String  sectionTitle;
    @SerializedName("serviceID")
    private Integer     serviceId;
    @SerializedName("typeID")
    private Integer     typeId;
    private String      typeTitle;
    private String dataJson;
    private String      title;
    private String      subtitle;
    @SerializedName("imageURL")
    private String      imageUrl; // The JSON element is actually "imageURL"

    /**
     * The parsed JSON payload is kept only in memory; it has no realm accessor and is not
     * parcelled, so it is lost unless initialiseJson copies it into dataJson.
     */
    private JsonElement data;

    public SupportService() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public SupportService(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The lengths 7 and 6 must equal the array lengths that writeToParcel writes, because
        // readIntArray and readStringArray fill arrays of a fixed size and the slots are then read
        // by index in the same order.
        int[]    intHolder    = new int[7];
        String[] stringHolder = new String[6];
        in.readIntArray(intHolder);
        in.readStringArray(stringHolder);

        setId(intHolder[0]);
        // A slot value of -1 stands for null when writing, so any negative value leaves parentId
        // at its default null; for example, a service written with no parent reads back with
        // getParentId returning null.
        if (intHolder[1] >= 0) {
            setParentId(intHolder[1]);
        }
        setTitle(stringHolder[0]);
        setSubtitle(stringHolder[1]);

        // sectionTypeId is set through realmSet$ directly because the class has no public setter
        // for it.
        realmSet$sectionTypeId(intHolder[2]);
        setSectionTitle(stringHolder[2]);

        if (intHolder[3] >= 0) {
            setTypeId(intHolder[3]);
        }
        setTypeTitle(stringHolder[3]);
        // Only the JSON text crosses the parcel, so the data element stays null until parseJson
        // fills it, and getData parses this string on each call.
        setDataJson(stringHolder[4]);

        setOrder(intHolder[4]);
        setSectionOrder(intHolder[5]);

        // serviceId and imageUrl also go through realmSet$, since neither has a public setter.
        if (intHolder[6] >= 0) {
            realmSet$serviceId(intHolder[6]);
        }
        realmSet$imageUrl(stringHolder[5]);
    }

    /**
     * Retrieves the service ID for the specified type of included support feature.
     *
     * @param featureType One of the static FEATURE_ constants - {@link #FEATURE_BELLY_BREATHING},
     *                    {@link #FEATURE_BREATHING_CONTROL}, {@link #FEATURE_FOUR_SEVEN_EIGHT_BREATHING},
     *                    {@link #FEATURE_HERE_AND_NOW},
     *                    {@link #FEATURE_POMODORO}
     * @return The ID for the requested feature type, or <code>-1</code> if not applicable
     */
    public static int getServiceId(int featureType) {
        // For example, FEATURE_BELLY_BREATHING (4) returns 35, while an unknown code such as 0
        // returns -1.
        switch (featureType) {
            case FEATURE_POMODORO:
                return SERVICE_ID_POMODORO;
            case FEATURE_BREATHING_CONTROL:
                return SERVICE_ID_BREATHING_CONTROL;
            case FEATURE_HERE_AND_NOW:
                return SERVICE_ID_HERE_AND_NOW;
            case FEATURE_BELLY_BREATHING:
                return SERVICE_ID_BELLY_BREATHING;
            case FEATURE_FOUR_SEVEN_EIGHT_BREATHING:
                return SERVICE_ID_FOUR_SEVEN_EIGHT_BREATHING;
            default:
                return -1;
        }
    }

    /**
     * Returns the common title for the given section.
     *
     * @param featureSection One of the SECTION_ constants, e.g. {@link #SECTION_SUPPORT} or
     *                       {@link #SECTION_MONEY}.
     * @return Can be <code>null</code> if the specified <code>featureSection</code> is not valid.
     */
    public static String getServiceTypeTitle(Context context, int featureSection) {
        int titleResourceId;
        // Each known section maps to a string resource resolved through the context; for example,
        // SECTION_MONEY (2) returns the navigation_money text. An unknown section returns null
        // before the context is touched.
        switch (featureSection) {
            case SECTION_HELP_NOW:
                titleResourceId = R.string.support_option_help_right_now_title;
                break;
            case SECTION_MONEY:
                titleResourceId = R.string.navigation_money;
                break;
            case SECTION_SUPPORT:
                titleResourceId = R.string.navigation_explore;
                break;
            default:
                return null;
        }
        return context.getString(titleResourceId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public JsonObject getData() {
        // A cached JsonObject takes priority over dataJson; if data is null or another JsonElement
        // kind such as an array, the string is parsed instead.
        if (data instanceof JsonObject) {
            return (JsonObject) data;
        }
        if (getDataJson() != null) {
            // The parsed result is returned but not stored in data, so each call parses again; any
            // parse exception is printed, and the method falls through to return null.
            Gson gson = new Gson();
            try {
                JsonObject asObject = gson.fromJson(getDataJson(), JsonObject.class);
                return asObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getDataJson() {
        return realmGet$dataJson();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public Integer getParentId() {
        return realmGet$parentId();
    }

    public int getSectionOrder() {
        return realmGet$sectionOrder();
    }

    public String getSectionTitle() {
        return realmGet$sectionTitle();
    }

    public int getSectionTypeId() {
        return realmGet$sectionTypeId();
    }

    public Integer getServiceId() {
        return realmGet$serviceId();
    }

    public String getSubtitle() {
        return realmGet$subtitle();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public Integer getTypeId() {
        return realmGet$typeId();
    }

    public String getTypeTitle() {
        return realmGet$typeTitle();
    }

    /**
     * Ensures that the data element is serialised as JSON.
     */
    public void initialiseJson() {
        try {
            // If data is null, toString throws NullPointerException, which is caught and printed,
            // leaving dataJson unchanged.
            realmSet$dataJson(data.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Retrieve the data element from the raw JSON String.
     */
    public void parseJson() {
        Gson gson = new Gson();
        try {
            // A null dataJson makes Gson return null and so clears data, while text that fails to
            // parse leaves data unchanged and prints the exception.
            this.data = gson.fromJson(getDataJson(), JsonObject.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This updates only the in-memory element; call initialiseJson afterwards for the change to
     * reach dataJson, the realm store and parcels.
     */
    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setDataJson(String dataJson) {
        realmSet$dataJson(dataJson);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public void setParentId(Integer parentId) {
        realmSet$parentId(parentId);
    }

    public void setSectionOrder(int sectionOrder) {
        realmSet$sectionOrder(sectionOrder);
    }

    public void setSectionTitle(String sectionTitle) {
        realmSet$sectionTitle(sectionTitle);
    }

    public void setSubtitle(String subtitle) {
        realmSet$subtitle(subtitle);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * This setter takes an int, so it cannot clear typeId to null, although realmSet$typeId
     * accepts null.
     */
    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    public void setTypeTitle(String typeTitle) {
        realmSet$typeTitle(typeTitle);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable ids are encoded as -1 because an int array cannot hold null; the slot order
        // here (id, parentId, sectionTypeId, typeId, order, sectionOrder, serviceId) is the order
        // in which the Parcel constructor reads them.
        int[] intHolder = new int[]{
                getId(),
                (getParentId() != null) ? getParentId() : -1,
                getSectionTypeId(),
                (getTypeId() != null) ? getTypeId() : -1,
                getOrder(),
                getSectionOrder(),
                (getServiceId() != null) ? getServiceId() : -1
        };
        dest.writeIntArray(intHolder);

        // Strings are written in the slot order the Parcel constructor reads: title, subtitle,
        // sectionTitle, typeTitle, dataJson, imageUrl; a string array may carry null entries.
        String[] stringHolder = new String[]{
                getTitle(), getSubtitle(),
                getSectionTitle(), getTypeTitle(),
                getDataJson(), getImageUrl()
        };
        dest.writeStringArray(stringHolder);
    }

    /**
     * The realm accessors below read and write the fields directly, and every public getter and
     * setter calls them, so a subclass that overrides them takes over all persisted field access.
     */
    public String realmGet$dataJson() {
        return dataJson;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$imageUrl() {
        return imageUrl;
    }

    public int realmGet$order() {
        return order;
    }

    public Integer realmGet$parentId() {
        return parentId;
    }

    public int realmGet$sectionOrder() {
        return sectionOrder;
    }

    public String realmGet$sectionTitle() {
        return sectionTitle;
    }

    public int realmGet$sectionTypeId() {
        return sectionTypeId;
    }

    public Integer realmGet$serviceId() {
        return serviceId;
    }

    public String realmGet$subtitle() {
        return subtitle;
    }

    public String realmGet$title() {
        return title;
    }

    public Integer realmGet$typeId() {
        return typeId;
    }

    public String realmGet$typeTitle() {
        return typeTitle;
    }

    public void realmSet$dataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void realmSet$order(int order) {
        this.order = order;
    }

    public void realmSet$parentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void realmSet$sectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public void realmSet$sectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void realmSet$sectionTypeId(int sectionTypeId) {
        this.sectionTypeId = sectionTypeId;
    }

    public void realmSet$serviceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void realmSet$subtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void realmSet$typeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void realmSet$typeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

} // SupportService
