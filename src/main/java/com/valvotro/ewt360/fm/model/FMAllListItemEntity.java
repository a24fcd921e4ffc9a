/*
 * Single program entry that can be packed into and rebuilt from an Android Parcel, and serves as
 * the element type of FMAllListEntity's list through its CREATOR. Its only declared constructor
 * takes a Parcel, so there is no no-argument constructor.
 */
package com.valvotro.ewt360.fm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class FMAllListItemEntity implements Parcelable {
    public int ID;
    public String AppDetailImg;
    public String Anchor;
    public String Title;
    public String Tag;
    public int Hits;
    public int Up;

    /**
     * Field order must mirror writeToParcel exactly: int, four strings, int, int. A null string
     * reads back as null.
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
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FMAllListItemEntity> CREATOR = new Creator<FMAllListItemEntity>() {
        @Override
        public FMAllListItemEntity createFromParcel(Parcel in) {
            return new FMAllListItemEntity(in);
        }

        @Override
        public FMAllListItemEntity[] newArray(int size) {
            return new FMAllListItemEntity[size];
        }
    };
}
