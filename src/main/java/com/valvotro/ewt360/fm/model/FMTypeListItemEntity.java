/*
 * Type-list entry that Android can write to and rebuild from a Parcel through CREATOR; the Parcel
 * constructor is the only one declared.
 */
package com.valvotro.ewt360.fm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class FMTypeListItemEntity implements Parcelable {
    public int ID;
    public String Img;
    public String Title;
    public int Count;

    /**
     * Reads int, string, string, int in the order writeToParcel writes them; changing one side
     * alone shifts every later field.
     */
    protected FMTypeListItemEntity(Parcel in) {
        ID = in.readInt();
        Img = in.readString();
        Title = in.readString();
        Count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Img);
        dest.writeString(Title);
        dest.writeInt(Count);
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FMTypeListItemEntity> CREATOR = new Creator<FMTypeListItemEntity>() {
        @Override
        public FMTypeListItemEntity createFromParcel(Parcel in) {
            return new FMTypeListItemEntity(in);
        }

        @Override
        public FMTypeListItemEntity[] newArray(int size) {
            return new FMTypeListItemEntity[size];
        }
    };
}
