/*
 * Parcelable course entry that can be passed between screens. CREATOR rebuilds it through the
 * protected Parcel constructor, which must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.valvotro.ewt360.user.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SelectCourseEntity implements Parcelable {

    public static final Creator<SelectCourseEntity> CREATOR = new Creator<SelectCourseEntity>() {
        @Override
        public SelectCourseEntity createFromParcel(Parcel source) {
            return new SelectCourseEntity(source);
        }

        @Override
        public SelectCourseEntity[] newArray(int size) {
            return new SelectCourseEntity[size];
        }
    };
    public int ID;
    public String KemuId;
    public String Name;
    public int spic;
    public String Img;
    /**
     * Starts at 0 and travels as a plain int between spic and Img in the parcel order.
     */
    public int isSelected = 0;

    public SelectCourseEntity() {
    }

    /**
     * Reads ID, KemuId, Name, spic, isSelected, then Img; moving any one read would shift every
     * later value, for example reading Img before isSelected would take the int slot as a string.
     */
    protected SelectCourseEntity(Parcel in) {
        this.ID = in.readInt();
        this.KemuId = in.readString();
        this.Name = in.readString();
        this.spic = in.readInt();
        this.isSelected = in.readInt();
        this.Img = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.KemuId);
        dest.writeString(this.Name);
        dest.writeInt(this.spic);
        dest.writeInt(this.isSelected);
        dest.writeString(this.Img);
    }
}
