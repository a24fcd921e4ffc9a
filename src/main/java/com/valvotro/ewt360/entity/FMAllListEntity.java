/*
 * Parcelable page of FM list items, with page size, page number, total count and the item list.
 * writeToParcel and the Parcel constructor must stay in the same field order. CREATOR lets Android
 * rebuild the object from a Parcel.
 */
package com.valvotro.ewt360.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FMAllListEntity implements Parcelable {
    public int PageSize;
    public int Page;
    public int TotalCount;
    public ArrayList<FMAllListItemEntity> FmList;

    public FMAllListEntity() {
    }

    /**
     * Reads three ints, then the list, in exactly the order writeToParcel writes them. Reordering
     * either side corrupts every field that follows.
     */
    protected FMAllListEntity(Parcel in) {
        PageSize = in.readInt();
        Page = in.readInt();
        TotalCount = in.readInt();
        FmList = in.createTypedArrayList(FMAllListItemEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PageSize);
        dest.writeInt(Page);
        dest.writeInt(TotalCount);
        // A null FmList is written as a count of -1, and createTypedArrayList turns that back into
        // null.
        dest.writeTypedList(FmList);
    }

    public static final Creator<FMAllListEntity> CREATOR = new Creator<FMAllListEntity>() {
        @Override
        public FMAllListEntity createFromParcel(Parcel source) {
            return new FMAllListEntity(source);
        }

        @Override
        public FMAllListEntity[] newArray(int size) {
            return new FMAllListEntity[size];
        }
    };
}
