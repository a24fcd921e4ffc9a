/*
 * Holds one topic-list item, its ID, image URL, title and count, and moves it through Android's
 * Parcel. writeToParcel writes int, string, string, int, and the Parcel constructor reads the same
 * types in the same order; CREATOR is what Android calls to rebuild items.
 */
package com.valvotro.ewt360.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * function: 精品分专题列表实体类item
 */
public class FMTypeListItemEntity implements Parcelable {


    public int ID;
    public String Img;
    public String Title;
    public int Count;




  //Parcelable 实现

    public FMTypeListItemEntity() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.Img);
        dest.writeString(this.Title);
        dest.writeInt(this.Count);
    }

    /**
     * Changing the order or type of a write without matching this read would shift every later
     * field.
     */
    protected FMTypeListItemEntity(Parcel in) {
        this.ID = in.readInt();
        this.Img = in.readString();
        this.Title = in.readString();
        this.Count = in.readInt();
    }

    public static final Parcelable.Creator<FMTypeListItemEntity> CREATOR = new Parcelable.Creator<FMTypeListItemEntity>() {
        @Override
        public FMTypeListItemEntity createFromParcel(Parcel source) {
            return new FMTypeListItemEntity(source);
        }

        @Override
        public FMTypeListItemEntity[] newArray(int size) {
            return new FMTypeListItemEntity[size];
        }
    };
}
