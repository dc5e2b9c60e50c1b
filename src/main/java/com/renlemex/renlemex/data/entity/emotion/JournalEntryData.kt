/*
 * Journal entry that is stored by Realm, read by Gson and passed between Android components as a
 * Parcelable. Realm ignores nextSteps and response, so initialiseData encodes them into
 * nextStepsJsonString and responseString, and getNextSteps decodes them back on first read. A
 * Parcel carries nextSteps as an object but carries response only through responseString.
 * initialiseData therefore has to run after response changes, or the change will not survive
 * storing or parceling.
 */
package com.renlemex.renlemex.data.entity.emotion

import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata
import com.renlemex.renlemex.utils.JsonUtils
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.util.Date

open class JournalEntryData() : RealmObject(),Parcelable {

    var name: String? = null

    @SerializedName("podcastNextStepsID")
    var podcastNextStepsID: Int = -1

    var podcastTitle: String? = null

    var podcastCategoryTitle: String? = null

    /**
     * Decoded cache of nextStepsJsonString. It stays null until getNextSteps or the Parcel
     * constructor fills it.
     */
    @Ignore
    private var nextSteps: DynamicMetadata.DynamicData? = null

    @SerializedName("imageURL")
    var imageUrl: String? = null

    @SerializedName("emotionID")
    var emotionId: Int = -1

    /**
     * Has no initializer of its own. init gives it an empty map, and it is replaced whenever
     * responseString is decoded.
     */
    @Ignore
    var response: ArrayMap<String, Any>

    @SerializedName("next_steps_json_string_ignore")
    var nextStepsJsonString: String? = null

    var responseString: String? = null

    var note: String? = null

    var updatedAt: Date? = null

    var createdAt: Date? = null

    @SerializedName("userID")
    var userId: Int = -1

    @PrimaryKey
    var id: Int = -1

    /**
     * Rebuilds nextSteps from its stored JSON on first access. response is restored on that same
     * path and when read from a Parcel, so it stays as is once nextSteps is set.
     */
    fun getNextSteps(): DynamicMetadata.DynamicData? {
        if (nextSteps == null) {
            if (nextStepsJsonString != null) {
                nextSteps = Gson().fromJson(nextStepsJsonString, DynamicMetadata.DynamicData::class.java)
                if(responseString != null){
                    response = JsonUtils.convertToArrayMap(responseString)
                }
            }
        }
        return nextSteps
    }

    /**
     * Checks the private field rather than calling getNextSteps. An entry whose nextSteps was
     * never decoded therefore keeps its stored strings unchanged.
     */
    open fun initialiseData() {
        nextSteps?.let {
            val gson = Gson()
            nextStepsJsonString = gson.toJson(nextSteps)
            responseString = gson.toJson(response)
        }
    }

    /**
     * The declared initializers above run first, so nextStepsJsonString is still null here and
     * getNextSteps returns null without decoding anything.
     */
    init {
        nextSteps = getNextSteps()
        response = ArrayMap()
        podcastNextStepsID = -1
    }


    /**
     * Fields must be read in exactly the order writeToParcel writes them. nextStepsJsonString,
     * response, dates and podcastNextStepsID's defaults are not parceled beyond what is listed.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userId = parcel.readInt()
        // emotionId and podcastNextStepsID are written with writeValue, so they are read back as
        // boxed values and cast to Int.
        emotionId = parcel.readValue(Int::class.java.classLoader) as Int
        note = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        podcastCategoryTitle = parcel.readString()
        podcastTitle = parcel.readString()
        nextSteps = parcel.readParcelable(DynamicMetadata.DynamicData::class.java.classLoader)
        podcastNextStepsID = parcel.readValue(Int::class.java.classLoader) as Int
        responseString = parcel.readString()
        // When no string was parceled, response keeps the empty map set in init.
        if(responseString != null){
            response = JsonUtils.convertToArrayMap(responseString)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeValue(emotionId)
        parcel.writeString(note)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(podcastCategoryTitle)
        parcel.writeString(podcastTitle)
        // Goes through getNextSteps so that a nextSteps still held only as JSON is decoded before
        // writing. The JSON string itself is not parceled.
        parcel.writeParcelable(getNextSteps(), flags)
        parcel.writeValue(podcastNextStepsID)
        parcel.writeString(responseString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JournalEntryData> {
        override fun createFromParcel(parcel: Parcel): JournalEntryData {
            return JournalEntryData(parcel)
        }

        override fun newArray(size: Int): Array<JournalEntryData?> {
            return arrayOfNulls(size)
        }
    }

}
