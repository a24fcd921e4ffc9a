/*
 * Parcelable set of five college query conditions. writeToParcel emits provincecode, wl, year,
 * pici and bz, and the protected constructor reads them back in that order. CREATOR connects that
 * constructor to the framework.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryConditionCollegeEntity implements Parcelable {
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public String bz;

    /**
     * Ints stay at 0 and strings at null until the caller assigns them, and those nulls come back
     * as null after a Parcel round trip.
     */
    public QueryConditionCollegeEntity() {
    }

    protected QueryConditionCollegeEntity(Parcel in) {
        this.provincecode = in.readInt();
        this.wl = in.readString();
        this.year = in.readInt();
        this.pici = in.readInt();
        this.bz = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provincecode);
        dest.writeString(this.wl);
        dest.writeInt(this.year);
        dest.writeInt(this.pici);
        dest.writeString(this.bz);
    }

    public static final Creator<QueryConditionCollegeEntity> CREATOR = new Creator<QueryConditionCollegeEntity>() {
        @Override
        public QueryConditionCollegeEntity createFromParcel(Parcel source) {
            return new QueryConditionCollegeEntity(source);
        }

        @Override
        public QueryConditionCollegeEntity[] newArray(int size) {
            return new QueryConditionCollegeEntity[size];
        }
    };
}
