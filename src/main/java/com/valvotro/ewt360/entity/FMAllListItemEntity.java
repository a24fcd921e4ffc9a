package com.valvotro.ewt360.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable FM list item holding an id, image, anchor, title, tag, hits and up count. The only
 * constructor reads from a Parcel, so new instances come through CREATOR.
 */
public class FMAllListItemEntity implements Parcelable {
    public int ID;
    public String AppDetailImg;
    public String Anchor;
    public String Title;
    public String Tag;
    public int Hits;
    public int Up;


    /**
     * Field order is int, four strings, then two ints. It must match writeToParcel one for one, or
     * later fields get the wrong values.
     */
    protected FMAllListItemEntity(Parcel in) {
        ID = in.readInt();
        AppDetailImg = in.readString();
        Anchor = in.readString();
        Title = in.readString();
        Tag = in.readString();
        Hits = in.readInt();
        Up = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(AppDetailImg);
        dest.writeString(Anchor);
        dest.writeString(Title);
        dest.writeString(Tag);
        dest.writeInt(Hits);
        dest.writeInt(Up);
    }

    /**
     * FMAllListEntity passes this CREATOR to createTypedArrayList to rebuild each element of
     * FmList.
     */
    public static final Creator<FMAllListItemEntity> CREATOR = new Creator<FMAllListItemEntity>() {
        @Override
        public FMAllListItemEntity createFromParcel(Parcel source) {
            return new FMAllListItemEntity(source);
        }

        @Override
        public FMAllListItemEntity[] newArray(int size) {
            return new FMAllListItemEntity[size];
        }
    };
}
