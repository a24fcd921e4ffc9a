/*
 * Parcelable set of query conditions with the same province code, wl, year, pici and bz as the
 * college conditions, plus the collegename string. Both Parcel paths use the order int, string,
 * int, int, string, string.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class QueryConditionProfessionalEntity implements Parcelable {

    /**
     * provincecode : 32
     * year : 2014
     * wl : 理科
     * pici : 1
     * bz : 本科 （提前批）
     * collegename : 南京财经大学
     */

    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public String bz;
    public String collegename;

    public QueryConditionProfessionalEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a mismatch gives every following field
     * the wrong value.
     */
    protected QueryConditionProfessionalEntity(Parcel in) {
        provincecode = in.readInt();
        wl = in.readString();
        year = in.readInt();
        pici = in.readInt();
        bz = in.readString();
        collegename = in.readString();
    }

    public static final Creator<QueryConditionProfessionalEntity> CREATOR = new Creator<QueryConditionProfessionalEntity>() {
        @Override
        public QueryConditionProfessionalEntity createFromParcel(Parcel in) {
            return new QueryConditionProfessionalEntity(in);
        }

        @Override
        public QueryConditionProfessionalEntity[] newArray(int size) {
            return new QueryConditionProfessionalEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes collegename last, after the fields shared with QueryConditionCollegeEntity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provincecode);
        dest.writeString(wl);
        dest.writeInt(year);
        dest.writeInt(pici);
        dest.writeString(bz);
        dest.writeString(collegename);
    }
}
