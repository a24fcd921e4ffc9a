/*
 * Holds a selectable course entry and carries it between Android components as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them: int, string,
 * string, int, int, string. Reordering either side shifts values into the wrong fields.
 */
package com.valvotro.ewt360.eroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SelectCourseEntity implements Parcelable {
    public int ID;
    public String KemuId;
    public String Name;
    public int spic;

    /**
     * An int rather than a boolean. It starts at 0 for the no-arg constructor, and the parcel
     * constructor overwrites it with the written value.
     */
    public int isSelected = 0;

    public String Img;

    public SelectCourseEntity(){}

    protected SelectCourseEntity(Parcel in) {
        ID = in.readInt();
        KemuId = in.readString();
        Name = in.readString();
        spic = in.readInt();
        isSelected = in.readInt();
        Img = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. newArray returns an array filled
     * with nulls.
     */
    public static final Creator<SelectCourseEntity> CREATOR = new Creator<SelectCourseEntity>() {
        @Override
        public SelectCourseEntity createFromParcel(Parcel in) {
            return new SelectCourseEntity(in);
        }

        @Override
        public SelectCourseEntity[] newArray(int size) {
            return new SelectCourseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(KemuId);
        dest.writeString(Name);
        dest.writeInt(spic);
        dest.writeInt(isSelected);
        dest.writeString(Img);
    }
}
