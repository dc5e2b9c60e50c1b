/*
 * Holds a course id and name and flattens them into a Parcel, so a list can be written out and
 * rebuilt field by field.
 */
package com.renlemex.renlemex.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course of the organisation (organisation/getCourses).
 * Parcelable so a fetched list survives in the saved instance state.
 */
public class Course implements Parcelable {

    /**
     * Android uses CREATOR to rebuild single courses and arrays of them when reading a Parcel
     * back.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    private int id;
    private String name;

    public Course() {
    }

    protected Course(Parcel in) {
        // Reads id then name, the order writeToParcel wrote them; the two methods must change
        // together or the parcel is misread.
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
        // Nothing special such as a file descriptor is written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
