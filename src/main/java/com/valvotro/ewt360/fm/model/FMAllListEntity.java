/*
 * One page of program items that can travel in an Android Parcel: the Parcel constructor and
 * writeToParcel move the three paging ints and then the item list, and Android uses CREATOR to
 * rebuild it.
 */
package com.valvotro.ewt360.fm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMAllListEntity implements Parcelable {
    public int PageSize;
    public int Page;
    public int TotalCount;
    public ArrayList<FMAllListItemEntity> FmList;

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later value.
     */
    protected FMAllListEntity(Parcel in) {
        PageSize = in.readInt();
        Page = in.readInt();
        TotalCount = in.readInt();
        // A list written as null comes back as null, not empty.
        FmList = in.createTypedArrayList(FMAllListItemEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PageSize);
        dest.writeInt(Page);
        dest.writeInt(TotalCount);
        dest.writeTypedList(FmList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FMAllListEntity> CREATOR = new Creator<FMAllListEntity>() {
        @Override
        public FMAllListEntity createFromParcel(Parcel in) {
            return new FMAllListEntity(in);
        }

        @Override
        public FMAllListEntity[] newArray(int size) {
            return new FMAllListEntity[size];
        }
    };
}
