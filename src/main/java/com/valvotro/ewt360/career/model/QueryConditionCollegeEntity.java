/*
 * Parcelable set of college query conditions: province code, wl, year, pici and bz, all public and
 * set directly. The Parcel constructor and writeToParcel use the same order, int, string, int,
 * int, string. A field added to one must be added at the same place in the other.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class QueryConditionCollegeEntity implements Parcelable {

    /**
     * provincecode : 35
     * year : 2014
     * wl : 理科
     * pici : 1
     * bz : 本科(提前批)
     */

    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public String bz;

    public QueryConditionCollegeEntity() {
    }

    /**
     * Reading in any other order would not fail at once, but every later field would get the wrong
     * value.
     */
    protected QueryConditionCollegeEntity(Parcel in) {
        provincecode = in.readInt();
        wl = in.readString();
        year = in.readInt();
        pici = in.readInt();
        bz = in.readString();
    }

    public static final Creator<QueryConditionCollegeEntity> CREATOR = new Creator<QueryConditionCollegeEntity>() {
        @Override
        public QueryConditionCollegeEntity createFromParcel(Parcel in) {
            return new QueryConditionCollegeEntity(in);
        }

        @Override
        public QueryConditionCollegeEntity[] newArray(int size) {
            return new QueryConditionCollegeEntity[size];
        }
    };

    @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(provincecode);
            dest.writeString(wl);
            dest.writeInt(year);
            dest.writeInt(pici);
            dest.writeString(bz);
        }
}
