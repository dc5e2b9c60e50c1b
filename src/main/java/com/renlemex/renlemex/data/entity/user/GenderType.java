/*
 * Holds a gender choice's id and name and flattens them into a Parcel, so a fetched list can be
 * written out and rebuilt field by field.
 */
package com.renlemex.renlemex.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gender the user can pick (user/getGenderTypes).
 * Parcelable so a fetched list survives in the saved instance state.
 */
public class GenderType implements Parcelable {

    /**
     * Android uses CREATOR to rebuild single gender types and arrays of them when reading a Parcel
     * back.
     */
    public static final Creator<GenderType> CREATOR = new Creator<GenderType>() {
        @Override
        public GenderType createFromParcel(Parcel in) {
            return new GenderType(in);
        }

        @Override
        public GenderType[] newArray(int size) {
            return new GenderType[size];
        }
    };

    private int id;
    private String name;

    public GenderType() {
    }

    protected GenderType(Parcel in) {
        // Reads id then name, matching the order in writeToParcel; changing only one side would
        // misread the parcel.
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
