/*
 * Holds a campus id and name and flattens them into a Parcel, so a list can be written out and
 * rebuilt field by field.
 */
package com.renlemex.renlemex.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A campus or college of the organisation (organisation/getCampuses).
 * Parcelable so a fetched list survives in the saved instance state.
 */
public class Campus implements Parcelable {

    /**
     * Android uses CREATOR to rebuild single campuses and arrays of them when reading a Parcel
     * back.
     */
    public static final Creator<Campus> CREATOR = new Creator<Campus>() {
        @Override
        public Campus createFromParcel(Parcel in) {
            return new Campus(in);
        }

        @Override
        public Campus[] newArray(int size) {
            return new Campus[size];
        }
    };

    private int id;
    private String name;

    public Campus() {
    }

    protected Campus(Parcel in) {
        // Reads id then name, the order writeToParcel wrote them; changing one order without the
        // other would misread the parcel.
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
