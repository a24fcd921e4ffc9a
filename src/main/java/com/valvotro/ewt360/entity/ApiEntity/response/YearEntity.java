/*
 * Groups one Year with its list of PiciEntity batches and makes the pair parcelable;
 * QueryConditionResponse holds a list of these.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YearEntity implements Parcelable {
    public int Year;
    public ArrayList<PiciEntity> PiCiList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Year);
        // The batch list is written after the year, each batch through its own writeToParcel.
        dest.writeTypedList(this.PiCiList);
    }

    /**
     * A public no-argument constructor so code can build and fill an instance directly.
     */
    public YearEntity() {
    }

    protected YearEntity(Parcel in) {
        this.Year = in.readInt();
        // Reads the batches with PiciEntity.CREATOR after the year, in the order writeToParcel
        // uses; a list written as null stays null.
        PiCiList = in.createTypedArrayList(PiciEntity.CREATOR);
    }

    public static final Parcelable.Creator<YearEntity> CREATOR = new Parcelable.Creator<YearEntity>() {
        @Override
        public YearEntity createFromParcel(Parcel source) {
            return new YearEntity(source);
        }

        @Override
        public YearEntity[] newArray(int size) {
            return new YearEntity[size];
        }
    };
}
